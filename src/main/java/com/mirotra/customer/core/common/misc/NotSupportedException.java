package com.mirotra.customer.core.common.misc;

/** An operation the current payment processor does not offer. */
public class NotSupportedException extends RuntimeException {
    public NotSupportedException() {
        super();
    }

    public NotSupportedException(String message) {
        super(message);
    }
}
