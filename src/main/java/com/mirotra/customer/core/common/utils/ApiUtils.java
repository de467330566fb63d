/*
 * Hands out the promotions Retrofit interface, built by the application component's api factory on
 * each call.
 */
package com.mirotra.customer.core.common.utils;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.promo.network.PromoApi;

/** The app's server interfaces. */
public final class ApiUtils {
    private ApiUtils() {
    }

    public static PromoApi getPromoApi() {
        return Application.getComponent().api(PromoApi.class);
    }
}
