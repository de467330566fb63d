/*
 * Dagger members injector for MobilePaymentActivity: injectMembers casts its argument, takes a
 * PaymentPresenter from the provider and writes it into the activity's paymentPresenter field.
 */
package com.mirotra.customer.core.payment.activities;

import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MobilePaymentActivityMembersInjector implements MembersInjector {
  private final Provider paymentPresenterProvider;

  public MobilePaymentActivityMembersInjector(Provider paymentPresenterProvider) {
    this.paymentPresenterProvider = paymentPresenterProvider;
  }

  public static MembersInjector create(Provider paymentPresenterProvider) {
     return new MobilePaymentActivityMembersInjector(paymentPresenterProvider);
  }

  @Override
  public void injectMembers(Object mobilePaymentActivity) {
    injectMobilePaymentActivity((MobilePaymentActivity) mobilePaymentActivity);

  }

  public void injectMobilePaymentActivity(MobilePaymentActivity mobilePaymentActivity) {
    // The provider is asked again on every injection, so whether activities share one presenter
    // depends on how the provider is bound.
    injectPresenter(mobilePaymentActivity, (PaymentPresenter) paymentPresenterProvider.get());
  }

  public static void injectPresenter(MobilePaymentActivity mobilePaymentActivity,
      PaymentPresenter presenter) {
     // A direct field write, so paymentPresenter must stay non-private and visible from this
     // package.
     mobilePaymentActivity.paymentPresenter = presenter;
  }
}
