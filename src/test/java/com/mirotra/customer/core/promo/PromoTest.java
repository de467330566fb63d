package com.mirotra.customer.core.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.SavedStateHandle;
import androidx.paging.PagedList;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.news.ScreenTexts;
import com.mirotra.customer.core.promo.fragments.PromoFragment;
import com.mirotra.customer.core.promo.models.FilteredPromoListViewModel;
import com.mirotra.customer.core.promo.network.dto.PromoListDto;
import com.mirotra.customer.core.store.entity.StoreForFilterViewModel;
import com.mirotra.customer.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    /** The list's names once it holds count items, paging on to its end; waits up to 10 s. */
    private static List<String> names(FilteredPromoListViewModel model, int count) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 200 && names.size() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            PagedList<PromoListDto> list = (PagedList<PromoListDto>) model.primaryData.getValue();
            names.clear();
            if (list != null && !list.isEmpty()) {
                list.loadAround(list.size() - 1);
                for (PromoListDto promo : list) {
                    names.add(promo.name);
                }
            }
        }
        return names;
    }

    /** The general list pages through all the server's promotions, page size 10, in order. */
    @Test
    public void filteredListPagesThroughThePromotions() throws Exception {
        StubServer.start();
        FilteredPromoListViewModel model = new FilteredPromoListViewModel(Application.getInstance(), new SavedStateHandle());
        model.primaryData.observeForever(value -> { });
        model.activeFilterCount.observeForever(value -> { });
        List<String> names = names(model, 11);
        assertEquals(11, names.size());
        assertEquals("Promotion 1", names.get(0));
        assertEquals("Promotion 11", names.get(10));
        assertEquals(0, (int) (Integer) model.activeFilterCount.getValue());
    }

    /** A store filter keeps the promotions of the stores it leaves, counts on the badge and is remembered. */
    @Test
    public void storeFilterNarrowsTheListAndIsRemembered() throws Exception {
        StubServer.start();
        FilteredPromoListViewModel model = new FilteredPromoListViewModel(Application.getInstance(), new SavedStateHandle());
        model.primaryData.observeForever(value -> { });
        model.activeFilterCount.observeForever(value -> { });
        StoreForFilterViewModel filter = new StoreForFilterViewModel();
        filter.regionId = "astana";
        model.applyFilter(filter);
        List<String> names = names(model, 2);
        assertEquals(List.of("Promotion 3", "Promotion 7"), names);
        assertTrue((Integer) model.activeFilterCount.getValue() >= 1);
        assertEquals("astana", Application.getInstance().getPreferences().getPromoFilter().get().regionId);

        filter.regionId = "almaty";
        filter.features.add("Terrace");
        model.applyFilter(filter);
        // store-2 (Almaty, terrace) holds every promotion but the Astana ones.
        assertEquals(9, names(model, 9).size());
    }

    /** A promotion opens with its award from its type and value, read through the injected repository. */
    @Test
    public void promoOpensWithItsAward() throws Exception {
        StubServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PromoFragment.newInstance(102L, "Promotion 2")).commitNow();
        View content = activity.findViewById(android.R.id.content);
        List<String> shown = ScreenTexts.waitFor(content, "Offer number 2");
        // Award type "2" (percent reduction) uses the discount template.
        assertTrue(shown.toString(), shown.contains("Discount: 10"));
    }
}
