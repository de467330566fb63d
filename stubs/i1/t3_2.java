// Stand-in: androidx.compose.ui.graphics.ImageBitmap under the obfuscated name the code uses; wraps the real bitmap.
package i1;

import androidx.compose.ui.graphics.ImageBitmap;

public final class t3_2 {
    public final ImageBitmap value;

    public t3_2(ImageBitmap value) {
        this.value = value;
    }
}
