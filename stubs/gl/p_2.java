// Stand-in: kotlin.jvm.functions.Function2 under the obfuscated name the code uses; hands on to the Kotlin stdlib.
package gl;

public interface p_2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
