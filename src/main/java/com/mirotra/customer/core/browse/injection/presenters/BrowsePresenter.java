package com.mirotra.customer.core.browse.injection.presenters;

import android.location.Location;

import com.mirotra.customer.core.browse.adapters.BrowseAdapter;
import com.mirotra.customer.core.browse.adapters.BrowseAdapter.FilterViewType;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Units;
import com.mirotra.customer.core.store.entity.Store;
import com.mirotra.customer.core.store.network.StoreApi;
import com.mirotra.customer.core.store.network.dtos.RegionDto;
import com.mirotra.customer.core.store.network.dtos.StoreLessDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Single;
import config.FeatureFlags;
import filters.FilterItem;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The browse screen's data: the stores a filter lets through, and the filter rows (open now, distance,
 * regions and store features from the POS server) with what toggling each does to the filter.
 */
public class BrowsePresenter implements BrowseAdapter.FilterDataSource {
    private static final String OPEN_NOW = "open_now";
    private static final String REGION = "region";
    private static final String FEATURE = "feature";

    private List<RegionDto> regions = new ArrayList<>();
    private List<String> features = new ArrayList<>();

    private static StoreApi api() {
        return Application.getComponent().api(StoreApi.class);
    }

    /** Loads the regions and features the filter rows offer; emits on the main thread when both are in. */
    public Single<Boolean> loadFilters() {
        return Single.zip(api().getRegions(), api().getFeatures(), (regionList, featureList) -> {
            regions = regionList.result.results;
            features = featureList.result.results;
            return true;
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /** The stores the filter lets through, as seen from here (null when unknown); on the main thread. */
    public Single<List<StoreLessDto>> loadStores(Store filter, Location here) {
        String featureList = filter.features.isEmpty() ? null : String.join(",", filter.features);
        return api().getStores(filter.regionId, featureList).map(response -> {
            Date now = new Date();
            List<StoreLessDto> stores = new ArrayList<>();
            for (StoreLessDto store : response.result.results) {
                if (matches(filter, store, here, now)) {
                    stores.add(store);
                }
            }
            return stores;
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /** Open now, and within the distance limit when both places are known; region and features the server checks. */
    static boolean matches(Store filter, StoreLessDto store, Location here, Date now) {
        if (filter.openNow && !store.isOpenAt(now, null)) {
            return false;
        }
        Float distance = store.getDistance(here);
        return filter.isUnlimited() || distance == null || distance <= filter.getDistance() * Units.metresInUnit();
    }

    @Override
    public List<FilterItem> buildFilters(Store filter) {
        List<FilterItem> items = new ArrayList<>();
        if (FeatureFlags.showOpenNow) {
            items.add(row(FilterViewType.SWITCH, R.string.filter_open_now, OPEN_NOW, null, null, filter.openNow));
        }
        items.add(new FilterItem(FilterViewType.SLIDER, R.string.filter_distance, null, null));
        if (!regions.isEmpty()) {
            items.add(new FilterItem(FilterViewType.HEADER, R.string.filter_region, null, null));
            for (RegionDto region : regions) {
                items.add(row(FilterViewType.ROW, 0, REGION, region.id, region.name, region.id.equals(filter.regionId)));
            }
        }
        if (!features.isEmpty()) {
            items.add(new FilterItem(FilterViewType.HEADER, R.string.filter_features, null, null));
            for (String feature : features) {
                items.add(row(FilterViewType.ROW, 0, FEATURE, feature, feature, filter.features.contains(feature)));
            }
        }
        return items;
    }

    private static FilterItem row(FilterViewType type, int title, String key, String value, String name, boolean checked) {
        FilterItem item = new FilterItem(type, title, key, value);
        item.customTitle = name;
        item.checked = checked;
        return item;
    }

    /** Flips what the row stands for; item.checked is still the state shown before the tap. */
    @Override
    public boolean applyToggle(Store filter, FilterItem item) {
        if (OPEN_NOW.equals(item.key)) {
            filter.openNow = !item.checked;
        } else if (REGION.equals(item.key)) {
            filter.regionId = item.checked ? null : item.value;
        } else if (FEATURE.equals(item.key)) {
            if (item.checked) {
                filter.features.remove(item.value);
            } else {
                filter.features.add(item.value);
            }
        } else {
            return false;
        }
        return true;
    }
}
