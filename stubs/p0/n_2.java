// Stand-in: androidx.compose.runtime.ComposerKt (tracing) under the obfuscated name the code uses; hands on to the real runtime.
package p0;

import androidx.compose.runtime.ComposerKt;

public final class n_2 {
    private n_2() {
    }

    /** isTraceInProgress */
    public static boolean G() {
        return ComposerKt.isTraceInProgress();
    }

    /** traceEventStart */
    public static void S(int key, int dirty1, int dirty2, String info) {
        ComposerKt.traceEventStart(key, dirty1, dirty2, info);
    }

    /** traceEventEnd */
    public static void R() {
        ComposerKt.traceEventEnd();
    }
}
