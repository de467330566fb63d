package com.mirotra.customer.core.order.errors;

import java.util.List;

/** The cart holds items the store's menu no longer has. */
public class OrderItemsInvalidException extends RuntimeException {
    public final List<String> invalidItems;

    public OrderItemsInvalidException(List<String> invalidItems) {
        super("Items not on the menu: " + invalidItems);
        this.invalidItems = invalidItems;
    }
}
