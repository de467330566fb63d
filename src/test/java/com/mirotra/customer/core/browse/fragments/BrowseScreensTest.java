/*
 * Runs browse screens inside a real MainActivity under Robolectric: the store list and its filter
 * sheet, the store picker with distances and opening status, and adding a menu item to the cart.
 * setUp grants fine location and sets a last known GPS fix, so distance labels have a fixed
 * origin, then waits until the activity shows its first fragment. The helpers treat the first
 * child of a container as its RecyclerView and join a row's texts into one bar-separated string,
 * which the assertions match against. Each check that depends on loaded data goes through waitFor,
 * inherited from AppTest.
 */
package com.mirotra.customer.core.browse.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.AppPreferences;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.models.DrawerItem;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.mirotra.customer.core.store.fragments.StoreFragment;
import com.mirotra.customer.core.store.injection.presenter.StorePresenter;
import com.mirotra.customer.stub.AppTest;
import com.mirotra.customer.stub.Screen;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** The browse jobs as MainActivity hosts them, against the server stand-in (in km: en-GB). */
@Config(qualifiers = "en-rGB")
public class BrowseScreensTest extends AppTest {
    /**
     * Replaced in the store list test, which needs a different starting intent.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Beside Sushi Bar Central; Riverside is 2.5 km away.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.2383);
        here.setLongitude(76.9456);
        here.setTime(System.currentTimeMillis());
        // Set as the GPS provider's last known fix, this point is the origin of the distances the
        // store list prints.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tests begin only once the activity shows a fragment.
        waitFor(() -> activity.getCurrentFragment() != null);
    }

    private RecyclerView list(int containerId) {
        // Takes the container's first child to be the list; getChildAt returns null when the
        // container has no children.
        return (RecyclerView) ((android.view.ViewGroup) activity.findViewById(containerId)).getChildAt(0);
    }

    /** The rows shown in the list inside the container; none while either is still missing. */
    private int rows(int containerId) {
        android.view.ViewGroup container = activity.findViewById(containerId);
        // The container is checked first, so polling a screen that is still loading gives 0
        // instead of failing.
        return container == null || container.getChildCount() == 0 ? 0 : list(containerId).getChildCount();
    }

    private static View rowWithText(RecyclerView list, String text) {
        // Only rows currently attached to the RecyclerView are searched, so a row scrolled out of
        // view gives null; the filter test scrolls before it looks for the last rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (textOf(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    private static String textOf(View view) {
        // The trailing bar closes the last text as well, so checks such as contains("Ramen|7.0|")
        // or endsWith("Parking|Terrace|") match whole texts rather than prefixes.
        return String.join("|", Screen.texts(view)) + "|";
    }

    @Test
    public void filtersAreToggledAppliedAndReturnedToTheStoreList() throws Exception {
        activity.showContentFragment(BrowseFragment.newInstance(), true);
        waitFor(() -> rows(R.id.storeListContainer) > 0);
        activity.findViewById(R.id.filterButton).performClick();
        // Waits for more than five bound rows, enough for the prefix check below.
        waitFor(() -> activity.findViewById(R.id.filterList) != null && ((RecyclerView) activity.findViewById(R.id.filterList)).getChildCount() > 5);
        RecyclerView filters = activity.findViewById(R.id.filterList);
        String rows = textOf(filters);
        assertTrue(rows, rows.startsWith("Reset filters|Open now|Distance|No limit|Region|Almaty|Astana|Features|Wi-Fi|"));
        // Scrolling to the last position binds the final feature rows, since rowWithText sees only
        // attached rows.
        filters.scrollToPosition(filters.getAdapter().getItemCount() - 1);
        waitFor(() -> textOf(filters).endsWith("Parking|Terrace|"));

        rowWithText(filters, "Parking").performClick();
        // The row is looked up again on every poll because rebinding can replace the clicked view;
        // the wait ends when its tick shows.
        waitFor(() -> rowWithText(filters, "Parking") != null
                && rowWithText(filters, "Parking").findViewById(R.id.rowChecked).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.applyButton).performClick();
        // Applying closes the filter sheet and leaves a single store that passes the chosen
        // filters.
        waitFor(() -> activity.findViewById(R.id.filterList) == null && rows(R.id.storeListContainer) == 1);
        assertTrue(textOf(list(R.id.storeListContainer)).contains("Sushi Bar Central"));
        assertEquals("Filters (2)", ((TextView) activity.findViewById(R.id.filterButton)).getText().toString());
    }

