/*
 * Wraps one private SharedPreferences file named app_preferences, looked up through the
 * Application on each call, so Application.onCreate must have run first. Writes use apply(), so
 * they return before the disk write ends, while reads in the same process see the new value at
 * once.
 */
package com.mirotra.customer.core.common.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirotra.customer.core.common.application.Application;

/** The app's own settings, kept on the device. */
public final class AppPreferences {
    private AppPreferences() {
    }

    private static SharedPreferences preferences() {
        // Looked up again on each call; the platform hands back the same object for the same name.
        return Application.getInstance().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static void put(String key, boolean value) {
        // apply() returns at once and writes in the background; the new value is readable
        // immediately.
        preferences().edit().putBoolean(key, value).apply();
    }

    public static boolean get(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Returns the same file as getSharedPreferences, for callers that edit or listen to it
     * directly.
     */
    public static SharedPreferences getPreferences() {
        return preferences();
    }

    public static String getString(String key, String defaultValue) {
        // Returns defaultValue when the key is missing; AppFlags stores the PIN this way.
        return preferences().getString(key, defaultValue);
    }

    public static SharedPreferences getSharedPreferences() {
        return preferences();
    }
}
