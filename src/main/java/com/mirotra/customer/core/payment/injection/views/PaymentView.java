/*
 * Declares what a payment screen's presenter may call, and bridges the superinterfaces' host calls
 * onto it. Only getViewModel, startPayment and onPaymentMethodSelected must be written by an
 * implementer. The rest default to doing nothing, false or null, so each screen overrides just the
 * calls it handles. Several defaults forward to another member, so overriding the target covers
 * both: showPaymentSuccess and showPaymentCompleted go to showSuccess, showErrorFragment to
 * showError, getPaymentPresenter to getPresenter, loadPaymentInfo to loadStoreDetails, and
 * selectPaymentInstrument to selectInstrument.
 */
package com.mirotra.customer.core.payment.injection.views;

import com.mirotra.customer.core.payment.fragments.PaymentMethodsFragment;
import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;
import com.mirotra.customer.core.payment.models.PaymentCardModel;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

import listeners.PaymentInstrumentListener;
import payment.PaymentPresenterHost;
import rx.Single;

/** The payment screen, as its presenter drives it: PaymentActivity or MobilePaymentActivity, each taking its own calls. */
public interface PaymentView extends PaymentMethodsFragment.Listener, PaymentInstrumentListener, PaymentPresenterHost {
    PaymentDetailsViewModel getViewModel();

    /**
     * Null unless overridden, and getPaymentPresenter hands this same value to the host.
     */
    default PaymentPresenter getPresenter() {
        return null;
    }

    default void showRemoveCardDialog(PaymentInstrument paymentInstrument, boolean isForRemoveCard) {}

    default void showPaymentOptions() {}

    void startPayment(PaymentInstrument paymentInstrument, PaymentCardModel cardViewModel);

    default void closeScreen() {}

    /**
     * Six flags arrive in one call, and the default ignores them all, so a screen that shows the
     * flagged outcome must override it.
     */
    default void showFlaggedState(boolean paymentSuccess, boolean paymentInitProblem, boolean paymentRequestErrorOnClient,
                          boolean paymentLinkExpired, boolean paymentIsUnavailable, boolean processingError) {}

    default void showPaymentSuccess() {
        showSuccess();
    }

    default void showPaymentCompleted() {
        showSuccess();
    }

    default void showResultScreen() {}

    default void showLoadingState() {}

    default void showErrorFragment(String errorMessage) {
        showError(errorMessage);
    }

    default void handleFatalError(Throwable e) {}

    default void showErrorMessage(Throwable e) {}

    default void showLoadError(Throwable e) {}

    /** The ways to pay at the order's store: the store's own, SBP, then the saved cards. */
    default Single loadStoreDetails() {
        // Null unless overridden, and loadPaymentInfo returns this value unchanged.
        return null;
    }

    void onPaymentMethodSelected(PaymentCardModel customerPaymentModel);

    @Override
    default PaymentPresenter getPaymentPresenter() {
        return getPresenter();
    }

    @Override
    default Single loadPaymentInfo() {
        return loadStoreDetails();
    }

    /**
     * The save flag reaches selectInstrument as newPaymentDetails; with both defaults in place the
     * choice is dropped.
     */
    @Override
    default void selectPaymentInstrument(PaymentInstrument paymentInstrument, boolean save) {
        selectInstrument(paymentInstrument, save);
    }

    // --- mobile payment: MobilePaymentActivity's calls ---
    default boolean isPinRequired() {
        return false;
    }
    default void showError(String message) {}
    default void showSuccess() {}
    default void onOrderChanged() {}
    default void onPaymentCompleted() {}
    /**
     * An overload separate from the no-argument showPaymentOptions; overriding one does not change
     * the other.
     */
    default void showPaymentOptions(boolean first, boolean second, boolean third, boolean fourth, boolean fifth, boolean sixth) {}
    default void onPaymentCancelled() {}
    default void onPaymentProcessing() {}
    default void hideLoading() {}
    default void onLoadError(Throwable e) {}
    default void onError(Throwable e) {}
    default void onPaymentDeclined() {}
    default void showErrorState(Throwable e) {}
    @Override
    default void showInstrumentDetails(PaymentInstrument instrument) {}
    @Override
    default void selectInstrument(PaymentInstrument instrument, boolean newPaymentDetails) {}
}
