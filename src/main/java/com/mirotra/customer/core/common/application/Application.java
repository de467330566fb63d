package com.mirotra.customer.core.common.application;

/** The app's Application: the one instance, reachable from everywhere. */
public class Application extends android.app.Application {
    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
