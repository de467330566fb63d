package com.mirotra.customer.core.common.network.errors;

/** Error codes of the server that the app acts on. */
public enum ErrorCode {
    INVALID_REFRESH_TOKEN,
    USER_NOT_LOGGED_IN
}
