// Stand-in: androidx.compose.runtime.Updater (value class over the composer) under the obfuscated name the code uses.
package p0;

import androidx.compose.runtime.Composer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class t3_2 {
    private t3_2() {
    }

    /** constructor-impl */
    public static Composer a(Composer composer) {
        return composer;
    }

    /** set-impl: the real Updater.set, on the wrapped values' real objects */
    @SuppressWarnings("unchecked")
    public static void b(Composer composer, Object value, Function2 block) {
        Object real = value instanceof v1.d0_2 ? ((v1.d0_2) value).value : value;
        if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), real)) {
            composer.updateRememberedValue(real);
            composer.apply(real, block);
        }
    }
}
