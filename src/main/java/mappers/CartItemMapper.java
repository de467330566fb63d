/*
 * Builds the cart's row list from an order and marks each row with whether the store still sells
 * its item. The cart can then show both kinds of row in one list, available items first.
 */
package mappers;

import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderItem;

import java.util.ArrayList;
import java.util.List;

/** The cart's rows: the order's items, then the items the store no longer sells. */
public final class CartItemMapper {
    public static class CartItem {
        public final OrderItem item;
        public final boolean unavailable;

        CartItem(OrderItem item, boolean unavailable) {
            this.item = item;
            this.unavailable = unavailable;
        }
    }

    private CartItemMapper() {
    }

    public static List<CartItem> map(OrderDto order) {
        List<CartItem> rows = new ArrayList<>();
        // A null order gives an empty list, and a null unavailable list is treated as empty.
        // orderItems itself must not be null.
        if (order != null) {
            for (OrderItem item : order.orderItems) {
                rows.add(new CartItem(item, false));
            }
            for (OrderItem item : order.unavailableOrderItems != null ? order.unavailableOrderItems : new ArrayList<OrderItem>()) {
                rows.add(new CartItem(item, true));
            }
        }
        return rows;
    }
}
