package com.mirotra.customer.core.common.helpers;

import android.content.pm.ApplicationInfo;

import com.mirotra.customer.core.common.application.Application;

/** Facts about the build the app runs as. */
public final class ConfigHelper {
    private ConfigHelper() {
    }

    /** A debuggable build shows extra details, e.g. store ids in the store list. */
    public static boolean isDebugMode() {
        return (Application.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
