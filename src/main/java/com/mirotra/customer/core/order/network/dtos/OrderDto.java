package com.mirotra.customer.core.order.network.dtos;

/** An order as the server sends it; the cart issue gives it its fields. */
public class OrderDto {

    /** How the order is served; the cart issue gives it its values. */
    public enum OrderType {
    }
}
