/*
 * UI tests for order history, driven by clicking and by polling with waitFor from AppTest.
 * openOrder must run first: it builds MainActivity, shows OrderHistoryFragment, waits for three
 * rows, clicks the row whose text holds the order number, and waits for the details. Tests then
 * press buttons and check either the screen text or the server's stored order through
 * HistoryRoutes. The review test builds OrderReviewActivity on its own with an order_id extra.
 */
package com.mirotra.customer.core.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.push.PushRegistry;
import com.mirotra.customer.core.history.fragments.OrderHistoryFragment;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.core.order.activities.OrderReviewActivity;
import com.mirotra.customer.core.order.fragments.OrderDetailsFragment;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.push.payloads.OrderStatusChangedPayload;
import com.mirotra.customer.stub.AppTest;
import com.mirotra.customer.stub.Screen;
import com.mirotra.customer.stub.server.HistoryRoutes;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The order history jobs through MainActivity (and OrderReviewActivity) against the server stand-in. */
public class OrderHistoryTest extends AppTest {
    /**
     * Set by openOrder. text and shown read from it, so they need openOrder to have run first.
     */
    private MainActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A view that is missing counts as not shown.
     */
    private boolean shown(int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private String status(String orderId) {
        // Reads the status from the server's stored data rather than from the screen.
        return HistoryRoutes.order(server.data, orderId).get("status").getAsString();
    }

    /** The history list from the drawer's destination, then the order's row. */
    private void openOrder(String number) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the first content fragment before replacing it with the history list.
        waitFor(() -> activity.getCurrentFragment() != null);
        activity.showContentFragment(new OrderHistoryFragment(), true);
        // Waits for the list to exist and hold three rows, the number of orders the stub server
        // serves.
        waitFor(() -> activity.findViewById(R.id.historyList) != null && ((RecyclerView) activity.findViewById(R.id.historyList)).getChildCount() == 3);
        RecyclerView list = activity.findViewById(R.id.historyList);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches on all of a row's texts joined together. If the number matches no row,
            // nothing is clicked and the wait below times out.
            if (String.join("|", Screen.texts(list.getChildAt(i))).contains("Order #" + number)) {
                list.getChildAt(i).performClick();
            }
        }
        // The repeat button becoming visible marks the order details as loaded.
        waitFor(() -> activity.getCurrentFragment() instanceof OrderDetailsFragment && shown(R.id.repeatButton));
    }

    @Test
    public void historyListOpensAPlacedOrderWithItsLines() throws Exception {
        openOrder("1041");
        assertTrue(text(R.id.orderTitle).startsWith("Order #1041"));
        assertEquals("New", text(R.id.orderStatus));
        assertTrue(text(R.id.orderStore).startsWith("Sushi Bar Central\nAbay Ave 10, Almaty"));
        activity.findViewById(R.id.detailsButton).performClick();
        // The item lines appear only after the details button is pressed. The first argument
        // prints the actual text if the check fails.
        assertTrue(text(R.id.orderItems), text(R.id.orderItems).startsWith("Salmon roll × 2"));
        assertTrue(text(R.id.orderItems).contains("No wasabi"));
    }

    @Test
    public void statusPushRefreshesTheOrder() throws Exception {
        openOrder("1041");
        // The server's status is changed first, so the refresh that the push triggers reads READY.
        // The screen then shows "Ready" and hides the cancel button.
        HistoryRoutes.setStatus(server, "hist-1", "READY");
        OrderStatusChangedPayload payload = new OrderStatusChangedPayload();
        payload.orderId = "hist-1";
        PushRegistry.getInstance().onOrderStatusChanged(payload);
        waitFor(() -> "Ready".equals(text(R.id.orderStatus)));
        assertFalse(shown(R.id.cancelButton));
    }

    @Test
    public void newOrderIsCancelledAndTheScreenCloses() throws Exception {
        openOrder("1041");
        activity.findViewById(R.id.cancelButton).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof OrderHistoryFragment);
        // Cancelling closes the details, returns to the history list, and stores CANCELED on the
        // server.
        assertEquals("CANCELED", status("hist-1"));
    }

    @Test
    public void failedOrderIsSentAgainAndItsCallbackEnablesRetryAgain() throws Exception {
        openOrder("1032");
        View retry = activity.findViewById(R.id.retryButton);
        retry.performClick();
        // The retry button is disabled as soon as it is clicked. It is enabled again only once the
        // resend's callback arrives.
        assertFalse(retry.isEnabled());
        waitFor(() -> "New".equals(text(R.id.orderStatus)) && retry.isEnabled());
        assertEquals("NEW", status("hist-2"));
        // After one resend, the server's attempt counter reads 1.
        assertEquals(1, HistoryRoutes.order(server.data, "hist-2").get("attempt").getAsInt());
    }

    @Test
    public void repeatedOrderBecomesTheCartWithNamesMatchedByMenuItem() throws Exception {
        // The first line (Dragon roll) is off the menu now, so the new cart has only the salmon roll.
        openOrder("1017");
        activity.findViewById(R.id.repeatButton).performClick();
        Intent[] opened = new Intent[1];
        waitFor(() -> {
            // Drains every started intent, since other activities may be started as well, and
            // keeps the one for OrderActivity.
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith(".OrderActivity")) {
                    opened[0] = next;
                }
            }
            return opened[0] != null;
        });
        Intent started = opened[0];
        // The new cart is fetched from the order manager's cache by the order_id the OrderActivity
        // intent carries.
        OrderDto cart = Application.getInstance().getOrderManager().getCachedOrder(started.getStringExtra("order_id"), false);
        assertEquals(1, cart.orderItems.size());
        assertEquals("Salmon roll", cart.orderItems.get(0).name);
        assertEquals("Extra ginger", cart.orderItems.get(0).note);
        assertEquals("store-1", cart.store.id);
    }

    @Test
    public void notificationsAreToggledAndTheStoreAddressOpensInMaps() throws Exception {
        openOrder("1032");
        activity.findViewById(R.id.notificationsSwitch).performClick();
        // Polls until the server's stored flag for the order turns true.
        waitFor(() -> HistoryRoutes.order(server.data, "hist-2").get("notificationsEnabled").getAsBoolean());
        activity.findViewById(R.id.orderStore).performClick();
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // Tapping the store opens a geo: ACTION_VIEW with the store's coordinates and a query that
        // starts with its address.
        assertTrue(maps.getDataString(), maps.getDataString().startsWith("geo:43.2383,76.9456?q=Abay"));
    }

    @Test
    public void reviewShowsTheClosedOrderReadOnlyAndReturnsOk() throws Exception {
        Intent intent = new Intent(Application.getContext(), OrderReviewActivity.class).putExtra("order_id", "hist-3");
        ActivityController<OrderReviewActivity> controller = Robolectric.buildActivity(OrderReviewActivity.class, intent).setup();
        OrderReviewActivity review = controller.get();
        waitFor(() -> review.findViewById(R.id.orderReview) != null && review.findViewById(R.id.orderReview).getVisibility() == View.VISIBLE);
        assertEquals("Your rating: 5 of 5. Fresh and fast", ((TextView) review.findViewById(R.id.orderReview)).getText().toString());
        // Without is_editable, the closed order is shown read-only and the repeat action is
        // hidden.
        assertEquals(View.GONE, review.findViewById(R.id.repeatButton).getVisibility());
        review.findViewById(R.id.doneButton).performClick();
        assertTrue(review.isFinishing());
        // Pressing Done finishes the activity with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());

        // Asked for as editable, the order comes with its actions.
        OrderReviewActivity editable = Robolectric.buildActivity(OrderReviewActivity.class, intent.putExtra("is_editable", true)).setup().get();
        // A new activity is built from the same intent, now with is_editable set to true.
        waitFor(() -> editable.findViewById(R.id.orderReview) != null && editable.findViewById(R.id.orderReview).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, editable.findViewById(R.id.repeatButton).getVisibility());
    }
}
