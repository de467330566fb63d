/*
 * Implements the DISABLED_PROCESSOR type. Its flow is NONE, every method returning an AsyncResult
 * completes with a NotSupportedException error, and both the name and the instrument lookup return
 * null. Callers get failures from it, not empty successes.
 */
package com.mirotra.customer.core.payment.processors;

import async.AsyncResult;

import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.models.PaymentProcessorType;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.models.InstrumentData;

import java.math.BigDecimal;

public class DisabledPaymentProcessor extends PaymentProcessor {

    public DisabledPaymentProcessor() {
        super(createCapabilities(), PaymentProcessorType.DISABLED_PROCESSOR);
    }

    private static capabilities.PaymentCapabilities createCapabilities() {
        // Passes eight fixed boolean flags in the order the PaymentCapabilities constructor takes
        // them; only the second and sixth are true.
        return new capabilities.PaymentCapabilities(false, true, false, false, false, true, false, false);
    }

    @Override
    public String getName() {
        // The name is null, so any caller that displays or compares it must allow for null.
        return null;
    }

    @Override
    public PaymentFlow getPaymentFlow() {
        // NONE matches none of the WEB_FORM, STAND_ALONE or AFTER_PAYMENT checks.
        return PaymentFlow.NONE;
    }

    @Override
    protected AsyncResult createRecurringPayment(String orderId, String storeId, BigDecimal amount, PaymentInstrument instrument) {
        return AsyncResult.error(new NotSupportedException());
    }

    @Override
    protected AsyncResult createPaymentForm(String orderId, String storeId, BigDecimal amount, PaymentInstrument instrument) {
        return AsyncResult.error(new NotSupportedException());
    }

    @Override
    protected AsyncResult payOrder(String orderId, String storeId, BigDecimal amount, InstrumentData data) {
        return AsyncResult.error(new NotSupportedException());
    }

    @Override
    public AsyncResult cancelOrderPayment(String orderId, String storeId) {
        // Cancellation is overridden too, so it sends no request and fails like the other hooks.
        return AsyncResult.error(new NotSupportedException());
    }

    @Override
    protected AsyncResult createInstrument(InstrumentData instrumentData, String storeId) {
        return AsyncResult.error(new NotSupportedException());
    }

    @Override
    protected AsyncResult bindInstrument(PaymentInstrument instrument, String storeId) {
        return AsyncResult.error(new NotSupportedException());
    }

    @Override
    protected AsyncResult loadStoreInstruments(String storeId) {
        // Loading fails rather than returning an empty list, so any caller's error fallback is
        // what supplies instruments.
        return AsyncResult.error(new NotSupportedException());
    }

    @Override
    public PaymentInstrument findInstrument(String token, String instrumentId) {
        // Never finds an instrument, whatever the token or id.
        return null;
    }

    @Override
    protected AsyncResult completePaymentForm(String orderId, String storeId, PaymentInstrument instrument) {
        return AsyncResult.error(new NotSupportedException());
    }

}
