/*
 * Checks the rules behind the browse filters directly on BrowsePresenter, BrowseAdapter,
 * SearchFilter and StoreLessDto, without an activity. Toggle checks rebuild the filter rows after
 * each change because each row's checked state comes from the current SearchFilter. Adapter checks
 * lay the list out by hand so that rows are bound and their views can be found. Distance checks
 * switch the default locale between the UK and the US to move the limit between km and miles, and
 * the saved locale is restored after each test.
 */
package com.mirotra.customer.core.browse.injection.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.mirotra.customer.core.browse.adapters.BrowseAdapter;
import com.mirotra.customer.core.common.helpers.AppPreferences;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.store.entity.SearchFilter;
import com.mirotra.customer.core.store.network.dtos.StoreLessDto;
import com.mirotra.customer.stub.AppTest;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import filters.FilterItem;

/** The rules the browse filters rest on: toggling, the distance limit in km or mi, open now. */
public class StoreFilterRulesTest extends AppTest {
    /**
     * Captured when the test instance is created, before a test changes it, so restoreLocale can
     * put it back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static FilterItem row(List<FilterItem> items, String name) {
        for (FilterItem item : items) {
            // Rows are matched by customTitle; a missing row fails the test at once and names the
            // row.
            if (name.equals(item.customTitle)) {
                return item;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static StoreLessDto store(String json) {
        // Parsed with the app's own Gson, so the JSON uses the field names the app reads; fields
        // not given keep their defaults.
        return JsonUtils.getGson().fromJson(json, StoreLessDto.class);
    }

    @Test
    public void togglingRowsSetsOneRegionAndAnyFeatures() throws Exception {
        BrowsePresenter presenter = new BrowsePresenter();
        boolean[] loaded = new boolean[1];
        // loaded turns true once loadFilters reports success; errors are ignored, so a failure
        // shows up as a waitFor timeout.
        presenter.loadFilters().subscribe(ok -> loaded[0] = ok, error -> { });
        waitFor(() -> loaded[0]);
        SearchFilter filter = new SearchFilter();

        // Each toggle takes a freshly built row, since rows reflect the filter as it was when they
        // were built.
        assertTrue(presenter.applyToggle(filter, row(presenter.buildFilters(filter), "Almaty")));
        assertTrue(presenter.applyToggle(filter, row(presenter.buildFilters(filter), "Astana")));
        // Regions exclude each other: choosing Astana replaces Almaty instead of adding to it.
        assertEquals("astana", filter.regionId);
        assertFalse(row(presenter.buildFilters(filter), "Almaty").checked);
        presenter.applyToggle(filter, row(presenter.buildFilters(filter), "Astana"));
        // Toggling the chosen region again clears it.
        assertNull(filter.regionId);

        presenter.applyToggle(filter, row(presenter.buildFilters(filter), "Wi-Fi"));
        presenter.applyToggle(filter, row(presenter.buildFilters(filter), "Parking"));
        presenter.applyToggle(filter, row(presenter.buildFilters(filter), "Wi-Fi"));
        // Features combine: Wi-Fi on, Parking on, then Wi-Fi off leaves only Parking.
        assertEquals(List.of("Parking"), filter.features);
        assertEquals(2, filter.getActiveFilterCount());
        // The reset button's row toggles nothing.
        assertFalse(presenter.applyToggle(filter, new FilterItem(() -> { }, R.string.reset_filters)));
    }

    private static RecyclerView show(BrowseAdapter adapter) {
        RecyclerView list = new RecyclerView(ApplicationProvider.getApplicationContext());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        // An explicit measure and layout at 1080 by 4000 pixels makes the RecyclerView bind its
        // rows; without it, findViewById on the list finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void distanceLimitIsInKmOrMilesWithNoLimitFrom250() {
        SearchFilter filter = new SearchFilter();
        filter.openNow = false;
        filter.setDistanceLimit(40);
        // The UK locale shows the limit in kilometres.
        Locale.setDefault(Locale.UK);
        RecyclerView list = show(new BrowseAdapter(filter, () -> { }, new BrowsePresenter()));
        SeekBar slider = list.findViewById(R.id.rowSlider);
        TextView value = list.findViewById(R.id.rowValue);
        assertEquals("Up to 40 km", value.getText().toString());
        slider.setProgress(249);
        assertEquals("Up to 249 km", value.getText().toString());
        // Reaching 250 makes the slider jump to 260, its no-limit position, and the label switches
        // to No limit.
        slider.setProgress(250);
        assertEquals(260, slider.getProgress());
        assertEquals("No limit", value.getText().toString());
        // Calling the stop-tracking callback, as lifting a finger would, commits the slider's
        // value to the filter.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertTrue(filter.isUnlimited());

        // A store 2.5 km away is within 2 mi (3.2 km) but not within 2 km; with no limit it always is.
        StoreLessDto store = store("{\"address\":{\"latitude\":43.2567,\"longitude\":76.9286}}");
        Location here = new Location("test");
        here.setLatitude(43.2383);
        here.setLongitude(76.9456);
        Date now = new Date();
        assertTrue(BrowsePresenter.matches(filter, store, here, now));
        filter.setDistanceLimit(2);
        // Under the UK locale 2 means 2 km, which is less than the 2.5 km to the store.
        assertFalse(BrowsePresenter.matches(filter, store, here, now));
        // With no known location the distance rule is skipped, so the store still matches.
        assertTrue(BrowsePresenter.matches(filter, store, null, now));
        // From Astana, about 1000 km off: 249 is a limit, 250 is none.
        Location far = new Location("test");
        far.setLatitude(51.1694);
        far.setLongitude(71.4491);
        filter.setDistanceLimit(249);
        // 249 is still a real limit and the store, about 1000 km away, is beyond it; 250 means no
        // limit at all.
        assertFalse(BrowsePresenter.matches(filter, store, far, now));
        filter.setDistanceLimit(250);
        assertTrue(BrowsePresenter.matches(filter, store, far, now));
        filter.setDistanceLimit(2);
        Locale.setDefault(Locale.US);
        // Under the US locale 2 is read as 2 mi, about 3.2 km, so the same store now matches: the
        // unit follows the default locale at the time of the match.
        assertTrue(BrowsePresenter.matches(filter, store, here, now));
        list = show(new BrowseAdapter(filter, () -> { }, new BrowsePresenter()));
        assertEquals("Up to 2 mi", ((TextView) list.findViewById(R.id.rowValue)).getText().toString());
    }

    /**
     * Days of the month in the week that starts on Monday 2 March 2026, which at uses as the day;
     * they are not Calendar weekday constants.
     */
    private static final int MONDAY = 2;
    private static final int TUESDAY = 3;
    private static final int SUNDAY = 8;

