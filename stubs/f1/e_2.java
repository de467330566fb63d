// Stand-in: androidx.compose.ui.draw.ClipKt under the obfuscated name the code uses; hands on to Compose UI.
package f1;

import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Shape;

public final class e_2 {
    private e_2() {
    }

    /** clip */
    public static androidx.compose.ui.e_2 a(androidx.compose.ui.e_2 modifier, Shape shape) {
        return new androidx.compose.ui.e_2(ClipKt.clip(modifier.value, shape));
    }
}
