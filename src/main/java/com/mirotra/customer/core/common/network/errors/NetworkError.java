package com.mirotra.customer.core.common.network.errors;

/** A failed request to the POS server. */
public class NetworkError extends RuntimeException {
    public NetworkError(String message) {
        super(message);
    }
}
