package com.mirotra.customer.core.payment.models;

/** A card as the customer entered it, to be bound with the store's payment processor. */
public class InstrumentData {
    public String maskedPan;
}
