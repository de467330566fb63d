package com.mirotra.customer.core.payment.errors;

/** A web-form payment that failed or did not end paid. */
public class WebFormPaymentException extends RuntimeException {
    public WebFormPaymentException(String message) {
        super(message);
    }
}
