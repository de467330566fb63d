// Stand-in: androidx.compose.foundation.layout.RowKt under the obfuscated name the code uses; hands on to Compose foundation.
package y;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;

public final class j0_2 {
    private j0_2() {
    }

    /** rowMeasurePolicy */
    public static v1.d0_2 a(c_2.f_2 arrangement, c1.b_2.c_2 alignment, Composer composer, int changed) {
        return new v1.d0_2(RowKt.rowMeasurePolicy(arrangement.value, alignment.value, composer, changed));
    }
}
