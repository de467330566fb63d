package com.mirotra.customer.core.common.network.errors;

/** Error codes of the server that the app acts on. */
public enum ErrorCode {
    INVALID_REFRESH_TOKEN,
    USER_NOT_LOGGED_IN,
    // The order's errors
    CONTACT_NOT_VERIFIED,
    STORE_CLOSED,
    INVALID_ORDER_STATUS,
    ORDER_TYPE_NOT_SUPPORTED,
    MIN_DELIVERY_AMOUNT,
    ADDRESS_NOT_IN_DELIVERY_ZONE,
    UNEXPECTED_ERROR
}
