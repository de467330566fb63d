package com.mirotra.customer.core.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.news.network.NewsApi;

/** The app's Retrofit interfaces on the POS server, and the network layer's helpers. */
public final class ApiClientProvider {
    private ApiClientProvider() {
    }

    public static NewsApi getNewsApi() {
        return Application.getComponent().api(NewsApi.class);
    }

    /** Runs the task on the main thread once what runs there now is done. */
    public static void runDeferred(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Push tokens are asked for only when Firebase is set up. */
    public static boolean isPushEnabled(Context context) {
        return !FirebaseApp.getApps(context).isEmpty();
    }

    /** Drops the Retrofit interfaces made so far, so that no request of the old session is reused. */
    public static void clearCache() {
        Application.getComponent().getNetworkHelper().reset();
    }

    /** The POS server's main API. */
    public static com.mirotra.customer.core.common.network.MainApi getApi() {
        return com.mirotra.customer.core.common.application.Application.getComponent()
                .api(com.mirotra.customer.core.common.network.MainApi.class);
    }

    /** The length in pixels of dp density-independent pixels on the context's screen. */
    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