    /** A time in the week of Monday 2 March 2026, local time. */
    private static Date at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, day, hour, minute, 0);
        return calendar.getTime();
    }

    @Test
    public void openNowFollowsTheWeeklyPeriodsAndTheService() {
        // Tuesday 10:00-22:00, and Sunday 22:00 to Monday 02:00 past the week's end.
        StoreLessDto store = store("{\"openingPeriods\":[{\"secondsInWeekFrom\":122400,\"secondsInWeekTo\":165600},"
                + "{\"secondsInWeekFrom\":597600,\"secondsInWeekTo\":612000}],"
                + "\"serviceTypes\":[{\"orderType\":\"TAKE_OUT\",\"isEnabled\":true},{\"orderType\":\"DELIVERY\",\"isEnabled\":false}]}");
        // Periods count seconds from Monday 00:00: Tuesday 10:00 is 86400 + 36000 = 122400, and
        // 612000 runs 7200 seconds past the 604800 in a week, which reaches Monday 02:00. The
        // start is inclusive and the end exclusive: 10:00 is open and 22:00 is closed.
        assertFalse(store.isOpenAt(at(TUESDAY, 9, 59), null));
        assertTrue(store.isOpenAt(at(TUESDAY, 10, 0), null));
        assertFalse(store.isOpenAt(at(TUESDAY, 22, 0), null));
        // The period that crosses the end of the week applies on both sides: late Sunday and early
        // Monday.
        assertTrue(store.isOpenAt(at(SUNDAY, 23, 0), null));
        assertTrue(store.isOpenAt(at(MONDAY, 1, 59), null));
        assertFalse(store.isOpenAt(at(MONDAY, 2, 0), null));
        // Given an order type, the store must also offer that service: TAKE_OUT is enabled,
        // DELIVERY is disabled and DINE_IN is not listed.
        assertTrue(store.isOpenAt(at(TUESDAY, 12, 0), OrderDto.OrderType.TAKE_OUT));
        assertFalse(store.isOpenAt(at(TUESDAY, 12, 0), OrderDto.OrderType.DELIVERY));
        assertFalse(store.isOpenAt(at(TUESDAY, 12, 0), OrderDto.OrderType.DINE_IN));

        SearchFilter filter = new SearchFilter();
        filter.openNow = true;
        // With openNow set, a store that is closed at that time is filtered out; with it unset,
        // opening hours are ignored.
        assertFalse(BrowsePresenter.matches(filter, store, null, at(TUESDAY, 9, 0)));
        filter.openNow = false;
        assertTrue(BrowsePresenter.matches(filter, store, null, at(TUESDAY, 9, 0)));
    }

    @Test
    public void openNowSwitchAndResetKeepTheSettingInStep() {
        // The open-now switch takes its initial state from this stored preference.
        AppPreferences.put("show_open_now", true);
        SearchFilter filter = new SearchFilter();
        filter.setDistanceLimit(10);
        BrowseAdapter[] adapter = new BrowseAdapter[1];
        // The array lets the refresh callback reach the adapter it is passed to, which is assigned
        // only after the constructor returns.
        adapter[0] = new BrowseAdapter(filter, () -> adapter[0].refresh(), new BrowsePresenter());
        RecyclerView list = show(adapter[0]);
        Switch openNow = list.findViewById(R.id.rowSwitch);
        assertTrue(openNow.isChecked());

        ((View) openNow.getParent()).performClick();
        assertFalse(filter.openNow);
        // Reading with the opposite default shows that the value was actually stored.
        assertFalse(AppPreferences.get("show_open_now", true));

        // Reset turns open now back on, removes the limit of 10 and stores true in the preference
        // again.
        list.findViewById(R.id.rowButton).performClick();
        assertTrue(filter.openNow);
        assertTrue(filter.isUnlimited());
        assertTrue(AppPreferences.get("show_open_now", false));
    }
}
