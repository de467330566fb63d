package com.mirotra.customer.core.common.utils;

public final class Utils {
    private Utils() {
    }

    /** This build is one tenant's own app, not a marketplace of several tenants. */
    public static boolean isTenantApp() {
        return true;
    }
}
