/*
 * Dagger members injector for AuthActivity: injectMembers takes an AuthPresenter from the provider
 * and assigns it to the activity's presenter field through injectPresenter.
 */
package com.mirotra.customer.core.auth.activities;

import dagger.MembersInjector;
import javax.inject.Provider;
import presenters.AuthPresenter;

public final class AuthActivityMembersInjector implements MembersInjector<AuthActivity> {
    private final Provider<AuthPresenter> presenterProvider;

    public AuthActivityMembersInjector(Provider<AuthPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<AuthActivity> create(Provider<AuthPresenter> presenterProvider) {
        return new AuthActivityMembersInjector(presenterProvider);
    }

    public static void injectPresenter(AuthActivity instance, AuthPresenter presenter) {
        instance.presenter = presenter;
    }

    @Override
    public void injectMembers(AuthActivity instance) {
        // Calls get() on each injection; whether that yields a new presenter depends on how the
        // provider's binding is scoped.
        injectPresenter(instance, presenterProvider.get());
    }
}
