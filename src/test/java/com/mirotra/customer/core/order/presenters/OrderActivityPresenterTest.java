/*
 * Drives the order screen through checkout against a StubServer seeded by signedIn, and checks
 * both what the screen shows and what the server's copy of the order holds. Most tests start with
 * checkout, which stores the server and the cart in fields. sent then reads the server's current
 * JSON for that cart, so it works only after those fields are set. Steps go through clicks,
 * through list dialogs read with dialogRows and answered with choose, or through direct presenter
 * calls. Each step that reaches the server is awaited with waitUntil before the next one is
 * checked.
 */
package com.mirotra.customer.core.order.presenters;

import static com.mirotra.customer.core.order.Orders.cart;
import static com.mirotra.customer.core.order.Orders.choose;
import static com.mirotra.customer.core.order.Orders.dialogRows;
import static com.mirotra.customer.core.order.Orders.find;
import static com.mirotra.customer.core.order.Orders.open;
import static com.mirotra.customer.core.order.Orders.orders;
import static com.mirotra.customer.core.order.Orders.presenter;
import static com.mirotra.customer.core.order.Orders.serverOrder;
import static com.mirotra.customer.core.order.Orders.signedIn;
import static com.mirotra.customer.core.order.Orders.text;
import static com.mirotra.customer.core.order.Orders.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mirotra.customer.core.common.helpers.AppPreferences;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.views.floorplan.FloorPlanView;
import com.mirotra.customer.core.order.activities.OrderActivity;
import com.mirotra.customer.core.order.network.dtos.GiftItemResponseDto;
import com.mirotra.customer.core.news.ScreenTexts;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.vo.OrderVo;
import com.mirotra.customer.core.payment.models.TipAmount;
import com.mirotra.customer.core.store.network.dtos.MenuItemDto;
import com.mirotra.customer.core.store.network.dtos.StoreLessDto;
import com.mirotra.customer.stub.server.StubServer;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

