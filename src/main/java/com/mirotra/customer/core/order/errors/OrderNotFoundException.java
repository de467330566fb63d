package com.mirotra.customer.core.order.errors;

/** No order to work on: the screen was opened without an order id. */
public class OrderNotFoundException extends RuntimeException {
    public OrderNotFoundException() {
        super("Order not found");
    }
}
