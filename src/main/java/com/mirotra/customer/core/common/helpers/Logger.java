/*
 * Writes the app's messages to android.util.Log at verbose, debug, info, warn and error levels.
 * The many overloads and aliases all forward to a few methods that call Log directly. Those
 * methods use the fixed "Pos" tag whenever the caller passes none.
 */
package com.mirotra.customer.core.common.helpers;

import android.util.Log;

/** The app's log, on android.util.Log; messages without a tag go under "Pos". */
public final class Logger {
    private static final String TAG = "Pos";

    private Logger() {
    }

    public static void verbose(String message) {
        // String.valueOf turns a null message into the text "null", so Log never receives null;
        // the other levels do the same.
        Log.v(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String message) {
        info(message);
    }

    public static void log(String tag, String message) {
        info(tag, message);
    }

    public static void logMessage(String message) {
        info(message);
    }

    public static void info(String message) {
        info(TAG, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void error(Class<?> source, String message) {
        // The class's simple name becomes the tag, so source must not be null.
        error(source.getSimpleName(), message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        // The throwable's toString becomes the message, and passing the throwable as well makes
        // Log add its stack trace.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void exception(Throwable throwable) {
        // exception, logException and logError are only aliases of error(Throwable).
        error(throwable);
    }

    public static void logException(Throwable throwable) {
        error(throwable);
    }

    public static void logError(Throwable throwable) {
        error(throwable);
    }
}
