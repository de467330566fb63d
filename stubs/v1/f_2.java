// Stand-in: androidx.compose.ui.layout.ContentScale under the obfuscated name the code uses; hands on the real scales.
package v1;

import androidx.compose.ui.layout.ContentScale;

public final class f_2 {
    /** ContentScale.Companion */
    public static final a_2 a = new a_2();

    private f_2() {
    }

    public static final class a_2 {
        /** getCrop */
        public ContentScale a() {
            return ContentScale.Companion.getCrop();
        }
    }
}
