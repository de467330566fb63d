/*
 * Dagger members injector for PaymentActivity: injectMembers casts its argument, gets a
 * PaymentPresenter from the provider and writes it into the activity's presenter field.
 */
package com.mirotra.customer.core.payment.activities;

import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PaymentActivityMembersInjector implements MembersInjector {
  private final Provider presenterProvider;

  public PaymentActivityMembersInjector(Provider presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector create(Provider presenterProvider) {
     return new PaymentActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(Object basePaymentActivity) {
    injectPaymentActivity((PaymentActivity) basePaymentActivity);

  }

  public void injectPaymentActivity(PaymentActivity basePaymentActivity) {
    // A new get() on every injection; sharing follows the provider's binding.
    injectPresenter(basePaymentActivity, (PaymentPresenter) presenterProvider.get());
  }

  public static void injectPresenter(PaymentActivity basePaymentActivity,
      PaymentPresenter presenter) {
     // A direct field write, so PaymentActivity.presenter must stay non-private and visible to
     // this package.
     basePaymentActivity.presenter = presenter;
  }
}
