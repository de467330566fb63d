/*
 * Dagger members injector for `MainActivity`. It takes one provider and, on each injection,
 * assigns the provider's result, cast to `NavigationPresenter`, to the activity's package-private
 * `navigationPresenter` field.
 */
package com.mirotra.customer.core.main.activities;

import dagger.MembersInjector;

import navigation.NavigationPresenter;
import javax.inject.Provider;

public final class MainActivityInjector implements MembersInjector<MainActivity> {
    private final Provider presenterProvider;

    public MainActivityInjector(Provider presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    /**
     * Each call wraps the given provider in a new injector.
     */
    public static MembersInjector<MainActivity> create(Provider presenterProvider) {
        return new MainActivityInjector(presenterProvider);
    }

    public static void injectPresenter(MainActivity instance, NavigationPresenter presenter) {
        instance.navigationPresenter = presenter;
    }

    public void injectActivity(MainActivity instance) {
        injectPresenter(instance, (NavigationPresenter) this.presenterProvider.get());
    }

    @Override
    public void injectMembers(MainActivity instance) {
        injectActivity(instance);
    }
}
