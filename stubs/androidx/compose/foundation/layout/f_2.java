// Stand-in: androidx.compose.foundation.layout.BoxKt under the obfuscated name the code uses; hands on to Compose foundation.
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;

public final class f_2 {
    private f_2() {
    }

    /** rememberBoxMeasurePolicy */
    public static v1.d0_2 g(c1.b_2 alignment, boolean propagateMinConstraints, Composer composer, int changed) {
        return new v1.d0_2(BoxKt.rememberBoxMeasurePolicy(alignment.value, propagateMinConstraints, composer, changed));
    }
}