    @Test
    public void storeListShowsDistanceAndClosedStatusAndOpensTheChosenStore() throws Exception {
        // With open now off, closed stores stay in the list, which the Closed now check needs; the
        // preference is set before the new activity is built.
        AppPreferences.put("show_open_now", false);
        // Started on the store screen (as Navigator.openRestaurantMenu starts it): the chosen store shows over it.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(activity, MainActivity.class)
                .putExtra("extra_show_profile", DrawerItem.MENU.menuId)).setup().get();
        // The activity built above starts from an intent with the menu drawer id under
        // extra_show_profile, so it opens on the store screen; the first activity only serves as
        // the intent's context.
        waitFor(() -> activity.findViewById(R.id.changeStoreButton) != null);
        activity.findViewById(R.id.changeStoreButton).performClick();
        // All three stores show because open now is off.
        waitFor(() -> rows(R.id.storeListContainer) == 3);
        RecyclerView stores = list(R.id.storeListContainer);
        // The distance is measured from the fix set in setUp and printed in km under the en-GB
        // configuration.
        assertTrue(textOf(rowWithText(stores, "Riverside")).contains("2.5 km"));
        assertTrue(textOf(rowWithText(stores, "Astana")).contains("Closed now"));

        // The info icon opens a dialog and does not select the store.
        rowWithText(stores, "Central").findViewById(R.id.info_icon).performClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        // Address and phone are in one text, separated by a newline.
        assertTrue(textOf(info.getWindow().getDecorView()).contains("Abay Ave 10, Almaty\n+77270000001"));
        info.dismiss();

        rowWithText(stores, "Astana").performClick();
        // Choosing a store shows its StoreFragment; the wait also requires a menu row to have
        // loaded.
        waitFor(() -> activity.getCurrentFragment() instanceof StoreFragment
                && textOf(activity.getCurrentFragment().requireView()).contains("Ramen|7.0|"));
        View store = activity.getCurrentFragment().requireView();
        assertEquals("Sushi Bar Astana", ((TextView) store.findViewById(R.id.storeName)).getText().toString());
    }

    @Test
    public void menuItemIsAddedToTheCartWithItsOptionsAndNote() throws Exception {
        // Opens the menu of store-1 directly, without the store list.
        Navigator.openMenu(activity, "store-1");
        waitFor(() -> rows(R.id.storeMenuContainer) == 3);
        rowWithText(list(R.id.storeMenuContainer), "Salmon roll").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the first entry in the dialog's list picks the option that the cart line later
        // describes as Extra ginger.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("No wasabi");
        // The note is typed into the dialog's android.R.id.edit field before confirming.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.findViewById(R.id.cartSummary).getVisibility() == View.VISIBLE);

        assertEquals("In cart: 1, total 6.0", ((TextView) activity.findViewById(R.id.cartSummary)).getText().toString());
        StorePresenter.CartLine line = activity.getStorePresenter().cart.get(0);
        assertEquals("Extra ginger", line.options.description);
        assertEquals("No wasabi", line.note);
        // The same line is saved in the current order for store-1, so the note and price exist
        // outside the presenter's cart too.
        OrderItem saved = Application.getInstance().getOrderManager().getCurrentOrder("store-1", false).orderItems.get(0);
        assertEquals("No wasabi", saved.note);
        // BigDecimal.equals also compares scale, so the saved price must be exactly 6.0, not 6 or
        // 6.00.
        assertEquals(new BigDecimal("6.0"), saved.localTotalPrice);
    }
}
