package com.mirotra.customer.core.payment.injection.views;

import com.mirotra.customer.core.payment.fragments.PaymentMethodsFragment;
import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;
import com.mirotra.customer.core.payment.models.PaymentCardModel;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

import listeners.PaymentInstrumentListener;
import payment.PaymentPresenterHost;

/** The payment screen, as its presenter drives it. */
public interface PaymentView extends PaymentMethodsFragment.Listener, PaymentInstrumentListener, PaymentPresenterHost {
    PaymentDetailsViewModel getViewModel();

    PaymentPresenter getPresenter();

    void showRemoveCardDialog(PaymentInstrument paymentInstrument, boolean isForRemoveCard);

    void showPaymentOptions();

    void startPayment(PaymentInstrument paymentInstrument, PaymentCardModel cardViewModel);

    void closeScreen();

    void showFlaggedState(boolean paymentSuccess, boolean paymentInitProblem, boolean paymentRequestErrorOnClient,
                          boolean paymentLinkExpired, boolean paymentIsUnavailable, boolean processingError);

    void showPaymentSuccess();

    void showPaymentCompleted();

    void showResultScreen();

    void showLoadingState();

    void showErrorFragment(String errorMessage);

    void handleFatalError(Throwable e);

    void showErrorMessage(Throwable e);

    void showLoadError(Throwable e);

    /** The ways to pay at the order's store: the store's own, SBP, then the saved cards. */
    an.f_2 loadStoreDetails();

    void onPaymentMethodSelected(PaymentCardModel customerPaymentModel);

    @Override
    default PaymentPresenter getPaymentPresenter() {
        return getPresenter();
    }

    @Override
    default an.f_2 loadPaymentInfo() {
        return loadStoreDetails();
    }

    @Override
    default void selectPaymentInstrument(PaymentInstrument paymentInstrument, boolean save) {
        selectInstrument(paymentInstrument, save);
    }
}
