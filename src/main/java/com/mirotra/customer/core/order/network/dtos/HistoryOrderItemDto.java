package com.mirotra.customer.core.order.network.dtos;

import java.math.BigDecimal;

/** One line of a placed order. */
public class HistoryOrderItemDto {
    public String menuItemId;
    public String name;
    public String note;
    public int quantity;
    public BigDecimal totalPrice;
}
