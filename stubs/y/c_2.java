// Stand-in: androidx.compose.foundation.layout.Arrangement under the obfuscated name the code uses; hands on the real arrangements.
package y;

import androidx.compose.foundation.layout.Arrangement;

public final class c_2 {
    /** Arrangement (the object) */
    public static final c_2 a = new c_2();

    private c_2() {
    }

    /** getCenter */
    public f_2 b() {
        return new f_2(Arrangement.INSTANCE.getCenter());
    }

    /** Arrangement.HorizontalOrVertical */
    public static final class f_2 {
        public final Arrangement.HorizontalOrVertical value;

        public f_2(Arrangement.HorizontalOrVertical value) {
            this.value = value;
        }
    }
}
