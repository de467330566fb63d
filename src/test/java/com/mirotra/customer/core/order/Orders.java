/*
 * Helpers shared by the order tests, built on the stub server and the app's own components.
 * signedIn comes first in each test: it starts the server and logs in through the app's API, so
 * later requests go out as that customer. cart, orders and serverOrder give the local and the
 * server side of an order; open, text, find, dialogRows and choose drive the order screen and its
 * list dialogs. The waits run the main looper in 50 ms slices with short real sleeps, since work
 * finishes both on the looper and on background threads.
 */
package com.mirotra.customer.core.order;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.mirotra.customer.core.auth.network.dto.LoginResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.order.activities.OrderActivity;
import com.mirotra.customer.core.order.model.OrderRepository;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.mirotra.customer.core.order.presenters.OrderActivityPresenter;
import com.mirotra.customer.stub.server.StubServer;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers of the order tests: a signed-in customer, a store's cart, the order screen, its dialogs. */
public final class Orders {
    private Orders() {
    }

    /** Starts the server stand-in and signs Anna (customer c1) in. */
    public static StubServer signedIn() throws Exception {
        StubServer server = StubServer.start();
        CustomerInfoDto credentials = new CustomerInfoDto();
        credentials.email = "anna@example.com";
        credentials.password = "secret1";
        // The login call blocks until the reply arrives, so the account below is registered with a
        // real login result; a failed login throws and ends the test here.
        LoginResponse login = Application.getComponent().getApiComponent().login(credentials).toBlocking().value().result;
        AppAccount.addAccount(new AppAccount(credentials.email), login, Application.getContext());
        return server;
    }

    public static OrderRepository orders() {
        return Application.getAppComponent().orderRepository();
    }

    /** The store's cart holding one of each menu item named (a name twice is two pieces). */
    public static OrderDto cart(String storeId, String... menuItemIds) {
        OrderDto cart = orders().getCurrentOrder(storeId, true);
        for (String menuItemId : menuItemIds) {
            OrderItem line = null;
            // The loop keeps the last line whose menu item id matches, so among duplicate lines
            // the later one gets the extra piece.
            for (OrderItem item : cart.orderItems) {
                line = item.menuItemId.equals(menuItemId) ? item : line;
            }
            if (line != null) {
                // For "miso-soup" given twice, the second pass finds the line the first pass
                // created and raises its quantity, which the order screen shows as "2 ×
                // miso-soup".
                line.quantity++;
            } else {
                line = new OrderItem();
                line.menuItemId = menuItemId;
                // The name is the id itself, which is why the order tests look for texts such as
                // "1 × miso-soup".
                line.name = menuItemId;
                orders().saveOrderItem(line, cart.orderId);
            }
        }
        // Saving at the end stores the raised quantities together with the cart.
        orders().saveLocally(cart);
        return cart;
    }

    public static OrderActivity open(Intent intent) {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // Returns once the proceed button exists, or as soon as the screen is finishing, as it
        // does when opened back from a payment.
        waitUntil("the order screen", () -> activity.isFinishing() || activity.findViewById(R.id.proceedButton) != null);
        return activity;
    }

    public static OrderActivityPresenter presenter(OrderActivity activity) {
        return (OrderActivityPresenter) activity.getOrderPresenter();
    }

    /** The order as the server keeps it. */
    public static JsonObject serverOrder(StubServer server, String orderId) {
        // Returns the server's own JSON object, so changes made to it are what the server answers
        // next, as closesAfterPayment relies on.
        return server.data.getAsJsonObject("orders").getAsJsonObject(orderId);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws, ending the test with the name of what was awaited.
        fail("waited in vain for " + what);
    }

    public static String text(OrderActivity activity, int id) {
        View view = activity.findViewById(id);
        // A missing or hidden view reads as an empty string, so waits can compare texts without a
        // null check.
        return view != null && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, depth-first in child order, and the
        // first match wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows of the dialog shown last, waiting for it. */
    public static List<String> dialogRows() {
        // Only a showing AlertDialog with a list counts, so a plain message dialog is waited past.
        waitUntil("a dialog with rows", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is the adapter's item turned to text, the form choose compares against.
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** Taps the row of the dialog shown last. */
    public static void choose(String row) {
        int position = dialogRows().indexOf(row);
        if (position < 0) {
            // A missing row fails with the rows that were offered.
            fail(row + " not among " + dialogRows());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) dialog).getListView();
        // Clicks through the list's item listener with the row's index as both position and id.
        list.performItemClick(list.getChildAt(position), position, position);
        // Idling the looper runs the screen's reaction to the choice before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
