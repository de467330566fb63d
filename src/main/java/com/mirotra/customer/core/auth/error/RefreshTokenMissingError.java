package com.mirotra.customer.core.auth.error;

/** A token refresh was asked for while no refresh token is stored. */
public class RefreshTokenMissingError extends Exception {
    public RefreshTokenMissingError() {
        super("No refresh token stored");
    }
}
