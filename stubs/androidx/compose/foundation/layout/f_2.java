// Stand-in: androidx.compose.foundation.layout.BoxKt under the obfuscated name the code uses; hands on to Compose foundation.
package androidx.compose.foundation.layout;

public final class f_2 {
    private f_2() {
    }

    /** rememberBoxMeasurePolicy */
    public static v1.d0_2 g(c1.b_2 alignment, boolean propagateMinConstraints, p0.k_2 composer, int changed) {
        return new v1.d0_2(BoxKt.rememberBoxMeasurePolicy(alignment.value, propagateMinConstraints, composer.value, changed));
    }
}
