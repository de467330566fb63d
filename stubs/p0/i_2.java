// Stand-in: androidx.compose.runtime.ComposablesKt under the obfuscated name the code uses; hands on to the real runtime.
package p0;

import androidx.compose.runtime.ComposablesKt;

public final class i_2 {
    private i_2() {
    }

    /** getCurrentCompositeKeyHash */
    @SuppressWarnings("deprecation")
    public static int a(k_2 composer, int changed) {
        return ComposablesKt.getCurrentCompositeKeyHash(composer.value, changed);
    }

    /** invalidApplier */
    public static void c() {
        ComposablesKt.invalidApplier();
    }
}
