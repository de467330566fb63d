package com.mirotra.customer.core.common.application.dependencies;

/** What a screen's component is built from: the application's component. */
public class Dependencies {
    public final AppComponent appComponent;

    public Dependencies(AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
