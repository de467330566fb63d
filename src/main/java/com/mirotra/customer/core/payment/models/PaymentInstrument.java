package com.mirotra.customer.core.payment.models;

/** A way to pay; the payment issue gives it its fields. */
public class PaymentInstrument {
}
