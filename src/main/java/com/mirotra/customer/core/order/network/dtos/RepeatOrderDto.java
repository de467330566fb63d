package com.mirotra.customer.core.order.network.dtos;

/** The request to put a past order's items into a new cart. */
public class RepeatOrderDto {
    public final String orderId;

    public RepeatOrderDto(String orderId) {
        this.orderId = orderId;
    }
}