/**
 * Robolectric runs the activities on the JVM with shadowed framework classes, which lets
 * ShadowDialog and ShadowToast read the dialogs and toasts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityPresenterTest {
    /**
     * The stub server of the current test, set by checkout or at the start of a test; sent and the
     * assertions on server.data read it.
     */
    private StubServer server;
    /**
     * The cart created for the current test; its orderId is the key sent uses to find the server's
     * copy.
     */
    private OrderDto cart;

    /** The checkout of a sent cart of the store. */
    private OrderActivity checkout(String storeId, String total, String... menuItemIds) throws Exception {
        // The cart exists before the screen opens for store_id, and the proceed click waits for
        // both the server's copy and the visible content, so it lands on a loaded cart.
        server = signedIn();
        cart = cart(storeId, menuItemIds);
        OrderActivity activity = open(new Intent().putExtra("store_id", storeId));
        waitUntil("the cart on the server", () -> serverOrder(server, cart.orderId) != null);
        waitUntil("the cart on screen", () -> activity.findViewById(R.id.content_ui).getVisibility() == android.view.View.VISIBLE);
        activity.findViewById(R.id.proceedButton).performClick();
        // endsWith lets delivery or other lines sit above the total, so "14.0" matches a summary
        // ending in "Total: 14.0".
        waitUntil("the checkout", () -> text(activity, R.id.order_summary).endsWith("Total: " + total));
        return activity;
    }

    /**
     * Null until the cart reaches the server, and a NullPointerException if no cart was set up.
     */
    private JsonObject sent() {
        return serverOrder(server, cart.orderId);
    }

    /** A placed order opens in short form; once the cart was sent, it resumes from the server. */
    @Test
    public void loadsOrResumesTheOrder() throws Exception {
        OrderActivity activity = checkout("store-1", "3.0", "miso-soup");
        // A one-element array lets the lambdas write the result. It holds either the emitted
        // OrderVo or the error, and a stored error makes the cast below fail, which surfaces it as
        // the test's failure.
        Object[] loaded = new Object[1];
        presenter(activity).loadOrder().subscribe(order -> loaded[0] = order, error -> loaded[0] = error);
        waitUntil("the resumed order", () -> loaded[0] != null);
        assertEquals(cart.orderId, ((OrderVo) loaded[0]).orderId);
    }

    /** Saved addresses outside every delivery zone are listed but can't be chosen. */
    @Test
    public void addressesOutsideTheDeliveryZonesCannotBeChosen() throws Exception {
        // Miso-soup alone totals 3.0, so the two salmon rolls make up the other 11.0 of 14.0.
        OrderActivity activity = checkout("store-1", "14.0", "salmon-roll", "salmon-roll", "miso-soup");
        activity.findViewById(R.id.order_address).performClick();
        // Both saved addresses are listed, including the one outside every zone, followed by the
        // location row.
        assertEquals(Arrays.asList("Abay Ave 52, apt 14", "Dostyk Ave 5", "Use my location"), dialogRows());
        choose("Dostyk Ave 5");
        // Choosing the outside address only shows the toast; the address row stays unset.
        assertEquals("This address is outside the delivery area", ShadowToast.getTextOfLatestToast());
        assertEquals("Address: choose…", text(activity, R.id.order_address));

        activity.findViewById(R.id.order_address).performClick();
        choose("Abay Ave 52, apt 14");
        // Once an address inside a zone is chosen, the delivery price joins the summary: 14.0 plus
        // 1.5 gives 15.5.
        waitUntil("the delivery price", () -> text(activity, R.id.order_summary).equals("Delivery: 1.5\nTotal: 15.5"));
    }

    /**
     * A gift with only its menu item id and name set.
     */
    private static GiftItemResponseDto gift() {
        GiftItemResponseDto gift = new GiftItemResponseDto();
        gift.menuItemId = "green-tea";
        gift.name = "Green tea";
        return gift;
    }

    /** Options add to an item's price; a gift is kept once the order reaches its amount. */
    @Test
    public void optionsAndGiftsArePriced() throws Exception {
        server = signedIn();
        cart = cart("store-1", "salmon-roll", "salmon-roll");
        // Both options go on the first of the two rolls only.
        cart.orderItems.get(0).options = Arrays.asList(option("ginger"), option("spicy-mayo"));
        cart.gifts = Collections.singletonList(gift());
        OrderActivity activity = open(new Intent().putExtra("store_id", "store-1"));
        waitUntil("the cart on screen", () -> activity.findViewById(R.id.content_ui).getVisibility() == android.view.View.VISIBLE);
        activity.findViewById(R.id.proceedButton).performClick();
        // 13.4 is 2.4 above the 11.0 that two plain salmon rolls reach in the other tests, with
        // the options and the gift added.
        waitUntil("the checkout", () -> text(activity, R.id.order_summary).equals("Total: 13.4"));
        // The gift stays in the server's copy of the order after the cart is sent.
        assertEquals(1, sent().getAsJsonArray("gifts").size());
    }

    private static MenuItemDto.Option option(String id) {
        MenuItemDto.Option option = new MenuItemDto.Option();
        option.id = id;
        return option;
    }


    /** The store's ways to pay and the saved cards are offered; a long press removes a card. */
    @Test
    public void savedCardIsRemoved() throws Exception {
        OrderActivity activity = checkout("store-1", "3.0", "miso-soup");
        activity.findViewById(R.id.order_payment).performClick();
        // Row 0 pays by card in the app, rows 1 and 2 are the saved cards as masked numbers, and
        // the last row pays at the store.
        assertEquals(Arrays.asList("Card in the app", "411111******1111", "550000******0004", "At the store"), dialogRows());
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The listener is called directly, with no view, on position 1, the first saved card.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        choose("Remove card");
        // The removal happens on the server: the c1 binding list ends with two entries.
        waitUntil("the card removed", () -> server.data.getAsJsonObject("bindings").getAsJsonArray("c1").size() == 2);
    }

    /** Notes, instructions, change, the car and party size go with the order. */
    @Test
    public void checkoutDetailsGoToTheServer() throws Exception {
        OrderActivity activity = checkout("store-1", "3.0", "miso-soup");
        // These steps call the presenter directly instead of going through its dialogs.
        OrderActivityPresenter presenter = presenter(activity);
        presenter.onInstructionEntered("No onions");
        // Each change goes to the server whole; waiting keeps two sends from landing out of order.
        waitUntil("the instruction on the server", () -> sent().toString().contains("No onions"));
        // The car id reaches the server, and the next assertions check that the earlier
        // instruction and the slot "7" are there too.
        presenter.onVehicleSelected(true, "A123BC", "7");
        waitUntil("the car on the server", () -> sent().has("customerVehicleId"));
        // The instruction is sent as the first element of an instructions array.
        assertEquals("No onions", sent().getAsJsonArray("instructions").get(0).getAsString());
        assertEquals("7", sent().get("parkingSlot").getAsString());

        // Three guests with a null second argument; the wait confirms partySize reached the
        // server.
        presenter.updatePartySize(3, null);
        waitUntil("the party size on the server", () -> sent().has("partySize"));
        presenter.setLegalAgreementChecked(true);
        // The note row is asserted with no wait, so onNotesEditionDone updates it before
        // returning.
        presenter.onNotesEditionDone("Ring twice", null);
        assertEquals("Note: Ring twice", text(activity, R.id.order_note));
    }

    /** Proceeding asks for what is missing first; paying in the app opens the payment. */
    @Test
    public void proceedAsksForTheAddressThenPays() throws Exception {
        OrderActivity activity = checkout("store-1", "14.0", "salmon-roll", "salmon-roll", "miso-soup");
        // With no address yet, placing the order opens the address dialog instead of paying.
        activity.findViewById(R.id.order_place).performClick();
        assertEquals(Arrays.asList("Abay Ave 52, apt 14", "Dostyk Ave 5", "Use my location"), dialogRows());
        choose("Abay Ave 52, apt 14");
        waitUntil("the delivery price", () -> text(activity, R.id.order_summary).equals("Delivery: 1.5\nTotal: 15.5"));

        // With an address set, a second tap starts the payment screen for this order.
        // peekNextStartedActivity waits without consuming the intent that getNextStartedActivity
        // then takes.
        activity.findViewById(R.id.order_place).performClick();
        waitUntil("the payment opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mirotra.customer.core.payment.activities.PaymentActivity", payment.getComponent().getClassName());
        assertEquals(cart.orderId, payment.getStringExtra("order_id"));
    }


    /** A store that lists no service types still prices the cart, with no order type chosen. */
    @Test
    public void storeWithoutServiceTypesShowsTheCheckout() throws Exception {
        server = signedIn();
        // The key is removed before the cart is created and the screen opened, so the screen reads
        // a store with no service types.
        server.data.getAsJsonArray("stores").get(0).getAsJsonObject().remove("serviceTypes");
        cart = cart("store-1", "miso-soup");
        OrderActivity activity = open(new Intent().putExtra("store_id", "store-1"));
        waitUntil("the cart on screen", () -> activity.findViewById(R.id.content_ui).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.proceedButton).performClick();
        waitUntil("the checkout", () -> text(activity, R.id.order_summary).equals("Total: 3.0"));
        // No order type is preselected, yet the cart is still priced.
        assertEquals("Order type: choose…", text(activity, R.id.order_type));
    }

    /** Take-out times: as soon as possible, in 15 to 60 minutes, or another date; a choice goes to the server. */
    @Test
    public void takeOutTimeIsChosenFromTheOffers() throws Exception {
        OrderActivity activity = checkout("store-1", "3.0", "miso-soup");
        activity.findViewById(R.id.order_type).performClick();
        choose("Take-out");
        // This waits on the cached order, not on the server.
        waitUntil("take-out stored", () -> orders().getCachedOrder(cart.orderId, false).orderType == OrderDto.OrderType.TAKE_OUT);

        activity.findViewById(R.id.order_time).performClick();
        assertEquals(Arrays.asList("As soon as possible", "In 15 minutes", "In 30 minutes", "In 45 minutes", "In 60 minutes", "Other date…"),
                dialogRows());
        choose("In 30 minutes");
        waitUntil("the time on the server", () -> sent().has("deliveryTime"));
        // Integer division truncates, so a time 29 minutes 40 seconds ahead gives 29. The 28 to 30
        // range allows for the time that passes after the choice.
        long minutes = (DateFormatter.parse(sent().get("deliveryTime").getAsString()).getTime() - System.currentTimeMillis()) / 60_000;
        assertTrue(String.valueOf(minutes), minutes >= 28 && minutes <= 30);

        activity.findViewById(R.id.order_time).performClick();
        choose("Other date…");
        // "Other date…" opens a date picker, which is dismissed without picking a date.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.order_time).performClick();
        choose("As soon as possible");
        // "As soon as possible" removes deliveryTime from the server's copy instead of sending a
        // time.
        waitUntil("no time on the server", () -> !sent().has("deliveryTime"));
        assertEquals("Time: As soon as possible", text(activity, R.id.order_time));
    }

    /** A dine-in table is picked on a floor plan (a reserved one can't be), then the party size. */
    @Test
    public void tableIsPickedOnAFloorPlan() throws Exception {
        OrderActivity activity = checkout("store-3", "7.0", "ramen");
        // A fixed future time is sent through the presenter and awaited before the tables are
        // opened.
        presenter(activity).onDeliveryTimeSelected(DateFormatter.parse("2030-01-05T18:30:00"));
        waitUntil("the time on the server", () -> sent().has("deliveryTime"));

        activity.findViewById(R.id.order_table).performClick();
        // The plan list is a RecyclerView in the latest dialog's window; both must exist before
        // its rows are read.
        waitUntil("the floor plans", () -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class) != null);
        View plans = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ScreenTexts.of(plans).containsAll(Arrays.asList("Main hall", "3 tables", "Terrace", "1 tables")));
        // The first row, Main hall, opens its floor plan.
        find(plans, RecyclerView.class).getChildAt(0).performClick();
        waitUntil("the plan", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), FloorPlanView.class) != null);
        FloorPlanView plan = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), FloorPlanView.class);
        // With width 0 the scale below would be 0, and every tap would land at the origin.
        waitUntil("the plan laid out", () -> plan.getWidth() > 0);
        // Pixels per plan unit, taking the plan as 10 by 6 units fitted by the smaller ratio. A
        // 1000 by 300 view gives min(100, 50) = 50, so (6.5, 2) becomes (325, 100).
        float scale = Math.min(plan.getWidth() / 10f, plan.getHeight() / 6f);
        tap(plan, 6.5f * scale, 2f * scale);
        // The table at (6.5, 2) is reserved, so the dialog stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The table at (2, 1.75) is free; choosing it sends tableId t1 and labels the row "Table:
        // 1".
        tap(plan, 2f * scale, 1.75f * scale);
        waitUntil("the table on the server", () -> sent().has("tableId"));
        assertEquals("t1", sent().get("tableId").getAsString());
        assertEquals("Table: 1", text(activity, R.id.order_table));

        activity.findViewById(R.id.order_party_size).performClick();
        // The party size shows at once after choosing, with no wait.
        choose("4");
        assertEquals("Guests: 4", text(activity, R.id.order_party_size));
    }

    /**
     * Sends only an ACTION_UP at the point, with down and event times 0 and no meta state, so the
     * view must act on the up alone. The main looper is then idled so that work posted by the
     * touch runs before the caller asserts.
     */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
