package com.mirotra.customer.core.common.application;

import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.common.application.dependencies.AppComponentImpl;

/** The app's Application: the one instance and the app's component, reachable from everywhere. */
public class Application extends android.app.Application {
    private static Application instance;
    private static AppComponent component;

    public static Application getInstance() {
        return instance;
    }

    public static Application getContext() {
        return instance;
    }

    public static AppComponent getComponent() {
        return component;
    }

    public static AppComponent getAppComponent() {
        return component;
    }

    public static AppComponent component() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        component = new AppComponentImpl(this);
    }

    // --- tenant settings (tenant issue) ---
    /** The map key for a tenant that sets none. */
    public String getDefaultMapApiKey() {
        return getString(com.yumasoft.ypos.rashensushen.customer.R.string.default_map_api_key);
    }

    // --- profile (profile issue) ---
    public profileapi.ProfileApi getProfileApi() {
        return component.profileApi();
    }

    /** The saved cards (bindings) of the customer. */
    public com.mirotra.customer.core.auth.network.BindingsApi getBindingRepository() {
        return component.bindingsApi();
    }

    public repository.StoreRepository getStoreRepository() {
        return component.storeRepository();
    }

    // --- promo (promo issue) ---
    private com.mirotra.customer.core.common.storage.Preferences preferences;

    public synchronized com.mirotra.customer.core.common.storage.Preferences getPreferences() {
        if (preferences == null) {
            preferences = new com.mirotra.customer.core.common.storage.Preferences(this);
        }
        return preferences;
    }
}
