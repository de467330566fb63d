// Stand-in: androidx.compose.material.IconKt (Material 2 Icon) under the obfuscated name the code uses; hands on to material3's Icon.
package i0;

import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class h1_2 {
    private h1_2() {
    }

    /** Icon(painter, contentDescription, modifier, tint) */
    public static void a(Painter painter, String contentDescription, Modifier modifier, long tint,
            Composer composer, int changed, int defaults) {
        n0.d0_2.a(painter, contentDescription, modifier, tint, composer, changed, defaults);
    }
}
