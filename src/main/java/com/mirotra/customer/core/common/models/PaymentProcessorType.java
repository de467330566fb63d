package com.mirotra.customer.core.common.models;

/** The payment service a store's processor talks to. */
public enum PaymentProcessorType {
    DISABLED_PROCESSOR, WEB_FORM, SBP, CARDSTREAM, BCC_KZ, GEIDEA, PAYNT
}
