package com.mirotra.customer.core.common.network.errors;

/** An error the server answered; the cart issue gives it its fields. */
public class ApiError {
}
