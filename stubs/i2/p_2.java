// Stand-in: androidx.compose.ui.text.font.FontWeight under the obfuscated name the code uses; wraps the real weight.
package i2;

import androidx.compose.ui.text.font.FontWeight;

public final class p_2 {
    /** FontWeight.Companion */
    public static final a_2 b = new a_2();

    public final FontWeight value;

    public p_2(int weight) {
        this(new FontWeight(weight));
    }

    private p_2(FontWeight value) {
        this.value = value;
    }

    public static final class a_2 {
        /** getW600 (SemiBold) */
        public p_2 f() {
            return new p_2(FontWeight.Companion.getW600());
        }
    }
}
