// Stand-in: kotlin.Pair under the obfuscated name the code uses; hands on to the Kotlin stdlib.
package uk;

public final class j_2<A, B> {
    private final kotlin.Pair<A, B> pair;

    public j_2(A first, B second) {
        pair = new kotlin.Pair<>(first, second);
    }

    /** getFirst */
    public A a() {
        return pair.getFirst();
    }

    /** getSecond */
    public B b() {
        return pair.getSecond();
    }
}
