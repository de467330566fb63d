// Stand-in: androidx.compose.foundation.layout.SpacerKt under the obfuscated name the code uses; hands on to Compose foundation.
package y;

import androidx.compose.foundation.layout.SpacerKt;

public final class p0_2 {
    private p0_2() {
    }

    /** Spacer */
    public static void a(androidx.compose.ui.e_2 modifier, p0.k_2 composer, int changed) {
        SpacerKt.Spacer(modifier.value, composer.value, changed);
    }
}
