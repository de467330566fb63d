/*
 * Tests the promo list that MainActivity shows from its side menu, against the test server.
 * openPromoList starts MainActivity with DrawerItem.PROMO's menu id and waits for
 * PromoListContainerFragment and its pager. logIn signs Anna in through the API and stores the
 * session on the device account. The tests cover the Personal tab, shown only for a signed-in
 * non-guest customer, the store filter and its badge, and opening a promotion from the list.
 * ScreenTexts.waitFor polls a view until a text shows and returns the texts it found.
 */
package com.mirotra.customer.core.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.mirotra.customer.core.auth.network.dto.LoginResponse;
import com.mirotra.customer.core.browse.fragments.StoreFilterFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.models.DrawerItem;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.core.news.ScreenTexts;
import com.mirotra.customer.core.promo.fragments.PromoFragment;
import com.mirotra.customer.core.promo.fragments.PromoListContainerFragment;
import com.mirotra.customer.core.promo.models.PersonalPromoListViewModel;
import com.mirotra.customer.core.store.entity.SearchFilter;
import com.mirotra.customer.stub.AppTest;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The promo list opened from MainActivity's side menu, against the server stand-in. */
public class PromoListContainerFragmentTest extends AppTest {

    private static MainActivity openPromoList() throws InterruptedException {
        // The "extra_show_profile" extra makes MainActivity open straight on the promo list.
        Intent intent = new Intent(Application.getContext(), MainActivity.class)
                .putExtra("extra_show_profile", DrawerItem.PROMO.menuId);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waiting for the pager as well means the fragment's view is built before tests look up
        // tabs or pages.
        waitFor(() -> activity.getCurrentFragment() instanceof PromoListContainerFragment
                && activity.findViewById(R.id.container_pager) != null);
        return activity;
    }

    /** Signs Anna in on the server and keeps her session on the device account, as the sign-in screen does. */
    private static void logIn() {
        CustomerInfoDto credentials = new CustomerInfoDto();
        credentials.email = "anna@example.com";
        credentials.password = "secret1";
        // toBlocking waits for the login call and takes its result synchronously.
        LoginResponse response = Application.getComponent().getApiComponent().login(credentials).toBlocking().value().result;
        AppAccount.addAccount(new AppAccount(credentials.email), response, Application.getContext());
    }

    /** Signed in, the personal tab lists the customer's own promotions with their award. */
    @Test
    public void personalTabListsTheCustomersOwnPromos() throws Exception {
        logIn();
        MainActivity activity = openPromoList();
        TabLayout tabs = activity.findViewById(R.id.container_tabs);
        // The tabs appear asynchronously; with two tabs, index 1 is Personal.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Personal", tabs.getTabAt(1).getText().toString());

        ((ViewPager2) activity.findViewById(R.id.container_pager)).setCurrentItem(1, false);
        // After switching to page 1 without animation, the pager shows the personal list, where
        // "Birthday gift" appears with its award "Free items".
        View pager = activity.findViewById(R.id.container_pager);
        assertTrue(ScreenTexts.waitFor(pager, "Birthday gift").contains("Free items"));
    }

    /** Signed out, or signed in as a guest, only the general list shows. */
    @Test
    public void personalTabHiddenWhenLoggedOutOrGuest() throws Exception {
        MainActivity activity = openPromoList();
        ScreenTexts.waitFor(activity.findViewById(R.id.container_pager), "Promotion 1");
        // While signed out, the tabs are GONE and only the general list shows.
        assertEquals(View.GONE, activity.findViewById(R.id.container_tabs).getVisibility());

        logIn();
        // commit writes guest_mode synchronously, so the activity built next already reads it.
        Application.getContext().getSharedPreferences("app_settings", 0).edit().putBoolean("guest_mode", true).commit();
        // A new activity is needed because the tabs are decided when the list opens.
        MainActivity guest = openPromoList();
        ScreenTexts.waitFor(guest.findViewById(R.id.container_pager), "Promotion 1");
        assertEquals(View.GONE, guest.findViewById(R.id.container_tabs).getVisibility());
    }

    /** The toolbar's filter opens the store filter; the filter it hands back narrows the list and shows on the badge. */
    @Test
    public void storeFilterNarrowsTheListAndCountsOnTheBadge() throws Exception {
        MainActivity activity = openPromoList();
        View pager = activity.findViewById(R.id.container_pager);
        ScreenTexts.waitFor(pager, "Promotion 1");
        TextView badge = activity.findViewById(R.id.toolbar_filterCount);
        // An alpha of 0 keeps the badge invisible while no filter is active.
        assertEquals(0f, badge.getAlpha(), 0f);

        // The filter button opens StoreFilterFragment inside the container's dialogContainer.
        activity.findViewById(R.id.filterButton).performClick();
        PromoListContainerFragment container = (PromoListContainerFragment) activity.getCurrentFragment();
        waitFor(() -> container.getChildFragmentManager().findFragmentById(R.id.dialogContainer) instanceof StoreFilterFragment);

        SearchFilter filter = new SearchFilter();
        filter.regionId = "astana";
        // applyFilterAndReturn hands the filter back in the same way the filter screen does.
        activity.applyFilterAndReturn(filter);
        ScreenTexts.waitFor(pager, "Promotion 3");
        // The Astana filter keeps Promotion 3 and Promotion 7 and drops Promotion 1.
        waitFor(() -> !ScreenTexts.of(pager).contains("Promotion 1"));
        ScreenTexts.waitFor(pager, "Promotion 7");
        // With a filter active, the badge becomes fully visible.
        assertEquals(1f, badge.getAlpha(), 0f);
        assertEquals("1", badge.getText().toString()); // the region: the list applies no other filter
    }

    /** A promotion chosen in the list opens through MainActivity.onPromoSelected, its award read from the server. */
    @Test
    public void choosingAPromoOpensIt() throws Exception {
        // From the side menu, over the order history.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Application.getContext(), MainActivity.class)
                .putExtra("extra_show_profile", DrawerItem.HISTORY.menuId)).setup().get();
        // The activity gets a toolbar before the nav item is switched.
        activity.attachToolbar(new Toolbar(activity));
        // Switches from the history screen to PROMO.
        activity.selectNavItem(DrawerItem.PROMO, false);
        waitFor(() -> activity.findViewById(R.id.container_pager) != null);
        ScreenTexts.waitFor(activity.findViewById(R.id.container_pager), "Promotion 2");
        PromoListContainerFragment container = (PromoListContainerFragment) activity.getCurrentFragment();
        RecyclerView list = activity.findViewById(R.id.promo_list);
        // Position 1 in promo_list is Promotion 2, which the test waited for above.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof PromoFragment);
        // The list waits behind without its view, so nothing of it observes the promotions.
        waitFor(() -> !new ViewModelProvider(container).get(PersonalPromoListViewModel.class).personalAllowed.hasObservers());
        // The opened PromoFragment shows "Offer number 2" with "Discount: 10" as its award.
        assertTrue(ScreenTexts.waitFor(activity.getCurrentFragment().requireView(), "Offer number 2").contains("Discount: 10"));
    }
}
