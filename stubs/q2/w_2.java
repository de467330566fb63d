// Stand-in: androidx.compose.ui.unit.TextUnitKt under the obfuscated name the code uses; hands on to Compose UI.
package q2;

import androidx.compose.ui.unit.TextUnitKt;

public final class w_2 {
    private w_2() {
    }

    /** getSp: the TextUnit as its packed long */
    public static long f(int value) {
        return TextUnitKt.getSp(value);
    }
}
