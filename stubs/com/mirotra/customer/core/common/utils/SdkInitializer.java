// Stand-in for the start of the outside SDKs (ads, maps, crash reports), which can't be had: it notes the
// start once and logs it.
package com.mirotra.customer.core.common.utils;

import com.mirotra.customer.core.common.helpers.Logger;

public final class SdkInitializer {
    private static boolean initialized;

    private SdkInitializer() {
    }

    public static synchronized void initialize() {
        if (!initialized) {
            initialized = true;
            Logger.info("SdkInitializer", "SDKs started");
        }
    }
}
