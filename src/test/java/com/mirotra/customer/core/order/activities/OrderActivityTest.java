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

    private static Intent forStore(String storeId) {
        return new Intent().putExtra("store_id", storeId);
    }

    /** A cart older than a day starts afresh, empty. */
    @Test
    public void cartOlderThanADayStartsAfresh() throws Exception {
        signedIn();
        OrderDto cart = cart("store-1", "miso-soup");
        cart.dateCreated = new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
        orders().saveLocally(cart);

        OrderActivity activity = open(forStore("store-1"));
        waitUntil("the fresh cart", () -> activity.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(orders().getCachedOrder(cart.orderId, false).orderItems.isEmpty());
        assertTrue(System.currentTimeMillis() - orders().getCachedOrder(cart.orderId, false).dateCreated.getTime() < 60_000);
    }
}
