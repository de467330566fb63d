package com.mirotra.customer.core.order.push.payloads;

/** The data of an order-status push. */
public class OrderStatusChangedPayload {
    public String orderId;

    public com.mirotra.customer.core.order.network.dtos.OrderDto.PaymentStatus payStatus;
}
