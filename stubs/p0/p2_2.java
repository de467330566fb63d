// Stand-in: androidx.compose.runtime.SkippableUpdater (value class over the composer) under the obfuscated name the code uses.
package p0;

public final class p2_2 {
    public final k_2 value;

    private p2_2(k_2 value) {
        this.value = value;
    }

    /** box-impl */
    public static p2_2 a(k_2 composer) {
        return new p2_2(composer);
    }

    /** constructor-impl */
    public static k_2 b(k_2 composer) {
        return composer;
    }
}
