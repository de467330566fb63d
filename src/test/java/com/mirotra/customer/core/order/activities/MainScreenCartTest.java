/*
 * Checks reaching the cart from the main screen, once on a tablet-sized configuration and once on
 * a phone. Both tests sign in through Orders, drive MainActivity until it starts the order screen,
 * take that started intent and open OrderActivity with it through Orders.open. The phone test goes
 * on through the whole checkout, from changing a line's quantity to finding the placed order first
 * in the history.
 */
package com.mirotra.customer.core.order.activities;

import static com.mirotra.customer.core.order.Orders.cart;
import static com.mirotra.customer.core.order.Orders.choose;
import static com.mirotra.customer.core.order.Orders.find;
import static com.mirotra.customer.core.order.Orders.open;
import static com.mirotra.customer.core.order.Orders.signedIn;
import static com.mirotra.customer.core.order.Orders.text;
import static com.mirotra.customer.core.order.Orders.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.history.fragments.OrderHistoryFragment;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.core.news.ScreenTexts;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.stub.Screen;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenCartTest {

    /** The main screen's Cart (the tablet's bar) counts the active cart's items and opens it. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void mainScreenCartOpensTheActiveCart() throws Exception {
        signedIn();
        // "miso-soup" twice makes one line of two pieces, which the bar counts as 2 and the cart
        // shows as "2 × miso-soup".
        OrderDto cart = cart("store-1", "miso-soup", "miso-soup");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the home screen", () -> main.getCurrentFragment() != null);
        main.attachToolbar(new Toolbar(main));
        View root = main.getWindow().getDecorView();
        // The bar appears late, so its Cart label is awaited before the count is read from the
        // Compose view.
        waitUntil("the bar", () -> Screen.texts(root).contains("Cart"));
        assertTrue(Screen.texts(main.findViewById(R.id.compose_view)).contains("2"));
        assertTrue(Screen.click(root, "Cart"));
        Intent started = cartOpened(main);
        // The started intent carries the cart's own order id, so the order screen opens exactly
        // that cart.
        assertEquals(cart.orderId, started.getStringExtra("order_id"));
        OrderActivity activity = open(started);
        ScreenTexts.waitFor(activity.findViewById(R.id.order_cart), "2 × miso-soup");
    }

    /**
     * Takes started activities one by one until one carries an order id, skipping the rest; the
     * one-element array keeps the found intent across rounds, so a later null poll cannot lose it.
     */
    private static Intent cartOpened(MainActivity main) {
        Intent[] started = new Intent[1];
        waitUntil("the cart opened", () -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            started[0] = next != null && next.hasExtra("order_id") ? next : started[0];
            return started[0] != null;
        });
        return started[0];
    }

    private static AlertDialog dialog() {
        // Returns whichever AlertDialog is latest and showing, so after a click it gives the
        // dialog that click opened.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * On a phone: two items added on the store screen, the cart opened from their summary, the line with options set
     * to three, the order placed (paying at the store) and first in the history.
     */
    @Test
    public void storeScreenCartIsEditedPlacedAndFirstInTheHistory() throws Exception {
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openMenu(main, "store-1");
        // The menu is ready once its list holds three rows; the test uses the first two.
        waitUntil("the menu", () -> main.findViewById(R.id.storeMenuContainer) != null
                && find(main.findViewById(R.id.storeMenuContainer), RecyclerView.class).getChildCount() == 3);
        RecyclerView menu = find(main.findViewById(R.id.storeMenuContainer), RecyclerView.class);
        // The first menu item opens an options dialog, where a row is picked and OK adds the item.
        menu.getChildAt(0).performClick();
        dialog().getListView().performItemClick(null, 0, 0); // Salmon roll with extra ginger
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second item's dialog is only confirmed, with no option picked.
        menu.getChildAt(1).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The store screen's cart summary starts the order screen, caught as a started intent.
        main.findViewById(R.id.cartSummary).performClick();
        OrderActivity activity = open(cartOpened(main));
        ScreenTexts.waitFor(activity.findViewById(R.id.order_cart), "1 × Salmon roll");
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        ((EditText) dialog().findViewById(android.R.id.edit)).setText("3");
        // After the first cart line is tapped and 3 typed into its dialog, OK sets the Salmon roll
        // line to three pieces.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenTexts.waitFor(activity.findViewById(R.id.order_cart), "3 × Salmon roll");

        activity.findViewById(R.id.proceedButton).performClick();
        // Proceeding sends the cart to be priced; the wait ends when the 21.0 total shows.
        waitUntil("the priced checkout", () -> text(activity, R.id.order_summary).equals("Total: 21.0"));
        activity.findViewById(R.id.order_address).performClick();
        // The saved address adds a 1.5 delivery charge, which makes the history total 22.50 from
        // the 21.0 subtotal.
        choose("Abay Ave 52, apt 14");
        activity.findViewById(R.id.order_payment).performClick();
        choose("At the store");
        waitUntil("paying at the store", () -> text(activity, R.id.order_payment).equals("Payment: At the store"));
        activity.findViewById(R.id.order_place).performClick();
        waitUntil("the placed order", () -> text(activity, R.id.order_summary).equals("Your order is placed"));

        // The history is shown in the main activity, and the wait lasts until its list holds four
        // rows.
        main.showContentFragment(new OrderHistoryFragment(), true);
        waitUntil("the history", () -> main.findViewById(R.id.historyList) != null && ((RecyclerView) main.findViewById(R.id.historyList)).getChildCount() == 4);
        List<String> first = Screen.texts(((RecyclerView) main.findViewById(R.id.historyList)).getChildAt(0));
        // The first row must be the new order: status New and total 22.50.
        assertTrue(first.toString(), first.get(0).startsWith("Order #1042") && first.toString().contains("New · Total: 22.50"));
    }
}
