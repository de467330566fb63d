/*
 * Exercises MainActivity against the AppTest server data: the screen it starts on and returns to
 * after server errors, the drawer's items per tenant and account, the tablet bar, back handling,
 * deep links and notification extras, observeStore's results, navigation for stores, promos and
 * links, the search filter handed back to the screen that asked for it, the notification
 * permission request, and the toolbar and drawer lock. launch builds the activity from an intent
 * and waits for its first content fragment; shown advances the main looper by 50 ms before reading
 * the current fragment, so navigation checks see the committed transaction.
 */
package com.mirotra.customer.core.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.mirotra.customer.core.auth.activities.AuthActivity;
import com.mirotra.customer.core.common.Constants;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.fragments.MenuFragment;
import com.mirotra.customer.core.promo.fragments.PromoListContainerFragment;
import com.mirotra.customer.core.common.helpers.AppFlags;
import com.mirotra.customer.core.common.models.DrawerItem;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.storage.SessionStorage;
import com.mirotra.customer.core.history.fragments.OrderHistoryFragment;
import com.mirotra.customer.core.homescreen.fragments.HomeScreenFragment;
import com.mirotra.customer.core.legal.fragments.LegalFragment;
import com.mirotra.customer.core.main.errors.StoreNotFoundException;
import com.mirotra.customer.core.pin.ui.PinScreen;
import com.mirotra.customer.core.profile.fragments.ProfileFragment;
import com.mirotra.customer.core.promo.network.dto.PromoLessDto;
import com.mirotra.customer.core.store.entity.SearchFilter;
import com.mirotra.customer.core.store.fragments.StoreFragment;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.mirotra.customer.stub.AppTest;
import com.mirotra.customer.stub.Screen;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.CopyOnWriteArrayList;
import java.time.Duration;
import java.util.List;

public class MainActivityTest extends AppTest {
    /**
     * Application context used to build intents and to reach the account manager.
     */
    private final Context app = ApplicationProvider.getApplicationContext();

