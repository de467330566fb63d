// Stand-in: androidx.compose.material3.IconKt under the obfuscated name the code uses; hands on to material3's Icon.
package n0;

import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class d0_2 {
    private d0_2() {
    }

    /** Icon(painter, contentDescription, modifier, tint) */
    public static void a(Painter painter, String contentDescription, Modifier modifier, long tint,
            Composer composer, int changed, int defaults) {
        p0.ComposeBridgeKt.BridgeIcon(painter, contentDescription, modifier, tint,
                composer, 0);
    }

    /** Icon(imageVector, contentDescription, modifier, tint) */
    public static void b(ImageVector imageVector, String contentDescription, Modifier modifier,
            long tint, Composer composer, int changed, int defaults) {
        p0.ComposeBridgeKt.BridgeIcon(imageVector, contentDescription, modifier,
                tint, composer, 0);
    }
}
