/*
 * Keeps the store filter for the promotions list, persisted in preferences, and turns each filter
 * value into a new paged list with its own error state, loading state, refresh and retry. The
 * filter LiveData is created in createState while the base constructor runs. The constructor then
 * derives the active-filter count from it and seeds it with the saved filter. applyFilter saves
 * and publishes a new filter, and the list and the count both follow it.
 */
package com.mirotra.customer.core.promo.models;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.SavedStateHandle;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.mirotra.customer.core.base.viewModels.ItemViewModel;
import com.mirotra.customer.core.common.models.ViewState;
import com.mirotra.customer.core.common.storage.UserStorage;
import com.mirotra.customer.core.common.utils.ApiUtils;
import com.mirotra.customer.core.promo.network.PromoApi;
import com.mirotra.customer.core.promo.network.dto.PromoListDto;
import com.mirotra.customer.core.store.entity.StoreForFilterViewModel;
import com.yumasoft.ypos.rashensushen.customer.R;

import datasources.PromoListDataSource;

/**
 * Paged promo list that is rebuilt whenever the store filter changes; activeFilterCount emits the active
 * filter count.
 */
public class FilteredPromoListViewModel extends ItemViewModel<PromoListDto> {

    private final static String TAG = "FilteredPromoListViewModel";

    /**
     * Ten items are requested per page.
     */
    private final static int PAGE_SIZE = 10;

    public final LiveData activeFilterCount;
    private final UserStorage storage;

    /**
     * Has no initializer on purpose: field initializers run after super() returns and would
     * overwrite the instance that createState made.
     */
    private MutableLiveData filterLiveData;

    public FilteredPromoListViewModel(@NonNull Application app, SavedStateHandle handle) {
        super(app, handle);
        storage = new UserStorage(app.getApplicationContext());
        // Must come after super(), which has created filterLiveData; the map is lazy and counts
        // only while it is observed.
        activeFilterCount = Transformations.map(filterLiveData,
                filter -> countActiveFilters((StoreForFilterViewModel) filter));
        // Seeded last so the saved filter reaches both the list and the count; setValue must run
        // on the main thread.
        filterLiveData.setValue(getApp().getPreferences().getPromoFilter().get());
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    // Called from the base constructor, so the filter source is created here.
    @Override
    protected LiveData createState() {
        filterLiveData = new MutableLiveData();
        // Each filter value builds a whole new paged list, which starts from its first page and
        // replaces the previous one.
        return Transformations.map(filterLiveData,
                filter -> buildFilteredList((StoreForFilterViewModel) filter));
    }

    private ViewState<PromoListDto> buildFilteredList(StoreForFilterViewModel filter) {
        return createPagedList(ApiUtils.getPromoApi(), filter, PAGE_SIZE);
    }

    private ViewState<PromoListDto> createPagedList(PromoApi api,
                                                    StoreForFilterViewModel filter,
                                                    final int pageSize) {
        // A missing owner id is passed as an empty string, so the data source factory never
        // receives null.
        String ownerId = storage.getOwnerId() == null ? "" : storage.getOwnerId();
        final PromoListDataSource.Factory factory =
                new PromoListDataSource.Factory(api, filter, ownerId);
        // With placeholders off the list holds only items that have already loaded.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setEnablePlaceholders(false)
                .build();

        final LiveData pagedList = new LivePagedListBuilder(factory, config).build();

        // switchMap follows whichever data source the factory made last, so after an invalidation
        // the states come from the new source.
        LiveData errorState = Transformations.switchMap(factory.getSourceLiveData(),
                source -> source.getState());
        LiveData loadingState = Transformations.switchMap(factory.getSourceLiveData(),
                source -> source.getNetworkState());

        return new ViewState<>(pagedList,
                errorState, loadingState,
                () -> invalidatePages(factory),
                () -> retryPages(factory));
    }

    private static void invalidatePages(PromoListDataSource.Factory factory) {
        PromoListDataSource source = factory.getSourceLiveData().getValue();
        // No source exists before the first load, so refresh does nothing then; retryPages below
        // behaves the same way.
        if (source != null) {
            source.invalidate();
        }
    }

    private static void retryPages(PromoListDataSource.Factory factory) {
        PromoListDataSource source = factory.getSourceLiveData().getValue();
        if (source != null) {
            source.retry();
        }
    }

    public LiveData getFilterLiveData() {
        return filterLiveData;
    }

    public int getTitleRes() {
        return R.string.promo_title_common;
    }

    public void applyFilter(StoreForFilterViewModel filter) {
        // Saved before it is published, so a model created later starts from this filter.
        getApp().getPreferences().getPromoFilter().set(filter);
        filterLiveData.setValue(filter);
    }

    /**
     * Example: a region and two features give 1 + 2 = 3, and no region with no features gives 0.
     */
    private static Integer countActiveFilters(StoreForFilterViewModel filter) {
        // No filter counts as zero active filters. The promotions are filtered by the region and the features
        // alone (PromoListDataSource), so open now and the distance limit are not counted.
        return (filter != null) ? (filter.regionId != null ? 1 : 0) + filter.features.size() : 0;
    }
}
