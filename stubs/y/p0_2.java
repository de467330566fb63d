// Stand-in: androidx.compose.foundation.layout.SpacerKt under the obfuscated name the code uses; hands on to Compose foundation.
package y;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;

public final class p0_2 {
    private p0_2() {
    }

    /** Spacer */
    public static void a(androidx.compose.ui.e_2 modifier, Composer composer, int changed) {
        SpacerKt.Spacer(modifier.value, composer, changed);
    }
}
