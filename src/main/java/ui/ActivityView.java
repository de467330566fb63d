/*
 * Calls the order screen answers: showing and rebinding the order, refreshing the cart, progress
 * and error display, pickers for time, table, party size, vehicle, store and address, editing
 * notes and instructions, opening the menu, cart, payment, gifts and login screens, expanding and
 * collapsing, and the end states of a placed order, a closed store, contact checks and closing.
 */
package ui;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.common.helpers.EventBus;
import com.mirotra.customer.core.common.misc.ActionSheetItem;
import com.mirotra.customer.core.common.misc.DialogItem;
import com.mirotra.customer.core.common.models.Address;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.mirotra.customer.core.order.vo.OrderVo;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.store.misc.AddNewAddressParams;
import com.mirotra.customer.core.store.network.dtos.MenuItemDto;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;

import java.util.Date;
import java.util.List;

/** The order screen as its presenter drives it. */
public interface ActivityView {
    /**
     * These three give the presenter the screen's event bus, a holder for its Rx subscriptions and
     * string resources by id.
     */
    EventBus getEventBus();

    void addSubscription(rx.Subscription subscription);

    String getString(int resId);

    void showOrder(OrderVo order);

    void bindOrder(OrderVo order);

    void onOrderResumed();

    void updateCart();

    void showProgress(boolean show);

    void stopLoading();

    void showError(Throwable error);

    void showLoadingError(Throwable error);

    void showActionSheet(List<ActionSheetItem> items);

    void showDialogItems(List<DialogItem> items);

    void showDateTimePicker(Date date, String title, boolean timeOnly);

    void selectTable(String tableId, String floorPlanId);

    void selectPartySize(Integer partySize);

    void selectVehicle();

    void selectStore(String storeId, String storeName);

    void selectStoreForAddress(String tenantId, String orderTypeFilter, Date deliveryTime);

    void openAddNewAddress(AddNewAddressParams params);

    void openAddressEditor(Address address);

    void editNote(String note);

    void editItemNote(String orderItemId, String note, boolean editable);

    void showInstructions(List<String> instructions, boolean editable);

    void showInstructionInput();

    /**
     * Gets the cart line together with its store and menu item, so the item screen opens on an
     * existing line.
     */
    void openMenuItem(OrderItem item, StoreFullDto store, MenuItemDto menuItem);

    void openOrderEditor(OrderDto order, StoreFullDto store);

    void openPaymentMethods();

    /**
     * Payment opens for an order id with the instrument chosen for it.
     */
    void openPayment(String orderId, PaymentInstrument instrument);

    void openGifts();

    void openMenu();

    void openCart(String orderId, boolean animated);

    void openLogin();

    void showFragment(Fragment fragment);

    void expand(boolean animated);

    void collapse(boolean animated);

    void showOrderPlaced();

    void showStoreClosed(StoreFullDto store);

    void showContactVerification();

    void showUnverifiedContact();

    void showUnsupportedAction();

    void closeOrder();

    void close();
}
