/*
 * Tests the order screen against the stub server, each test signing in through Orders first. The
 * intent picks the starting mode: a store id opens that store's cart, while an order id with
 * repeat_order, open_checkout or from_payment opens a past order to copy, the checkout, or the
 * return from a payment. The tests click through the screen and its list dialogs, wait on the
 * texts it shows, and check the outcome in the local order cache and in the server's stored JSON.
 */
package com.mirotra.customer.core.order.activities;

import static com.mirotra.customer.core.order.Orders.cart;
import static com.mirotra.customer.core.order.Orders.choose;
import static com.mirotra.customer.core.order.Orders.dialogRows;
import static com.mirotra.customer.core.order.Orders.open;
import static com.mirotra.customer.core.order.Orders.orders;
import static com.mirotra.customer.core.order.Orders.presenter;
import static com.mirotra.customer.core.order.Orders.serverOrder;
import static com.mirotra.customer.core.order.Orders.signedIn;
import static com.mirotra.customer.core.order.Orders.text;
import static com.mirotra.customer.core.order.Orders.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.mirotra.customer.core.news.ScreenTexts;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.stub.server.StubServer;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * A store id alone opens the store's current cart.
     */
    private static Intent forStore(String storeId) {
        return new Intent().putExtra("store_id", storeId);
    }

    /** A store's cart is sent, priced, delivered to a saved address and placed, paying at the store. */
    @Test
    public void storeCartBecomesAPlacedOrder() throws Exception {
        StubServer server = signedIn();
        OrderDto cart = cart("store-1", "salmon-roll", "salmon-roll", "miso-soup");
        OrderActivity activity = open(forStore("store-1"));
        ScreenTexts.waitFor(activity.findViewById(R.id.order_cart), "2 × salmon-roll");

        activity.findViewById(R.id.proceedButton).performClick();
        // Proceeding sends the cart for pricing: with one miso soup at 3.0, as opensAtTheCheckout
        // shows, two salmon rolls at 5.5 each give 14.0.
        waitUntil("the priced checkout", () -> text(activity, R.id.order_summary).equals("Total: 14.0"));
        // Before any choice the checkout offers delivery, paid by card in the app.
        assertEquals("Order type: Delivery", text(activity, R.id.order_type));
        assertEquals("Payment: Card in the app", text(activity, R.id.order_payment));

        activity.findViewById(R.id.order_address).performClick();
        choose("Abay Ave 52, apt 14");
        // The saved address adds 1.5 for delivery, raising the total from 14.0 to 15.5.
        waitUntil("the delivery price", () -> text(activity, R.id.order_summary).equals("Delivery: 1.5\nTotal: 15.5"));
        activity.findViewById(R.id.order_payment).performClick();
        choose("At the store");
        waitUntil("paying at the store", () -> text(activity, R.id.order_payment).equals("Payment: At the store"));
        // Paying at the store reaches the server's copy of the order as paymentType UNKNOWN.
        waitUntil("paying at the store on the server", () -> serverOrder(server, cart.orderId).toString().contains("\"paymentType\":\"UNKNOWN\""));

        activity.findViewById(R.id.order_place).performClick();
        waitUntil("the placed order", () -> text(activity, R.id.order_summary).equals("Your order is placed"));
        // The placed order keeps the chosen address, a1 on the server, and the local cache no
        // longer holds it.
        assertEquals("a1", serverOrder(server, cart.orderId).get("deliveryAddressId").getAsString());
        assertNull(orders().getCachedOrder(cart.orderId, false));
    }

    /** Repeating a past order puts its items into a new cart of its store. */
    @Test
    public void repeatsAPastOrder() throws Exception {
        StubServer server = signedIn();
        // A past order of three green teas is written straight into the server's data, with the
        // first store of the data attached as its store.
        server.data.getAsJsonObject("orders").add("past", JsonParser.parseString("{\"orderId\": \"past\", \"storeId\": \"store-1\", "
                + "\"orderItems\": [{\"orderItemId\": \"i1\", \"menuItemId\": \"green-tea\", \"name\": \"Green tea\", \"quantity\": 3}]}"));
        server.data.getAsJsonObject("orders").getAsJsonObject("past").add("store", server.data.getAsJsonArray("stores").get(0));

        // repeat_order copies the past order's lines into a new cart: they show, but the
        // presenter's order id is no longer past.
        OrderActivity activity = open(new Intent().putExtra("order_id", "past").putExtra("repeat_order", true));
        ScreenTexts.waitFor(activity.findViewById(R.id.order_cart), "3 × Green tea");
        assertFalse("past".equals(presenter(activity).getOrderId()));
    }

    /** Opened at the checkout the order shows at once. */
    @Test
    public void opensAtTheCheckout() throws Exception {
        signedIn();
        OrderDto cart = cart("store-1", "miso-soup");
        // The cart is priced first so that the server holds the order the checkout screen then
        // loads.
        OrderActivity cartScreen = open(forStore("store-1"));
        ScreenTexts.waitFor(cartScreen.findViewById(R.id.order_cart), "1 × miso-soup");
        cartScreen.findViewById(R.id.proceedButton).performClick();
        waitUntil("the order on the server", () -> text(cartScreen, R.id.order_summary).equals("Total: 3.0"));

        // A second screen opened with the order id and open_checkout shows the 3.0 total without
        // any proceed click.
        OrderActivity checkout = open(new Intent().putExtra("order_id", cart.orderId).putExtra("open_checkout", true));
        waitUntil("the checkout", () -> text(checkout, R.id.order_summary).equals("Total: 3.0"));
    }

    /** A cart older than a day starts afresh, empty. */
    @Test
    public void cartOlderThanADayStartsAfresh() throws Exception {
        signedIn();
        OrderDto cart = cart("store-1", "miso-soup");
        // Moving the creation date back 25 hours makes the stored cart more than a day old.
        cart.dateCreated = new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
        orders().saveLocally(cart);

        OrderActivity activity = open(forStore("store-1"));
        waitUntil("the fresh cart", () -> activity.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(orders().getCachedOrder(cart.orderId, false).orderItems.isEmpty());
        // The cart keeps its id but loses its lines, and its creation date is reset to now,
        // checked to within a minute.
        assertTrue(System.currentTimeMillis() - orders().getCachedOrder(cart.orderId, false).dateCreated.getTime() < 60_000);
    }

    /** On pause the draft is saved, with the items the store no longer sells; clearing empties the cart for good. */
    @Test
    public void cartDraftIsSavedOnPauseAndCleared() throws Exception {
        StubServer server = signedIn();
        server.data.getAsJsonArray("stores").get(0).getAsJsonObject().getAsJsonArray("serviceTypes").remove(1);
        OrderDto cart = cart("store-1", "miso-soup", "sake");
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, forStore("store-1")).setup();
        OrderActivity activity = controller.get();
        waitUntil("the cart on screen", () -> activity.findViewById(R.id.content_ui) != null
                && activity.findViewById(R.id.content_ui).getVisibility() == View.VISIBLE);
        // Pausing writes the draft into the "orders" preferences under the order id; the saved
        // JSON lists unavailable items while the cached order's list stays empty.
        controller.pause();
        String saved = activity.getSharedPreferences("orders", 0).getString(cart.orderId, "");
        assertTrue(saved, saved.contains("\"unavailableOrderItems\":[{"));
        assertTrue(orders().getCachedOrder(cart.orderId, false).unavailableOrderItems.isEmpty());

        controller.resume();
        // The cancel button empties the cart: the empty view shows, proceed hides, and the cached
        // order has no lines left.
        activity.findViewById(R.id.cancelButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_ui).getVisibility());
        assertFalse(activity.findViewById(R.id.proceedButton).isShown());
        assertTrue(orders().getCachedOrder(cart.orderId, false).orderItems.isEmpty());
    }

    /** Back from the payment the order's state is fetched from the server, then the screen closes. */
    @Test
    public void closesAfterPayment() throws Exception {
        StubServer server = signedIn();
        OrderDto cart = cart("store-1", "miso-soup");
        Object[] sent = new Object[1];
        // updateOrder sends the cart to the server; either outcome fills sent, so the wait also
        // ends on an error.
        orders().updateOrder(cart, true).subscribe(order -> sent[0] = order, error -> sent[0] = error);
        waitUntil("the order on the server", () -> sent[0] != null);
        // The note is added only to the server's copy, so seeing it later in the cached order
        // shows that the screen fetched the order.
        serverOrder(server, cart.orderId).addProperty("note", "Paid");

        // Orders.open returns as soon as the screen is finishing, which from_payment leads to once
        // the order is fetched.
        OrderActivity activity = open(new Intent().putExtra("order_id", cart.orderId).putExtra("from_payment", true));
        waitUntil("the screen closed", activity::isFinishing);
        assertEquals("Paid", orders().getCachedOrder(cart.orderId, false).note);
    }
}
