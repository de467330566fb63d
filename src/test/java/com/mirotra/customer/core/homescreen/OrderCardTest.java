/*
 * Drives MainActivity to the profile of a signed-in customer and checks the last order's card: its
 * title and status line, their change once the order's status is set on the server and a status
 * push is built, and the tap that opens the order's details. openProfile is also used by the
 * review-card test, so it returns only once the given text shows.
 */
package com.mirotra.customer.core.homescreen;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.firebase.FirebaseApp;
import com.mirotra.customer.core.common.push.PushNotificationType;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.core.order.fragments.OrderDetailsFragment;
import com.mirotra.customer.core.profile.ProfileViewModelTest;
import com.mirotra.customer.core.profile.fragments.ProfileFragment;
import com.mirotra.customer.stub.AppTest;
import com.mirotra.customer.stub.Screen;
import com.mirotra.customer.stub.server.HistoryRoutes;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The profile's cards of the last order on a phone: the order being made and its tracking. */
public class OrderCardTest extends AppTest {

    @After
    public void tearDown() {
        // FirebaseApp keeps its instances in static state for the whole JVM; clearing them after
        // each test keeps one test's instance from carrying into the next.
        FirebaseApp.clearInstancesForTest();
    }

    /** The profile of a signed-in customer, once the given text shows. */
    static MainActivity openProfile(String shown) throws Exception {
        ProfileViewModelTest.signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the first content fragment, so the profile is shown over the start screen
        // rather than before it is placed.
        waitFor(() -> activity.getCurrentFragment() != null);
        activity.showContentFragment(new ProfileFragment(), true);
        // The profile's data comes from the server on other threads, so the wait is on the
        // expected text, not on the fragment being attached.
        waitFor(() -> Screen.texts(activity.getWindow().getDecorView()).contains(shown));
        return activity;
    }

    @Test
    public void newOrderIsShownAndTrackedThroughItsStatusPushes() throws Exception {
        MainActivity activity = openProfile("Order #1041, Dec 18, 2026, 10:15 AM: New");
        View root = activity.getWindow().getDecorView();
        assertTrue(Screen.texts(root).toString(), Screen.texts(root).contains("New · Total: 12.50 KZT"));

        // The status is first changed on the server, then the status-changed notification is built
        // for the same order id; the card is expected to show the new status in both its title and
        // its status line.
        HistoryRoutes.setStatus(server, "hist-1", "READY");
        PushNotificationType.ORDER_STATUS_CHANGED.createNotificationBuilder(Map.of("orderId", "hist-1"), activity);
        waitFor(() -> Screen.texts(root).containsAll(List.of("Order #1041, Dec 18, 2026, 10:15 AM: Ready", "Ready · Total: 12.50 KZT")));

        // Tapping the status line opens the order's details screen.
        assertTrue(Screen.click(root, "Ready · Total"));
        waitFor(() -> activity.getCurrentFragment() instanceof OrderDetailsFragment);
    }
}
