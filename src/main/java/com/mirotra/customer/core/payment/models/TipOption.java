package com.mirotra.customer.core.payment.models;

/** A tip choice; the payment issue gives it its fields. */
public class TipOption {
}
