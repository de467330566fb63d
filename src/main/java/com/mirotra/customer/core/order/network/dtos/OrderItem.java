package com.mirotra.customer.core.order.network.dtos;

/** An order's item; the cart issue gives it its fields. */
public class OrderItem {
}
