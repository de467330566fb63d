// Stand-in: kotlin.text.StringsKt under the obfuscated name the code uses; hands on to the Kotlin stdlib.
package ql;

import kotlin.text.StringsKt;

public final class g_2 {
    private g_2() {
    }

    /** contains$default: mask bit 2 leaves ignoreCase at its default, false */
    public static boolean J(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }
}
