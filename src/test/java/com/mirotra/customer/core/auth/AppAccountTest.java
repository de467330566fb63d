/*
 * Robolectric tests of AppAccount against a stub server started per test: login keeps the tokens
 * on the device account, refresh tells accepted tokens from rejected ones, logout ends the server
 * session and the account and queues a push-token removal, and user data needs the account. Checks
 * read the server's state as JSON, and tearDown drains the looper, cancels work and clears
 * Firebase so that nothing carries into the next test.
 */
package com.mirotra.customer.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.mirotra.customer.core.auth.error.RefreshTokenMissingError;
import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.mirotra.customer.core.auth.network.dto.LoginResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.workers.PushTokenRemoveWorker;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppAccountTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // The account manager's removal callbacks of a logout end it; run them before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        // WorkManager outlives the test: a logout's pending push-token removal would remove the next test's token.
        WorkManager.getInstance(Application.getContext()).cancelAllWork();
        // FirebaseApp.initializeApp throws when the default app already exists, so the app the
        // push test creates is removed here.
        FirebaseApp.clearInstancesForTest();
    }

    private JsonObject auth() {
        // The stub's live auth state: sessions and pushTokens keyed by token, plus refreshTokens;
        // tests read it and replace parts of it directly.
        return server.data.getAsJsonObject("auth");
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 polls 10 ms apart, about ten seconds, idling the main looper each time so
        // posted callbacks run; the closing assert fails the test on timeout.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Signs Anna in on the server and keeps her session on the device account, as the sign-in screen does. */
    private LoginResponse login() {
        CustomerInfoDto credentials = new CustomerInfoDto();
        credentials.email = "anna@example.com";
        credentials.password = "secret1";
        // toBlocking().value() waits for the Single; no device account exists until addAccount
        // below.
        LoginResponse response = Application.getComponent().getApiComponent().login(credentials).toBlocking().value().result;
        AppAccount.addAccount(new AppAccount(credentials.email), response, Application.getContext());
        return response;
    }

    @Test
    public void loginKeepsTheSessionOnTheDeviceAccount() {
        assertFalse(AppAccount.isLoggedIn());
        LoginResponse response = login();

        assertTrue(AppAccount.isLoggedIn());
        assertEquals(response.accessToken, AppAccount.getToken());
        assertEquals(response.refreshToken, AppAccount.getRefreshToken());
        // The stored expiry is a string, and it must contain the response's expiry as
        // DateFormatter writes it.
        assertTrue(AppAccount.getRefreshTokenExpired().contains(
                com.mirotra.customer.core.common.helpers.DateFormatter.format(response.refreshTokenExpired)));
        assertTrue(response.refreshTokenExpired.after(new Date()));
        // The network layer sends the token: the server knows whose session it is.
        assertTrue(auth().getAsJsonObject("sessions").has(AppAccount.getToken()));
    }

    @Test
    public void refreshingTellsAValidSessionFromARejectedOne() {
        login();
        String oldToken = AppAccount.getToken();

        assertTrue(AppAccount.refreshToken().toBlocking().first());
        assertNotEquals(oldToken, AppAccount.getToken());
        assertTrue(auth().getAsJsonObject("sessions").has(AppAccount.getToken()));

        // An empty refreshTokens object makes the server reject every refresh token, and refresh
        // then emits false instead of failing.
        auth().add("refreshTokens", new JsonObject());
        assertFalse(AppAccount.refreshToken().toBlocking().first());
    }

    @Test
    public void refreshingWithoutAStoredTokenFails() {
        try {
            // With no login there is no stored token; the test expects the thrown RuntimeException
            // to carry RefreshTokenMissingError as its cause.
            AppAccount.refreshToken().toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof RefreshTokenMissingError);
        }
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndTheDevice() throws Exception {
        login();
        String token = AppAccount.getToken();
        WorkManager work = WorkManager.getInstance(Application.getContext());
        // A baseline count, since WorkManager may still list earlier removal jobs; logout must add
        // exactly one.
        int removals = work.getWorkInfosByTag("PushTokenRemoveWorker").get().size();
        AppAccount.logout();

        assertFalse(AppAccount.isLoggedIn());
        // The server logout and the account removal finish asynchronously, so each is polled.
        waitFor(() -> !auth().getAsJsonObject("sessions").has(token));
        waitFor(() -> AppAccount.getAccount(Application.getContext()) == null);
        assertEquals(removals + 1, work.getWorkInfosByTag("PushTokenRemoveWorker").get().size());
        // In the background the app is not brought forward.
        assertNull(shadowOf(Application.getContext()).getNextStartedActivity());
    }

    @Test
    public void pushTokenIsRegisteredAfterLoginAndRemovedAfterLogout() throws Exception {
        // This is the only test that initializes Firebase; its push token is registered after
        // login.
        FirebaseApp.initializeApp(Application.getContext());
        login();
        // Registration happens in the background, so the test waits until the server holds exactly
        // one push token.
        waitFor(() -> auth().getAsJsonObject("pushTokens").size() == 1);
        String token = auth().getAsJsonObject("pushTokens").keySet().iterator().next();
        assertEquals("c1", auth().getAsJsonObject("pushTokens").get(token).getAsString());

        AppAccount.logout();
        // What the worker enqueued by the logout does, here on a thread of the test's own.
        Thread removal = new Thread(() -> PushTokenRemoveWorker.removePushToken(Application.getContext()));
        removal.start();
        removal.join();
        waitFor(() -> !auth().getAsJsonObject("pushTokens").has(token));
    }

    @Test
    public void userDataNeedsTheAccount() {
        try {
            // Before any login there is no account, so setUserData throws with the localized
            // local_account_not_exist_details text as its details.
            AppAccount.setUserData("key", "value");
            fail();
        } catch (PosAccountNotExistsException e) {
            assertEquals(Application.getContext().getString(com.yumasoft.ypos.rashensushen.customer.R.string.local_account_not_exist_details),
                    e.getDetails(Application.getContext()));
        }
        login();
        AppAccount.setUserData("key", "value");
        assertEquals("value", AppAccount.getUserData("key"));
        assertNull(AppAccount.getUserData("other"));
    }

    @Test
    public void logoutWithoutAnAccountLetsTheNextLoginCount() {
        // Logout with no account and a null activity must not stop the next login from counting.
        AppAccount.logoutWithActivity(null);
        login();

        assertTrue(AppAccount.isLoggedIn());
    }
}
