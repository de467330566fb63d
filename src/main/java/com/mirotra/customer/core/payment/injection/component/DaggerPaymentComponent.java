/*
 * Builds the payment component from a PaymentModule and injects the two payment activities. Each
 * inject call creates a members injector whose presenter provider is the module's
 * providePaymentPresenter, and that injector fills the activity's members.
 */
package com.mirotra.customer.core.payment.injection.component;

import com.mirotra.customer.core.common.application.dependencies.Dependencies;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.payment.activities.MobilePaymentActivity;
import com.mirotra.customer.core.payment.activities.MobilePaymentActivityMembersInjector;
import com.mirotra.customer.core.payment.activities.PaymentActivity;
import com.mirotra.customer.core.payment.activities.PaymentActivityMembersInjector;

import modules.PaymentModule;
import modules.PaymentViewModule;

/** The payment component, written by hand: it injects through the first commit's members injector. */
public final class DaggerPaymentComponent implements PaymentComponent {
    private final PaymentModule paymentModule;

    private DaggerPaymentComponent(Builder builder) {
        this.paymentModule = builder.paymentModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(PaymentActivity activity) {
        // The method reference reads paymentModule at once, so a component built without a module
        // throws NullPointerException here.
        PaymentActivityMembersInjector.create(paymentModule::providePaymentPresenter).injectMembers(activity);
    }

    @Override
    public void inject(MobilePaymentActivity activity) {
        MobilePaymentActivityMembersInjector.create(paymentModule::providePaymentPresenter).injectMembers(activity);
    }

    public static final class Builder {
        private PaymentModule paymentModule;

        public Builder dependencies(Dependencies dependencies) {
            return this;
        }

        public Builder paymentModule(PaymentModule paymentModule) {
            this.paymentModule = paymentModule;
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            return this;
        }

        public Builder paymentViewModule(PaymentViewModule paymentViewModule) {
            // A PaymentViewModule is a PaymentModule, so it simply becomes the module; whichever
            // of the two setters runs last wins.
            return paymentModule(paymentViewModule);
        }

        public PaymentComponent build() {
            return new DaggerPaymentComponent(this);
        }
    }
}
