// Stand-in: kotlin.jvm.functions.Function0 under the obfuscated name the code uses; hands on to the Kotlin stdlib.
package gl;

public interface a_2<R> extends kotlin.jvm.functions.Function0<R> {
}
