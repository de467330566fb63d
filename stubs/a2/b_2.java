// Stand-in: androidx.compose.ui.res.ColorResources_androidKt under the obfuscated name the code uses; hands on to Compose UI.
package a2;

import androidx.compose.ui.res.ColorResources_androidKt;

public final class b_2 {
    private b_2() {
    }

    /** colorResource: the Color as its packed long */
    public static long a(int id, p0.k_2 composer, int changed) {
        return ColorResources_androidKt.colorResource(id, composer.value, changed);
    }
}
