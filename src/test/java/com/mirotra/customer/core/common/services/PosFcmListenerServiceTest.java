/*
 * Drives PosFcmListenerService directly with hand-built RemoteMessages. It checks what reaches the
 * Robolectric shadow of the NotificationManager, the order listeners registered in PushRegistry,
 * and which refreshed tokens the stub server receives. setUp creates a fresh service and captures
 * the manager and its shadow before each test. push turns alternating key/value strings into the
 * message's data map.
 */
package com.mirotra.customer.core.common.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.mirotra.customer.core.auth.network.dto.LoginResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.push.PushRegistry;
import com.mirotra.customer.core.order.push.payloads.OrderStatusChangedPayload;
import com.mirotra.customer.stub.AppTest;
import com.mirotra.customer.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PosFcmListenerServiceTest {
    private PosFcmListenerService service;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Built through Robolectric so the service's create step has run before any message is
        // delivered.
        service = Robolectric.buildService(PosFcmListenerService.class).create().get();
        manager = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /**
     * Arguments come in pairs: each even index is a key and the next index is its value. An odd
     * count would read past the end of the array.
     */
    private static RemoteMessage push(String... keysAndValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("app@fcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            builder.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void orderStatusPushIsShownOnTheChannelAndReachesTheOrdersListeners() {
        List<OrderStatusChangedPayload> heard = new ArrayList<>();
        // The listener is keyed with an upper-case id while the pushes carry "order-7". The
        // assertions below still expect both pushes to arrive here.
        PushRegistry.getInstance().addListener("ORDER-7", heard::add);

        service.onMessageReceived(push("type", "ORDER_STATUS_CHANGED", "orderId", "order-7", "body", "Your order is ready"));
        // The second push has the same type and order id, so it replaces the first notification
        // rather than adding one. Only one notification remains, and it carries the later text.
        service.onMessageReceived(push("type", "ORDER_STATUS_CHANGED", "orderId", "order-7", "body", "Your order is on its way"));

        assertEquals("Orders and offers", manager.getNotificationChannel("chid").getName());
        assertEquals(1, notifications.size());
        // Notifications are looked up by tag and id. The tag is the push type and the id is the
        // order id's hashCode.
        Notification shown = notifications.getNotification("ORDER_STATUS_CHANGED", "order-7".hashCode());
        assertEquals("chid", shown.getChannelId());
        // The title is fixed and not taken from the push, which carries none.
        assertEquals("Your order", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your order is on its way", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(2, heard.size());
        assertEquals("order-7", heard.get(0).orderId);
    }

    @Test
    public void eachOtherPushGetsItsOwnNotification() {
        service.onMessageReceived(push("type", "NEWS", "title", "We opened", "body", "A new place downtown"));
        // NEWS and PROMO pushes each get their own notification. The PROMO push has no title and
        // is expected to get the default "New offer".
        service.onMessageReceived(push("type", "PROMO", "body", "Two rolls for one"));

        assertEquals(2, notifications.size());
        assertTrue(notifications.getAllNotifications().stream()
                .anyMatch(n -> "New offer".equals(n.extras.getString(Notification.EXTRA_TITLE))));
    }

    @Test
    public void pushOfUnknownOrNoTypeShowsNothing() {
        service.onMessageReceived(push("type", "SURVEY", "body", "Rate us"));
        // Neither an unrecognized type nor a missing type produces a notification.
        service.onMessageReceived(push("body", "No type"));

        assertEquals(0, notifications.size());
    }

    @Test
    public void refreshedTokenIsSentOnlyWhenLoggedIn() throws Exception {
        // auth.pushTokens in the stub server's data collects every token the server is sent.
        JsonObject tokens = StubServer.start().data.getAsJsonObject("auth").getAsJsonObject("pushTokens");
        service.onNewToken("before-login");
        CustomerInfoDto credentials = new CustomerInfoDto();
        credentials.email = "anna@example.com";
        credentials.password = "secret1";
        // Logs in through the API by blocking on the Single, then registers the account so the
        // service sees a signed-in customer.
        LoginResponse login = Application.getComponent().getApiComponent().login(credentials).toBlocking().value().result;
        AppAccount.addAccount(new AppAccount(credentials.email), login, Application.getContext());

        service.onNewToken("after-login");
        // The token is sent asynchronously, so the test polls until the server has it. Only then
        // does it check that the pre-login token never arrived.
        AppTest.waitFor(() -> tokens.has("after-login"));
        assertFalse(tokens.has("before-login"));
    }
}
