// Stand-in: androidx.compose.material3.TextKt under the obfuscated name the code uses; hands on to material3's Text.
package n0;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;

public final class s1_2 {
    private s1_2() {
    }

    /** Text: the code sets text, modifier, color, fontSize, fontWeight and textAlign; the rest keep their defaults */
    public static void a(String text, Modifier modifier, long color, long fontSize, Object fontStyle,
            FontWeight fontWeight, Object fontFamily, long letterSpacing, Object textDecoration, o2.j_2 textAlign,
            long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, Object onTextLayout,
            Object style, Composer composer, int changed, int changed1, int defaults) {
        p0.ComposeBridgeKt.BridgeText(text, modifier, color, fontSize,
                fontWeight, textAlign, defaults, composer, 0);
    }
}
