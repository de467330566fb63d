package com.mirotra.customer.core.order.network.dtos;

import com.mirotra.customer.core.common.models.AvailableCurrency;
import com.mirotra.customer.core.store.network.dtos.MenuItemDto;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

/**
 * A line of an order: a menu item with its chosen options, quantity (or weight) and note. The local prices
 * are the device's estimate; the server sets basePrice and totalPrice.
 */
public class OrderItem {
    public String orderItemId;
    public String menuItemId;
    public String name;
    public String description;
    public String image;
    public String note;
    public int quantity = 1;
    public BigDecimal weight;
    public List<MenuItemDto.Option> options;
    public boolean isModifiersAvailable;
    public BigDecimal localBasePrice;
    public BigDecimal localTotalPrice;
    public BigDecimal totalPrice;
    /** Filled on the device for the cart list. */
    public transient String categoryName;
    public transient AvailableCurrency currency;

    /** Items with options or a weight can be changed in the menu again. */
    public boolean isEditable() {
        return isModifiersAvailable || weight != null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OrderItem && Objects.equals(orderItemId, ((OrderItem) o).orderItemId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(orderItemId);
    }
}
