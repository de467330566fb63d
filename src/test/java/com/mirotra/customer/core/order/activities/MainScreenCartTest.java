package com.mirotra.customer.core.order.activities;

import static com.mirotra.customer.core.order.Orders.cart;
import static com.mirotra.customer.core.order.Orders.open;
import static com.mirotra.customer.core.order.Orders.signedIn;
import static com.mirotra.customer.core.order.Orders.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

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

@RunWith(RobolectricTestRunner.class)
public class MainScreenCartTest {

    /** The main screen's Cart (the tablet's bar) counts the active cart's items and opens it. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void mainScreenCartOpensTheActiveCart() throws Exception {
        signedIn();
        OrderDto cart = cart("store-1", "miso-soup", "miso-soup");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the home screen", () -> main.getCurrentFragment() != null);
        main.attachToolbar(new Toolbar(main));
        View root = main.getWindow().getDecorView();
        waitUntil("the bar", () -> Screen.texts(root).contains("Cart"));
        assertTrue(Screen.texts(main.findViewById(R.id.compose_view)).contains("2"));
        assertTrue(Screen.click(root, "Cart"));
        Intent[] started = new Intent[1];
        waitUntil("the cart opened", () -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            started[0] = next != null && next.hasExtra("order_id") ? next : started[0];
            return started[0] != null;
        });
        assertEquals(cart.orderId, started[0].getStringExtra("order_id"));
        OrderActivity activity = open(started[0]);
        ScreenTexts.waitFor(activity.findViewById(R.id.order_cart), "2 × miso-soup");
    }
}
