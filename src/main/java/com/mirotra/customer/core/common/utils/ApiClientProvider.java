package com.mirotra.customer.core.common.utils;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.news.network.NewsApi;

/** The app's Retrofit interfaces on the POS server. */
public final class ApiClientProvider {
    private ApiClientProvider() {
    }

    public static NewsApi getNewsApi() {
        return Application.getComponent().api(NewsApi.class);
    }
}
