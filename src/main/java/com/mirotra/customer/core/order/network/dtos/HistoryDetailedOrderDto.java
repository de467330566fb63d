package com.mirotra.customer.core.order.network.dtos;

/** A placed order as the history shows it; the history issue gives it its fields. */
public class HistoryDetailedOrderDto {
    public String orderId;
}
