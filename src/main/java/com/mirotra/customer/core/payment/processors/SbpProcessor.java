package com.mirotra.customer.core.payment.processors;

import android.content.Context;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.models.PaymentWebForm;
import com.mirotra.customer.core.payment.repository.PaymentRepository;

import java.math.BigDecimal;
import rx.Single;

/**
 * Payment by SBP (the Faster Payments System) through the POS server: the server gives the bank link, the customer
 * pays in the bank's app, and the order's payment status is asked again each time the customer comes back (on resume).
 */
public class SbpProcessor {
    public interface SbpCallback {
        void onSuccess();

        void onCancel();

        void onError(String message);
    }

    private String orderId;
    private String storeId;
    private SbpCallback watcher;
    private boolean paused;

    /** The bank link for paying the order (PaymentWebForm.url). */
    public Single<PaymentWebForm> createPayment(String orderId, String storeId, BigDecimal amount, PaymentInstrument instrument) {
        return repository().startPaymentForm(orderId, storeId, amount, null).toSingle();
    }

    /** Tells the callback once the order is paid; asked now and on every resume until then. */
    public void watchPaymentStatus(String orderId, String storeId, SbpCallback callback) {
        this.orderId = orderId;
        this.storeId = storeId;
        this.watcher = callback;
        checkStatus();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        checkStatus();
    }

    private void checkStatus() {
        SbpCallback callback = watcher;
        if (callback == null || paused) {
            return;
        }
        Application.getInstance().getRepositories().getOrderRepository().getOrder(orderId, true).subscribe(order -> {
            if (order.paymentStatus == OrderDto.PaymentStatus.PAID && watcher == callback) {
                watcher = null;
                callback.onSuccess();
            }
        }, error -> callback.onError(error.getMessage()));
    }

    /** Drops the payment on the server and stops watching it. */
    public void cancelPayment(Context context, String orderId, String storeId, SbpCallback callback) {
        watcher = null;
        repository().cancelOrderPayment(orderId, storeId)
                .subscribe(result -> callback.onSuccess(), error -> callback.onError(error.getMessage()));
    }

    private static PaymentRepository repository() {
        return Application.getComponent().getPaymentRepository();
    }
}
