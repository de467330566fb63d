// Stand-in: androidx.compose.ui.Alignment under the obfuscated name the code uses; wraps the real alignment.
package c1;

import androidx.compose.ui.Alignment;

public final class b_2 {
    /** Alignment.Companion */
    public static final a_2 a = new a_2();

    public final Alignment value;

    public b_2(Alignment value) {
        this.value = value;
    }

    public static final class a_2 {
        /** getCenter */
        public b_2 d() {
            return new b_2(Alignment.Companion.getCenter());
        }

        /** getCenterVertically */
        public c_2 h() {
            return new c_2(Alignment.Companion.getCenterVertically());
        }
    }

    /** Alignment.Vertical */
    public static final class c_2 {
        public final Alignment.Vertical value;

        public c_2(Alignment.Vertical value) {
            this.value = value;
        }
    }
}
