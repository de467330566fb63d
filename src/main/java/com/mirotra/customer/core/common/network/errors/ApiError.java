package com.mirotra.customer.core.common.network.errors;

/** An error the server answered. */
public class ApiError {
}
