/*
 * Checks that when the last order is closed and has no review, the profile shows a review prompt
 * in place of the order's tracking card, and that tapping it starts the review activity for that
 * order.
 */
package com.mirotra.customer.core.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.core.order.activities.OrderReviewActivity;
import com.mirotra.customer.stub.AppTest;
import com.mirotra.customer.stub.Screen;
import com.mirotra.customer.stub.server.HistoryRoutes;

import org.junit.After;
import org.junit.Test;

public class OrderReviewCardTest extends AppTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    /** The last order closed without a review: the profile asks for one (nothing is tracked) and opens the order's review. */
    @Test
    public void closedUnreviewedOrderAsksForAReview() throws Exception {
        // The status is set before the activity starts, so the profile loads the order already
        // closed.
        HistoryRoutes.setStatus(server, "hist-1", "CLOSED");
        MainActivity activity = OrderCardTest.openProfile("Send a review");
        View root = activity.getWindow().getDecorView();
        assertFalse(Screen.texts(root).toString().contains("Order #1041"));
        assertTrue(Screen.click(root, "Send a review"));
        // Robolectric records started activities instead of launching them; the next one recorded
        // is the review screen, which must carry the order id in its order_id extra.
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("hist-1", review.getStringExtra("order_id"));
    }
}
