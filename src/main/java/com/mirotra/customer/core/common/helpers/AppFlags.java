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

    /** The app's PIN, in AppPreferences. */
    public static final String PIN_KEY = "pin_code";
    /** The session is locked until the PIN is typed. */
    public static boolean pinRequested;
    public static boolean pinScreenShown;

    public static boolean isPinCorrect(CharSequence pin) {
        return pin != null && pin.toString().equals(AppPreferences.getString(PIN_KEY, null));
    }
}
