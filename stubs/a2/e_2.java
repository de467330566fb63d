// Stand-in: androidx.compose.ui.res.PainterResources_androidKt under the obfuscated name the code uses; hands on to Compose UI.
package a2;

import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;

public final class e_2 {
    private e_2() {
    }

    /** painterResource */
    public static Painter d(int id, p0.k_2 composer, int changed) {
        return PainterResources_androidKt.painterResource(id, composer.value, changed);
    }
}
