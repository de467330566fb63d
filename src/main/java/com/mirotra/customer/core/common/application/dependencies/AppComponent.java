package com.mirotra.customer.core.common.application.dependencies;

/** What the app's parts get from the application: repositories, APIs and injectors. */
public interface AppComponent {
}
