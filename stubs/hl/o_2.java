// Stand-in: kotlin.jvm.internal.Intrinsics under the obfuscated name the code uses; hands on to the Kotlin stdlib.
package hl;

import kotlin.jvm.internal.Intrinsics;

public final class o_2 {
    private o_2() {
    }

    /** checkNotNullParameter */
    public static void h(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** areEqual */
    public static boolean c(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
