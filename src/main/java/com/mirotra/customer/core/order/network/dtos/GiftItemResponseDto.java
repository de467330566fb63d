package com.mirotra.customer.core.order.network.dtos;

/** A gift the store adds to an order for free, as the server lists it. */
public class GiftItemResponseDto {
    public String menuItemId;
    public String name;
    public int quantity = 1;
}
