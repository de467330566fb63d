package com.mirotra.customer.core.common.misc;

import rx.Single;

import com.mirotra.customer.core.common.helpers.Logger;

/**
 * Leaves traces of app steps for error reports. The crash reporter is not part of this build, so the
 * traces go to the log.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public void report(String message) {
        Logger.warn(TAG, message);
    }

    /** Starts a traced step: emits its name. */
    public Single track(String step) {
        Logger.debug(TAG, "start " + step);
        return Single.just(step);
    }

    /** A screen was asked for something it does not offer. */
    public static void reportUnsupported() {
        Logger.warn(TAG, "unsupported call");
    }

    public static void reportUnexpectedCall() {
        Logger.warn(TAG, "unexpected call");
    }
}
