package menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.order.model.OrderRepository;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.mirotra.customer.core.store.vo.MenuItemVo;

import java.math.BigDecimal;

/**
 * The store's cart as the device keeps it (OrderRepository's current order of the store), for screens that
 * add to it item by item. The order is null while the store has no cart.
 */
public class CartViewModel {
    private final StoreFullDto store;
    private final MutableLiveData<OrderDto> order = new MutableLiveData<>();

    /** vdId, the vending device the cart is for, does not change the store's cart. */
    public CartViewModel(StoreFullDto store, String vdId) {
        this.store = store;
        refresh();
    }

    private OrderRepository orders() {
        return Application.getInstance().getOrderManager();
    }

    public LiveData<OrderDto> getOrder() {
        return order;
    }

    /** Reads the store's cart again. */
    public void refresh() {
        OrderDto cart = orders().getCurrentOrder(store.id, false);
        if (cart != null && cart.store == null) {
            cart.store = store;
        }
        order.setValue(cart);
    }

    /** Adds pieces of the menu item: to its line when the cart has it without options or note, else as a new line. */
    public void addItem(MenuItemVo item, BigDecimal quantity) {
        OrderDto cart = orders().getCurrentOrder(store.id, true);
        OrderItem line = null;
        for (OrderItem orderItem : cart.orderItems) {
            if (item.menuItemId.equals(orderItem.menuItemId) && (orderItem.options == null || orderItem.options.isEmpty())
                    && orderItem.note == null && orderItem.weight == null) {
                line = orderItem;
            }
        }
        if (line == null) {
            line = new OrderItem();
            line.menuItemId = item.menuItemId;
            line.name = item.name;
            line.image = item.image;
            line.quantity = 0;
            line.localBasePrice = item.priceWithPromo;
        }
        line.quantity += quantity.intValue();
        line.localTotalPrice = line.localBasePrice != null ? line.localBasePrice.multiply(BigDecimal.valueOf(line.quantity)) : BigDecimal.ZERO;
        line.totalPrice = line.localTotalPrice;
        orders().saveOrderItem(line, cart.orderId);
        refresh();
    }

    /** Takes the line out of the cart. */
    public void removeItem(OrderItem item) {
        OrderDto cart = orders().getCurrentOrder(store.id, false);
        if (cart != null) {
            cart.orderItems.remove(item);
            orders().saveLocally(cart);
        }
        refresh();
    }
}
