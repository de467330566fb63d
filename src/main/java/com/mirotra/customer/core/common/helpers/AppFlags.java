package com.mirotra.customer.core.common.helpers;

/** Process-wide switches of the back button. */
public final class AppFlags {
    /** Back sends MainActivity's task to the background instead of going back. */
    public static boolean minimizeOnBack;
    /** Back sends any drawer screen's task to the background. */
    public static boolean moveTaskToBackOnExit;

    private AppFlags() {
    }

    /** Back to the defaults, after a logout. */
    public static void reset() {
        minimizeOnBack = false;
        moveTaskToBackOnExit = false;
    }
}
