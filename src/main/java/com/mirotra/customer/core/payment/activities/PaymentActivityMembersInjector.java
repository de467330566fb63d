package com.mirotra.customer.core.payment.activities;

import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;

import xh.a_2;

/**
 * Sets the presenter field on PaymentActivity from the given provider, which is asked for a
 * presenter each time injection runs.
 */
public final class PaymentActivityMembersInjector implements a_2 {
  private final tk.a_2 presenterProvider;

  public PaymentActivityMembersInjector(tk.a_2 presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static a_2 create(tk.a_2 presenterProvider) {
     return new PaymentActivityMembersInjector(presenterProvider);
  }

  @Override
  public void c(Object basePaymentActivity) {
    injectPaymentActivity((PaymentActivity) basePaymentActivity);

  }

  public void injectPaymentActivity(PaymentActivity basePaymentActivity) {
    injectPresenter(basePaymentActivity, (PaymentPresenter) presenterProvider.get());
  }

  public static void injectPresenter(PaymentActivity basePaymentActivity,
      PaymentPresenter presenter) {
     basePaymentActivity.presenter = presenter;
  }
}
