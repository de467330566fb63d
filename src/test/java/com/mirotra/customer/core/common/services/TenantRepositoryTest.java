/*
 * Tests the app's TenantProvider against the stub server. It covers the settings derived from a
 * loaded tenant, the defaults with nothing loaded, the local alias, the main-store lookup, and
 * load retry, fallback and timeout. setUp replaces RxJava's computation scheduler with one that
 * runs delayed actions at once and records each delay, so retry waits can be checked without
 * waiting. tearDown undoes that replacement. await subscribes and pumps the main looper until the
 * Single succeeds or fails.
 */
package com.mirotra.customer.core.common.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.misc.MapType;
import com.mirotra.customer.core.common.models.AvailableCurrency;
import com.mirotra.customer.core.common.models.CountryCodes;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.store.network.dtos.TenantFullDto;
import com.mirotra.customer.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Single;
import rx.Subscription;
import rx.functions.Action0;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class TenantRepositoryTest {
    private StubServer server;
    /**
     * The provider taken from the app component, so state it caches carries between loads within a
     * test.
     */
    private TenantProvider tenants;
    /** Delays asked of the computation scheduler (the retry waits); they run at once. */
    private final List<Long> delays = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        tenants = Application.getComponent().getTenantProvider();
        // Every computation scheduler becomes a wrapper around the immediate scheduler. Untimed
        // actions are passed straight through; timed ones are logged and then run without delay.
        RxJavaHooks.setOnComputationScheduler(scheduler -> new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = Schedulers.immediate().createWorker();
                return new Worker() {
                    @Override
                    public Subscription schedule(Action0 action) {
                        return worker.schedule(action);
                    }

                    @Override
                    public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
                        // Stored in milliseconds, so a two-second retry wait appears as 2000.
                        delays.add(unit.toMillis(delayTime));
                        return worker.schedule(action);
                    }

                    @Override
                    public void unsubscribe() {
                        worker.unsubscribe();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return worker.isUnsubscribed();
                    }
                };
            }
        });
    }

    @After
    public void tearDown() {
        // Restores the real schedulers so the hook does not leak into other tests.
        RxJavaHooks.reset();
    }

    private JsonObject serverTenant() {
        // The first tenant in the server's live data. Tests edit it in place, and the next load
        // sees the change.
        return server.data.getAsJsonArray("tenants").get(0).getAsJsonObject();
    }

    /** Runs the main looper, where the repository hands its results on, until the load has ended. */
    private TestSubscriber<Object> await(Single<?> single) throws InterruptedException {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        single.subscribe(subscriber);
        // Gives up after 500 rounds of idling plus a 10 ms sleep, about 5 s. The loop stops early
        // once the subscriber has completed or errored, and a successful Single counts as a
        // completion. If neither happens, the subscriber is returned anyway and the caller's
        // get(0) fails.
        for (int i = 0; i < 500 && subscriber.getCompletions() + subscriber.getOnErrorEvents().size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return subscriber;
    }

    private TenantFullDto load() throws InterruptedException {
        // false asks for a fresh load instead of the cached tenant. The first emitted value is the
        // tenant.
        return (TenantFullDto) await(tenants.getTenantFull(false)).getOnNextEvents().get(0);
    }

    @Test
    public void tenantSettingsComeFromTheServer() throws Exception {
        TenantFullDto tenant = load();

        assertEquals("Sushi Bar", tenant.getName());
        assertTrue(tenants.isOrderingEnabled());
        assertTrue(tenants.isPremium());
        assertFalse(tenants.isAdsEnabled());
        // For this active tenant the allowed state is FALSE. The inactive tenant in the test below
        // yields TRUE.
        assertEquals(Boolean.FALSE, tenants.getAllowedState().toBlocking().value());
        assertEquals(CountryCodes.KAZ, tenants.getCountry());
        assertEquals(AvailableCurrency.KZT, tenants.getCurrency());
        assertTrue(tenants.isCisCountry());
        assertEquals(MapType.YANDEX_ENTERPRISE, tenants.getMapType());
        assertTrue(tenants.isYandexMap());
        assertEquals("yandex-key-tenant", tenants.getApiKey());
        assertEquals("google-key-tenant", tenants.getGoogleMapApiKey());
        assertEquals("appmetrica-key-tenant", tenants.getAppMetricaApiKey());
        assertEquals("/images/tenant-logo.png", tenants.getLogoUrl());
        assertEquals("store-1", tenants.getMainStoreId());
        assertEquals("Sushi Bar", tenants.getTenantNameSingle().toBlocking().value());
        // Passing true returns the very instance from the last load, with no new request.
        assertSame(tenant, tenants.getTenantFull(true).toBlocking().value());
    }

    @Test
    public void localAliasOutlivesReloads() throws Exception {
        load();
        // With no alias set, the tenant id is empty.
        assertEquals("", tenants.getTenantId());

        tenants.setTenantAlias("my-place").toBlocking().value();
        assertEquals("my-place", tenants.getTenantId());

        // A fresh server load still carries the alias set locally, and the id keeps it.
        assertEquals("my-place", load().getLocalAlias());
        assertEquals("my-place", tenants.getTenantId());
    }

    @Test
    public void inactiveTenantIsBlockedAndGoogleMapsServeOtherCountries() throws Exception {
        JsonObject tenant = serverTenant();
        tenant.addProperty("active", false);
        tenant.addProperty("country", "GBR");
        // Removing the first external map, together with a non-CIS country, leads to Google maps.
        // The map API key then falls back to the Google key.
        tenant.getAsJsonArray("externalMaps").remove(0);
        load();

        assertEquals(Boolean.TRUE, tenants.getAllowedState().toBlocking().value());
        assertFalse(tenants.isCisCountry());
        assertEquals(MapType.GOOGLE, tenants.getMapType());
        assertFalse(tenants.isYandexMap());
        assertEquals("google-key-tenant", tenants.getApiKey());
    }

    @Test
    public void mainStoreAvailabilityIsLookedUpByItsId() throws Exception {
        load();
        assertEquals(Boolean.TRUE, tenants.getMainStoreSingle().toBlocking().value());

        // store-2 is a store the server knows, and it yields FALSE, unlike store-1.
        serverTenant().getAsJsonObject("settings").addProperty("mainStoreId", "store-2");
        load();
        assertEquals(Boolean.FALSE, tenants.getMainStoreSingle().toBlocking().value());

        // A main store the server does not know counts as no main store.
        serverTenant().getAsJsonObject("settings").addProperty("mainStoreId", "store-9");
        load();
        assertEquals(Boolean.TRUE, tenants.getMainStoreSingle().toBlocking().value());
    }

    @Test
    public void noTenantGivesDefaults() {
        // No load has run in this test, so each getter returns its built-in default.
        assertFalse(tenants.isOrderingEnabled());
        assertEquals(MapType.GOOGLE, tenants.getMapType());
        assertEquals("default-map-key", tenants.getApiKey());
        assertEquals("default-map-key", tenants.getGoogleMapApiKey());
        assertEquals("", tenants.getMainStoreId());
    }

    @Test
    public void failedLoadIsRetriedTwiceThenFailsWithTheServerError() throws Exception {
        // An empty tenants array makes the server answer with a TENANT_NOT_FOUND error.
        server.data.add("tenants", new JsonArray());

        TestSubscriber<Object> subscriber = await(tenants.getTenantFull(false));

        // Two waits of 2000 ms mean two retries, so three attempts in all before the error is
        // delivered.
        assertEquals(List.of(2000L, 2000L), delays);
        PosErrorContainer error = (PosErrorContainer) subscriber.getOnErrorEvents().get(0);
        assertEquals("TENANT_NOT_FOUND", error.getErrors().get(0).code);
        // The message names the host the tenant was requested for.
        assertEquals("No tenant tenant.example", error.getMessage());
    }

    @Test
    public void failedLoadFallsBackToTheSavedTenant() throws Exception {
        load();
        // The rename is made and then the array is emptied, so the next load fails. After its two
        // retries, the load returns the tenant saved from the first load, still "Sushi Bar".
        serverTenant().addProperty("name", "Renamed");
        JsonArray saved = server.data.getAsJsonArray("tenants");
        server.data.add("tenants", new JsonArray());

        assertEquals("Sushi Bar", load().getName());
        assertEquals(2, delays.size());

        // Puts back the same array, now holding the renamed tenant, so a successful load replaces
        // the saved copy.
        server.data.add("tenants", saved);
        assertEquals("Renamed", load().getName());
    }

    @Test
    public void unansweredLoadTimesOutAfterThirtySecondsEachTry() throws Exception {
        load();
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        synchronized (server) {
            // The server answers nothing while its lock is held.
            tenants.getTenantFull(false).subscribe(subscriber);
            // At 29 s of looper time nothing has arrived yet, so one try allows at least 30 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
            assertEquals(0, subscriber.getValueCount());
            // 62 more seconds brings the total to 91 s, enough for three 30 s tries, because the
            // retry waits run at once. The last failure then falls back to the tenant saved by the
            // first load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        }

        assertEquals(List.of(2000L, 2000L), delays);
        assertEquals("Sushi Bar", ((TenantFullDto) subscriber.getOnNextEvents().get(0)).getName());
    }
}
