// Stand-in: androidx.compose.foundation.ImageKt under the obfuscated name the code uses; hands on to Compose foundation's Image.
package u;

import androidx.compose.ui.layout.ContentScale;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.graphics.ImageBitmap;

public final class u_2 {
    private u_2() {
    }

    /** Image(bitmap, contentDescription, modifier, contentScale): the code leaves alignment, alpha, colorFilter, filterQuality at their defaults */
    public static void b(ImageBitmap bitmap, String contentDescription, Modifier modifier,
            Alignment alignment, ContentScale contentScale, float alpha, Object colorFilter, int filterQuality,
            Composer composer, int changed, int defaults) {
        p0.ComposeBridgeKt.BridgeImage(bitmap, contentDescription, modifier,
                contentScale, composer, 0);
    }
}
