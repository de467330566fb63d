package com.mirotra.customer.core.common.helpers;

import com.mirotra.customer.core.common.application.Application;

/** Phone or tablet, from the smallest screen width of the app's configuration. */
public final class TabletUtils {
    public static final String PHONE = "phone";
    public static final String TABLET = "tablet";

    private TabletUtils() {
    }

    public static boolean isTablet() {
        return Application.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static String getDeviceType() {
        return isTablet() ? TABLET : PHONE;
    }

    /**
     * Runs the first action on phones, the second on tablets; a null action does nothing.
     */
    public static void runForDeviceType(Runnable phone, Runnable tablet) {
        Runnable action = isTablet() ? tablet : phone;
        if (action != null) {
            action.run();
        }
    }

    /** Whether the tenant has a legal document to show: one with an address. */
    public static boolean showLegalInformation() {
        legal.LegalUrls urls = Application.getComponent().legalUrls();
        for (String url : new String[]{urls.getTenantPolicyUrl(), urls.getPrivacyPolicyUrl(), urls.getTermsOfServiceUrl(),
                urls.getPurchaseTermsUrl(), urls.getEulaUrl()}) {
            if (!android.text.TextUtils.isEmpty(url)) {
                return true;
            }
        }
        return false;
    }

    /** A tablet runs as the tenant's own device: the home screen names the tenant's region. */
    public static boolean isTenantMode() {
        return isTablet();
    }

    public static String getTenantId() {
        return Application.getComponent().getTenantProvider().getTenantId();
    }
}
