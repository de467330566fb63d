// Stand-in: kotlin.jvm.functions.Function3 under the obfuscated name the code uses; hands on to the Kotlin stdlib.
package gl;

public interface q_2<P1, P2, P3, R> extends kotlin.jvm.functions.Function3<P1, P2, P3, R> {
}
