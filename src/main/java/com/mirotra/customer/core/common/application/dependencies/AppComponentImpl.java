package com.mirotra.customer.core.common.application.dependencies;

import com.mirotra.customer.core.common.application.Application;

/** The app's component, written by hand: each dependency made once, on first use. */
public class AppComponentImpl implements AppComponent {
    private final Application application;

    public AppComponentImpl(Application application) {
        this.application = application;
    }
}