    /** A screen that takes the search filter back. */
    public static class FilterTarget extends Fragment {
        /**
         * Holds the data of a result with the search-filter request code and RESULT_OK; any other
         * result sets it to null.
         */
        Intent result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            result = requestCode == Constants.REQUEST_SEARCH_FILTER && resultCode == Activity.RESULT_OK ? data : null;
        }
    }

    private ActivityController<MainActivity> launch(Intent intent) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // setup() brings the activity to resumed, but the first content fragment is placed later,
        // so launch also waits for it.
        waitFor(() -> controller.get().getCurrentFragment() != null);
        return controller;
    }

    private MainActivity launch() throws InterruptedException {
        return launch(new Intent(app, MainActivity.class)).get();
    }

    private static Fragment shown(MainActivity activity) {
        // Fragment transactions are posted to the main looper; 50 ms of looper time lets a pending
        // one commit before the current fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity.getCurrentFragment();
    }

    /** The next activity started with the given extra, skipping others (e.g. the permission request). */
    private static Intent started(Activity activity, String extra) {
        Intent intent;
        // Drains Robolectric's queue of started activities until one has the extra, returning null
        // if the queue runs out; the skipped intents are removed, so later checks no longer see
        // them.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !intent.hasExtra(extra));
        return intent;
    }

    @After
    public void resetFlags() {
        // minimizeOnBack is static, so a test that sets it would otherwise leave it set for the
        // tests after it.
        AppFlags.minimizeOnBack = false;
    }

    @Test
    public void startsOnThePickedScreenAndReloadsHomeAfterAServerError() throws Exception {
        MainActivity home = launch();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeScreenFragment);

        // extra_show_profile carries a drawer menu id, here the profile's, and picks the first
        // screen shown.
        MainActivity activity = launch(new Intent(app, MainActivity.class).putExtra("extra_show_profile", DrawerItem.PROFILE.menuId)).get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ProfileFragment);
        // A server error on a screen other than a store reloads the home screen.
        activity.onServerError(null);
        assertTrue(shown(activity) instanceof HomeScreenFragment);

        // A store screen stays: only the drawer reloads.
        activity.onStoreSelected(store("store-1"));
        shown(activity);
        activity.onServerError(null);
        assertTrue(shown(activity) instanceof StoreFragment);
    }

    @Test
    public void drawerShowsWhatTenantAndUserHaveAndSwapsTheContent() throws Exception {
        MainActivity guest = launch();
        guest.attachToolbar(new Toolbar(guest));
        RecyclerView list = guest.findViewById(R.id.left_drawer);
        // The drawer is filled from tenant data on other threads, so the test waits for five rows
        // for a guest before reading their texts.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(List.of("Almaty", "Home", "Menu", "Promotions", "Order history"), drawerTexts(guest));

        // Position 3 is Promotions in the list above, counting Almaty as 0; the fragment it opens
        // carries the promo drawer item's tag.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> guest.getCurrentFragment() instanceof PromoListContainerFragment);
        assertEquals(DrawerItem.PROMO.tag, guest.getCurrentFragment().getTag());
        guest.findViewById(R.id.legal_information).performClick();
        assertTrue(shown(guest) instanceof LegalFragment);

        // A signed-in user gets the profile; a tenant without ordering loses menu and history.
        shadowOf(AccountManager.get(app)).addAccount(new Account("user", app.getPackageName()));
        server.data.getAsJsonArray("stores").get(0).getAsJsonObject().addProperty("available", false);
        MainActivity user = launch();
        user.attachToolbar(new Toolbar(user));
        waitFor(() -> ((RecyclerView) user.findViewById(R.id.left_drawer)).getAdapter().getItemCount() == 4);
        assertEquals(List.of("Almaty", "Home", "Promotions", "Profile"), drawerTexts(user));

        // A tenant with the drawer off (once reloaded) shows no items.
        server.data.getAsJsonArray("tenants").get(0).getAsJsonObject().addProperty("drawerEnabled", false);
        Object[] reloaded = new Object[1];
        // The one-element array takes the tenant or the error, so the wait ends whether the reload
        // succeeds or fails.
        Application.getComponent().getTenantProvider().getTenantFull(false).subscribe(tenant -> reloaded[0] = tenant, error -> reloaded[0] = error);
        waitFor(() -> reloaded[0] != null);
        MainActivity off = launch();
        off.attachToolbar(new Toolbar(off));
        RecyclerView offList = off.findViewById(R.id.left_drawer);
        waitFor(() -> offList.getAdapter().getItemCount() == 1);
    }

    /** The texts of the opened drawer's rows. */
    private static List<String> drawerTexts(MainActivity activity) {
        // Opens the drawer and lets the looper run so its rows are laid out before their texts are
        // read.
        activity.openNavDrawer();
        shown(activity);
        return Screen.texts(activity.findViewById(R.id.left_drawer));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletBarOpensTheCart() throws Exception {
        MainActivity activity = launch();
        activity.attachToolbar(new Toolbar(activity));
        View root = activity.getWindow().getDecorView();
        waitFor(() -> Screen.texts(root).contains("Cart"));
        // On the sw600dp configuration the navigation items show as a bar, and the drawer stays
        // locked closed.
        assertTrue(Screen.texts(root).containsAll(List.of("Home", "Menu", "Cart", "Promotions", "Profile")));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

        // Profile without an account asks for login first.
        assertTrue(Screen.click(root, "Profile"));
        // With no account, tapping Profile starts the sign-in activity instead of opening the
        // profile.
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertTrue(Screen.click(root, "Cart"));
        shown(activity);
        // The cart is an activity started with an order_id extra; started skips earlier intents
        // without it, such as the permission request.
        Intent cart = started(activity, "order_id");
        assertEquals("com.mirotra.customer.core.order.activities.OrderActivity", cart.getComponent().getClassName());
    }

    @Test
    public void backLeavesScreensForHomeThenExitsOrMinimises() throws Exception {
        MainActivity activity = launch();
        activity.showContentFragment(new ProfileFragment(), true);
        waitFor(() -> activity.getCurrentFragment() instanceof ProfileFragment);
        // Back from the profile returns to the home screen; back on the home screen finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof HomeScreenFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // With minimizeOnBack set, back on the home screen leaves the activity running rather than
        // finishing it.
        AppFlags.minimizeOnBack = true;
        MainActivity minimised = launch();
        minimised.onBackPressed();
        assertFalse(minimised.isFinishing());
    }

    @Test
    public void deepLinksNotificationsAndMenuIdsOpenTheirScreens() throws Exception {
        ActivityController<MainActivity> controller = launch(
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://history")).setClass(app, MainActivity.class));
        MainActivity activity = controller.get();
        Intent menuIntent = started(activity, "extra_show_profile");
        assertEquals(DrawerItem.HISTORY.menuId, menuIntent.getIntExtra("extra_show_profile", -1));
        controller.newIntent(menuIntent);
        assertTrue(shown(activity) instanceof OrderHistoryFragment);
        assertEquals(DrawerItem.HISTORY.tag, activity.getCurrentFragment().getTag());

        // A coupon_id extra opens a screen whose arguments carry that id, here 7, read back as a
        // long.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("coupon_id", 7L));
        assertEquals(7L, shown(activity).getArguments().getLong("coupon_id"));
    }

    @Test
    public void observeStoreGivesTheCurrentStoreOrAnError() throws Exception {
        // No store chosen and no tenant main store (the home screen loads the tenant at once).
        server.data.getAsJsonArray("tenants").get(0).getAsJsonObject().getAsJsonObject("settings").remove("mainStoreId");
        MainActivity activity = launch();
        // With no store id in the session and no tenant main store, observeStore emits
        // StoreNotFoundException as its error.
        assertTrue(observeStore(activity) instanceof StoreNotFoundException);

        SessionStorage session = new SessionStorage(app);
        session.setStoreId("store-9");
        // A store id the server does not know yields a PosErrorContainer whose first error has the
        // code STORE_NOT_FOUND.
        Object unknown = observeStore(activity);
        assertTrue(((PosErrorContainer) unknown).getErrors().get(0).code.equals("STORE_NOT_FOUND"));

        session.setStoreId("store-1");
        assertEquals("store-1", ((StoreFullDto) observeStore(activity)).id);
    }

    private static Object observeStore(MainActivity activity) throws InterruptedException {
        // Success and error both go into one thread-safe list, since emissions arrive off the test
        // thread; the first result is returned.
        List<Object> results = new CopyOnWriteArrayList<>();
        activity.observeStore().subscribe(results::add, results::add);
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void opensStorePromoLinkAndDetailAndHandsTheFilterBack() throws Exception {
        MainActivity activity = launch();
        activity.onStoreSelected(store("store-1"));
        assertEquals("store-1", shown(activity).getArguments().getString("store_id"));

        PromoLessDto promo = new PromoLessDto();
        promo.couponId = 5L;
        // A promo opens its coupon screen by coupon id, and a link with a coupon id does the same
        // with that id; a link without one goes to the browser as an ACTION_VIEW intent, found by
        // skipping other started activities.
        activity.onPromoSelected(promo);
        assertEquals(5L, shown(activity).getArguments().getLong("coupon_id"));
        activity.onLinkClicked("https://example.com/news", "News", 6L);
        assertEquals(6L, shown(activity).getArguments().getLong("coupon_id"));
        activity.onLinkClicked("https://example.com/news", "News", null);
        Intent browser;
        do {
            browser = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(browser.getAction()));
        assertEquals(Uri.parse("https://example.com/news"), browser.getData());

        // showDetailFragment brings up the menu screen.
        activity.showDetailFragment();
        assertTrue(shown(activity) instanceof MenuFragment);

        FilterTarget target = new FilterTarget();
        // FilterTarget is shown, then a store screen over it; applying a filter returns to
        // FilterTarget and delivers the filter as JSON in extra_search_filter, with the request
        // code and RESULT_OK that FilterTarget accepts.
        activity.showContentFragment(target, true);
        activity.onStoreSelected(store("store-1"));
        waitFor(() -> activity.getCurrentFragment() instanceof StoreFragment);
        activity.applyFilterAndReturn(new SearchFilter());
        assertSame(target, activity.getCurrentFragment());
        assertEquals(com.mirotra.customer.core.common.network.misc.JsonUtils.getGson().toJson(new SearchFilter()), target.result.getStringExtra("extra_search_filter"));
    }

    @Test
    public void asksForTheNotificationPermissionOnce() throws Exception {
        MainActivity first = launch();
        // The first launch requests POST_NOTIFICATIONS and the second requests nothing, so the
        // request is remembered across activity instances.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        MainActivity second = launch();
        assertNull(shadowOf(second).getLastRequestedPermission());
    }

    @Test
    public void toolbarButtonUpArrowAndDrawerLockUnderThePin() throws Exception {
        MainActivity activity = launch();
        Toolbar toolbar = new Toolbar(activity);
        FrameLayout area = new FrameLayout(activity);
        // addToolbarButton places buttons in the view with id toolbarArea inside the attached
        // toolbar, so the toolbar here is given one.
        area.setId(R.id.toolbarArea);
        toolbar.addView(area);
        activity.attachToolbar(toolbar);
        View button = new View(activity);
        activity.addToolbarButton(button);
        assertSame(area, button.getParent());

        // The navigation button reads as the menu opener, switches to an up arrow after
        // showUpButton and back after updateActionBarForDrawer.
        assertEquals("Open menu", toolbar.getNavigationContentDescription());
        activity.showUpButton();
        assertEquals("Navigate up", toolbar.getNavigationContentDescription());
        activity.updateActionBarForDrawer();
        assertEquals("Open menu", toolbar.getNavigationContentDescription());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // A locked session locks the drawer closed; showing the pin screen unlocks it again.
        activity.onSessionLocked();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        activity.onPinScreenShown(new PinScreen(), 0);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    /**
     * Builds a store with only its id set.
     */
    private static StoreFullDto store(String id) {
        StoreFullDto store = new StoreFullDto();
        store.id = id;
        return store;
    }
}
