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

    /** set-impl: the real Updater.set */
    @SuppressWarnings("unchecked")
    public static void b(Composer composer, Object value, Function2 block) {
        if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }
}
