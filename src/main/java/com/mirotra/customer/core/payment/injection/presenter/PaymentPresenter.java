package com.mirotra.customer.core.payment.injection.presenter;

import com.mirotra.customer.core.common.helpers.AppPreferences;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.payment.injection.views.PaymentView;
import com.mirotra.customer.core.payment.models.PaymentCardModel;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.models.TipAmount;
import com.mirotra.customer.core.payment.network.dtos.TipsSettingsDto;
import com.mirotra.customer.core.payment.processors.BasePaymentProcessor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Drives the payment of one order: the ways to pay, the payment in the chosen one, the tip after it, the
 * result screens, removing a saved card and cancelling.
 */
public class PaymentPresenter {
    private static final String TAG = "PaymentPresenter";
    private final PaymentView view;
    private final boolean mobilePayment;
    private OrderDto order;
    private PaymentInstrument instrument;

    public PaymentPresenter(PaymentView view, boolean mobilePayment) {
        this.view = view;
        this.mobilePayment = mobilePayment;
    }

    /** Loads the order, then the ways to pay for it, and shows them. */
    public void start() {
        view.getViewModel().loadOrder(false, true)
                .flatMap(loaded -> {
                    order = loaded;
                    return view.loadStoreDetails();
                })
                .subscribe(instruments -> view.showPaymentOptions(), error -> view.showLoadError((Throwable) error));
    }

    /**
     * The customer picked a way to pay: it is set on the order, then a saved card is charged at once, while the
     * store's own way (the web form) and SBP open their screens.
     */
    public void selectInstrument(PaymentInstrument selected, boolean newPaymentDetails) {
        instrument = selected;
        view.showLoadingState();
        view.getViewModel().payWithInstrument(selected)
                .subscribe(updated -> {
                    order = updated;
                    if (selected.isPredefined()) {
                        view.showInstrumentDetails(selected);
                    } else {
                        payWithSavedCard(selected);
                    }
                }, error -> view.showErrorMessage(error));
    }

    private void payWithSavedCard(PaymentInstrument card) {
        BasePaymentProcessor processor = order.store.getPaymentProcessor();
        processor.recurringPay(order.orderId, order.store.id, getOrderTotal(order.orderId).toPlainString(), card, order.store.paymentProcessorHash)
                .subscribe(result -> onPaymentCompleted(), error -> view.showErrorMessage(error));
    }

    public void selectPaymentMethod(PaymentCardModel card) {
        view.startPayment(instrument, card);
    }

    /** The order's amount with the tip stored for it. */
    public BigDecimal getOrderTotal(String orderId) {
        BigDecimal amount = order != null && order.amount != null ? order.amount : BigDecimal.ZERO;
        return amount.add(new BigDecimal(AppPreferences.getString("tips_amount_" + orderId, "0")));
    }

    /** The order is paid: the tip is offered when the store takes tips, else the success screen shows. */
    public void onPaymentCompleted() {
        TipsSettingsDto tips = order != null && order.store != null ? order.store.getTipsSettings() : null;
        if (tips != null && tips.tipsValue != null && !tips.tipsValue.isEmpty()) {
            view.showPaymentCompleted();
        } else {
            view.showPaymentSuccess();
        }
    }

    /** The tip chosen after payment (null for none) is put on the order; then the success screen shows. */
    public void submitTip(TipAmount tip) {
        BigDecimal amount = tipAmount(tip);
        if (amount == null || amount.signum() <= 0) {
            view.showPaymentSuccess();
            return;
        }
        view.showLoadingState();
        view.getViewModel().payWithTips(amount)
                .subscribe(updated -> view.showPaymentSuccess(), error -> view.showErrorMessage(error));
    }

    private BigDecimal tipAmount(TipAmount tip) {
        if (tip == null) {
            return null;
        }
        if (tip.amount != null) {
            return tip.amount;
        }
        if (tip.percent == null || order == null || order.amount == null) {
            return null;
        }
        return order.amount.multiply(BigDecimal.valueOf(tip.percent)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    public void onPaymentSucceeded() {
        onPaymentCompleted();
    }

    public void onPaymentFailed(String errorText) {
        view.showErrorFragment(errorText);
    }

    public void showError(String message) {
        view.showErrorFragment(message);
    }

    /** The customer left the payment: the server is told to drop it, and the screen closes. */
    public void closePayment(PaymentInstrument paymentInstrument) {
        cancelPayment(paymentInstrument);
        view.closeScreen();
    }

    /** Tells the server the order's payment is dropped (fire and forget). */
    public void cancelPayment(PaymentInstrument paymentInstrument) {
        if (order != null) {
            order.store.getPaymentProcessor().cancelOrderPayment(order.orderId, order.store.id)
                    .subscribe(result -> Logger.info(TAG, "payment cancelled"), error -> Logger.error(error));
        }
    }

    /** Removes the saved card, then shows the ways to pay again. */
    public void removeCard(PaymentInstrument card) {
        view.showLoadingState();
        order.store.getPaymentProcessor().removeBinding(card, order.store.id, order.store.paymentProcessorHash)
                .subscribe(result -> view.showPaymentOptions(), error -> view.showErrorMessage((Throwable) error));
    }

    // --- mobile payment ---
    /** Loads the order and the store's card to pay with (a new one when none is saved), then shows the summary. */
    public void loadPaymentData() {
        view.getViewModel().loadInstruments(true)
                .flatMap(card -> view.getViewModel().payWithInstrument(card))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    order = loaded;
                    view.onOrderChanged();
                }, error -> view.onLoadError(error));
    }

    /** Pays the order with the card shown, outside the app (the payment service). */
    public void confirmPayment() {
        view.startPayment(view.getViewModel().getPaymentInstrumentLive().getValue(), null);
    }

    /** Puts the picked tip on the order, then shows the summary again. */
    public void selectTip(TipAmount tip) {
        view.getViewModel().payWithTips(tipAmount(tip))
                .subscribe(updated -> view.onOrderChanged(), error -> view.onError(error));
    }
}
