// Stand-in: androidx.compose.foundation.ImageKt under the obfuscated name the code uses; hands on to Compose foundation's Image.
package u;

import androidx.compose.ui.layout.ContentScale;
import androidx.compose.runtime.Composer;

public final class u_2 {
    private u_2() {
    }

    /** Image(bitmap, contentDescription, modifier, contentScale): the code leaves alignment, alpha, colorFilter, filterQuality at their defaults */
    public static void b(i1.t3_2 bitmap, String contentDescription, androidx.compose.ui.e_2 modifier,
            c1.b_2 alignment, ContentScale contentScale, float alpha, Object colorFilter, int filterQuality,
            Composer composer, int changed, int defaults) {
        p0.ComposeBridgeKt.BridgeImage(bitmap.value, contentDescription, modifier == null ? null : modifier.value,
                contentScale, composer, 0);
    }
}
