/*
 * Both methods read strings through the Application instance, so they work only once it exists;
 * formatString substitutes args into the string's format placeholders.
 */
package com.mirotra.customer.core.common.utils;

import com.mirotra.customer.core.common.application.Application;

/** The app's strings, for code without a context. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return Application.getInstance().getString(resId);
    }

    public static String formatString(int resId, Object... args) {
        return Application.getInstance().getString(resId, args);
    }
}
