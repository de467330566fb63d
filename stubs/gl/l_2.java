// Stand-in: kotlin.jvm.functions.Function1 under the obfuscated name the code uses; hands on to the Kotlin stdlib.
package gl;

public interface l_2<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
