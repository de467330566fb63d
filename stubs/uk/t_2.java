// Stand-in: kotlin.Unit under the obfuscated name the code uses; hands on to the Kotlin stdlib.
package uk;

public final class t_2 {
    /** Unit.INSTANCE */
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private t_2() {
    }
}
