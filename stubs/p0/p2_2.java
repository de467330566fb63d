// Stand-in: androidx.compose.runtime.SkippableUpdater (value class over the composer) under the obfuscated name the code uses.
package p0;

import androidx.compose.runtime.Composer;

public final class p2_2 {
    public final Composer value;

    private p2_2(Composer value) {
        this.value = value;
    }

    /** box-impl */
    public static p2_2 a(Composer composer) {
        return new p2_2(composer);
    }

    /** constructor-impl */
    public static Composer b(Composer composer) {
        return composer;
    }
}
