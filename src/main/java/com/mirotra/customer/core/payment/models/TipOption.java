package com.mirotra.customer.core.payment.models;

/** A tip choice. */
public class TipOption {
}
