package com.mirotra.customer.core.store.injection.presenter;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.order.model.OrderRepository;
import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.mirotra.customer.core.store.vo.MenuItemVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import options.CartItemOptions;

/**
 * The store screen's cart: the menu items added to it, each with its price, options and note; each also goes
 * into the store's cart on the device (OrderRepository), which the cart screen opens.
 */
public class StorePresenter {
    public static class CartLine {
        public final MenuItemVo item;
        public final BigDecimal price;
        public final CartItemOptions options;
        public final String serviceMode;
        public final String note;

        CartLine(MenuItemVo item, BigDecimal price, CartItemOptions options, String serviceMode, String note) {
            this.item = item;
            this.price = price;
            this.options = options;
            this.serviceMode = serviceMode;
            this.note = note;
        }
    }

    public final List<CartLine> cart = new ArrayList<>();
    public String storeId;

    public void addMenuItem(MenuItemVo item, BigDecimal price, CartItemOptions options, String serviceMode, String note) {
        cart.add(new CartLine(item, price, options, serviceMode, note));
        OrderItem line = new OrderItem();
        line.menuItemId = item.menuItemId;
        line.name = item.name;
        line.image = item.image;
        line.note = note;
        line.options = options.options;
        line.isModifiersAvailable = !item.hasNoModifiers();
        line.localBasePrice = price;
        line.localTotalPrice = price.add(options.modifiersPrice);
        line.totalPrice = line.localTotalPrice;
        OrderRepository orders = Application.getInstance().getOrderManager();
        orders.saveOrderItem(line, orders.getCurrentOrder(storeId, true).orderId);
    }

    /** What the cart costs: each item's price with its options. */
    public BigDecimal getTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (CartLine line : cart) {
            total = total.add(line.price).add(line.options.modifiersPrice);
        }
        return total;
    }
}
