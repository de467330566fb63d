/*
 * Stores itself and an AppComponentImpl in static fields in onCreate, so the static getters return
 * null until that runs. The other getters hand out parts of the component, or objects this class
 * keeps: lazily made Preferences and UserRepository, and fixed Repositories and StoreConfig. A
 * registered ActivityTracker records the resumed activity and counts started ones. When that count
 * drops to zero it raises AppFlags.pinRequested. The class also supplies WorkManager's
 * configuration.
 */
package com.mirotra.customer.core.common.application;

import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.common.application.dependencies.AppComponentImpl;

/** The app's Application: the one instance and the app's component, reachable from everywhere. */
public class Application extends android.app.Application implements androidx.work.Configuration.Provider {
    /**
     * Both are set once in onCreate and read through the static getters below.
     */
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
        // Registered in onCreate so the tracker sees every activity from the first one the app
        // starts.
        registerActivityLifecycleCallbacks(activityTracker);
    }

    /** The map key for a tenant that sets none. */
    public String getDefaultMapApiKey() {
        return getString(com.yumasoft.ypos.rashensushen.customer.R.string.default_map_api_key);
    }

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

    private com.mirotra.customer.core.common.storage.Preferences preferences;

    /**
     * Made on first call. synchronized so threads that call at the same moment get the same
     * Preferences.
     */
    public synchronized com.mirotra.customer.core.common.storage.Preferences getPreferences() {
        if (preferences == null) {
            preferences = new com.mirotra.customer.core.common.storage.Preferences(this);
        }
        return preferences;
    }

    private final Repositories repositories = new Repositories();

    public Repositories getRepositories() {
        return repositories;
    }

    private final ActivityTracker activityTracker = new ActivityTracker();

    /** The activity last resumed and not yet paused, or null. */
    public android.app.Activity getCurrentActivity() {
        // Lifecycle callbacks arrive on the main thread, so this value is current when read from
        // there.
        return activityTracker.current;
    }

    /**
     * Holds the resumed activity and the number of started activities, both updated only by
     * lifecycle callbacks.
     */
    private static final class ActivityTracker implements ActivityLifecycleCallbacks {
        android.app.Activity current;
        int started;

        @Override
        public void onActivityResumed(android.app.Activity activity) {
            current = activity;
        }

        @Override
        public void onActivityPaused(android.app.Activity activity) {
            // Clears only when the paused activity is the one recorded, so pausing another
            // activity leaves current as it is.
            if (current == activity) {
                current = null;
            }
        }

        @Override
        public void onActivityCreated(android.app.Activity activity, android.os.Bundle state) {
        }

        @Override
        public void onActivityStarted(android.app.Activity activity) {
            started++;
        }

        /**
         * Decrements before comparing. Example: two started and one stops gives 1, so nothing
         * changes; when the last one stops the count is 0 and pinRequested becomes true. The |=
         * only ever sets the flag; clearing it is left to other code.
         */
        @Override
        public void onActivityStopped(android.app.Activity activity) {
            // The session locks when the app leaves the screen.
            com.mirotra.customer.core.common.helpers.AppFlags.pinRequested |= --started == 0;
        }

        @Override
        public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle state) {
        }

        @Override
        public void onActivityDestroyed(android.app.Activity activity) {
        }
    }

    /** Whether one of the app's screens is on view. */
    public boolean isForeground() {
        // True while at least one activity is between onStart and onStop.
        return activityTracker.started > 0;
    }

    /** WorkManager starts on first use with this setup (the push-token removal after a logout). */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // A builder with no settings, so WorkManager runs with its default configuration.
        return new androidx.work.Configuration.Builder().build();
    }

    /** The server data kept on the device. */
    public com.mirotra.customer.core.common.storage.CacheStorage getCache() {
        // A new CacheStorage on each call.
        return new com.mirotra.customer.core.common.storage.CacheStorage(this);
    }

    public com.mirotra.customer.core.common.services.TenantRepository getTenantRepository() {
        // The cast relies on AppComponentImpl's getTenantProvider returning its TenantRepository.
        return (com.mirotra.customer.core.common.services.TenantRepository) component.getTenantProvider();
    }

    /** What the user works on now. */
    public com.mirotra.customer.core.common.storage.SessionStorage getSession() {
        // A new SessionStorage on each call.
        return new com.mirotra.customer.core.common.storage.SessionStorage(this);
    }

    private repository.UserRepository userRepository;

    public synchronized repository.UserRepository getUserRepository() {
        if (userRepository == null) {
            // Made on first call under the method's lock, like Preferences.
            userRepository = new repository.UserRepository(this);
        }
        return userRepository;
    }

    public static com.mirotra.customer.core.common.application.dependencies.Dependencies getDependencies() {
        // A new wrapper on each call around the same component.
        return new com.mirotra.customer.core.common.application.dependencies.Dependencies(getComponent());
    }

    /** The carts kept on the device and the orders on the server. */
    public com.mirotra.customer.core.order.model.OrderRepository getOrderManager() {
        return component.orderRepository();
    }

    private final StoreConfig storeConfig = new StoreConfig();

    public StoreConfig getStoreConfig() {
        return storeConfig;
    }

    public com.mirotra.customer.core.order.network.OrdersApi getOrdersApi() {
        // A new OrdersApi on each call, not taken from the component.
        return new com.mirotra.customer.core.order.network.OrdersApi();
    }

    public com.mirotra.customer.core.order.vo.OrderVoMapper getOrderMapper() {
        return component.orderVoFactory();
    }

    /** The app lock is on once a PIN is set. */
    public static boolean isPinLockEnabled() {
        // Lock is on when any value is stored under AppFlags.PIN_KEY; a missing key returns null.
        return com.mirotra.customer.core.common.helpers.AppPreferences.getString(
                com.mirotra.customer.core.common.helpers.AppFlags.PIN_KEY, null) != null;
    }
}
