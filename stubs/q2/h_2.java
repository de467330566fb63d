// Stand-in: androidx.compose.ui.unit.Dp (value class over a float) under the obfuscated name the code uses.
package q2;

public final class h_2 {
    private h_2() {
    }

    /** constructor-impl */
    public static float l(float value) {
        return value;
    }
}
