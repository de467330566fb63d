package com.mirotra.customer.core.payment.activities;

import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;

import xh.a_2;

/**
 * Sets paymentPresenter on MobilePaymentActivity from the given provider, which is asked for a
 * presenter each time injection runs.
 */
public final class MobilePaymentActivityMembersInjector implements a_2 {
  private final tk.a_2 paymentPresenterProvider;

  public MobilePaymentActivityMembersInjector(tk.a_2 paymentPresenterProvider) {
    this.paymentPresenterProvider = paymentPresenterProvider;
  }

  public static a_2 create(tk.a_2 paymentPresenterProvider) {
     return new MobilePaymentActivityMembersInjector(paymentPresenterProvider);
  }

  @Override
  public void c(Object mobilePaymentActivity) {
    injectMobilePaymentActivity((MobilePaymentActivity) mobilePaymentActivity);

  }

  public void injectMobilePaymentActivity(MobilePaymentActivity mobilePaymentActivity) {
    injectPresenter(mobilePaymentActivity, (PaymentPresenter) paymentPresenterProvider.get());
  }

  public static void injectPresenter(MobilePaymentActivity mobilePaymentActivity,
      PaymentPresenter presenter) {
     mobilePaymentActivity.paymentPresenter = presenter;
  }
}
