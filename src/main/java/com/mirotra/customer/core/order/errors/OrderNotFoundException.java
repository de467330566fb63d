package com.mirotra.customer.core.order.errors;

/** No order to work on: the screen was opened without an order id (minimal version from the payment issue; the cart issue owns it). */
public class OrderNotFoundException extends RuntimeException {
    public OrderNotFoundException() {
        super("Order not found");
    }
}
