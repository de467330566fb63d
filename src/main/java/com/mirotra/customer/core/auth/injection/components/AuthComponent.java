/*
 * Builds the sign-in activity's dependencies by hand. The builder collects the app component and
 * the AuthModule. inject gives AuthActivityMembersInjector a provider that asks the module for a
 * presenter, passing the app component. build doesn't check that either one was set.
 */
package com.mirotra.customer.core.auth.injection.components;

import com.mirotra.customer.core.auth.activities.AuthActivity;
import com.mirotra.customer.core.auth.activities.AuthActivityMembersInjector;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;

import modules.AuthModule;

/** The sign-in screen's component, written by hand: the presenter from AuthModule, injected into AuthActivity. */
public final class AuthComponent {
    private final AppComponent appComponent;
    private final AuthModule authModule;

    private AuthComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.authModule = builder.authModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(AuthActivity activity) {
        // The lambda is a provider, so providePresenter runs when the injector calls it, not at
        // this line.
        AuthActivityMembersInjector.create(() -> authModule.providePresenter(appComponent)).injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private AuthModule authModule;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder authModule(AuthModule authModule) {
            this.authModule = authModule;
            return this;
        }

        public AuthComponent build() {
            return new AuthComponent(this);
        }
    }
}
