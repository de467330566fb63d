package com.mirotra.customer.core.payment.models;

/**
 * A way to pay: here a saved card, known to the payment processor by its binding id.
 */
public class PaymentInstrument {
    private final String id;

    public PaymentInstrument(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
