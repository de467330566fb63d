// Stand-in: kotlin.TuplesKt under the obfuscated name the code uses; hands on to the Kotlin stdlib.
package uk;

public final class p_2 {
    private p_2() {
    }

    /** to */
    public static <A, B> j_2<A, B> a(A first, B second) {
        return new j_2<>(first, second);
    }
}
