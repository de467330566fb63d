/*
 * Looks up an app string by resource id through the Application instance, without a context.
 */
package com.mirotra.customer.core.common.utils;

import com.mirotra.customer.core.common.application.Application;

public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static String getString(int resId) {
        return Application.getInstance().getString(resId);
    }
}
