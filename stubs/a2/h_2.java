// Stand-in: androidx.compose.ui.res.StringResources_androidKt under the obfuscated name the code uses; hands on to Compose UI.
package a2;

import androidx.compose.ui.res.StringResources_androidKt;

public final class h_2 {
    private h_2() {
    }

    /** stringResource */
    public static String a(int id, p0.k_2 composer, int changed) {
        return StringResources_androidKt.stringResource(id, composer.value, changed);
    }
}
