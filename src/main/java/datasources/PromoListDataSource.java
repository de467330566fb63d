/*
 * Pages through the promotions of the stores a filter allows. The Factory keeps the API, the
 * filter and the owner id, and gives each new source the same three, so a reload from the start
 * repeats the same query. Each source it makes is also posted to getSourceLiveData. For every
 * page, the filter is turned into a region id and a comma-joined feature list.
 */
package datasources;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.mirotra.customer.core.base.dataSources.PagedDataSource;
import com.mirotra.customer.core.promo.network.PromoApi;
import com.mirotra.customer.core.promo.network.dto.PromoListDto;
import com.mirotra.customer.core.store.entity.StoreForFilterViewModel;

import java.util.List;

import rx.Single;

/**
 * The promotions of the stores the filter leaves (all stores without a filter), a page at a time.
 */
public class PromoListDataSource extends PagedDataSource<PromoListDto> {
    private final PromoApi api;
    /**
     * May be null; loadPage then sends no region and an empty feature list.
     */
    private final StoreForFilterViewModel filter;
    private final String ownerId;

    public PromoListDataSource(PromoApi api, StoreForFilterViewModel filter, String ownerId) {
        this.api = api;
        this.filter = filter;
        this.ownerId = ownerId;
    }

    @Override
    protected Single<List<PromoListDto>> loadPage(int offset, int limit) {
        String regionId = filter != null ? filter.regionId : null;
        // Feature names are joined with commas, so features ["a", "b"] are sent as "a,b". A filter
        // with an empty feature list sends an empty string, the same as having no filter.
        String features = filter != null ? String.join(",", filter.features) : "";
        return api.getPromos(regionId, features, ownerId, offset, limit).map(response -> response.result);
    }

    /** A new source for each load of the list from its start, handed to those following getSourceLiveData. */
    public static class Factory extends DataSource.Factory<Integer, PromoListDto> {
        private final PromoApi api;
        /**
         * One filter object is shared by every source created later, and its fields are read on
         * each page request. Changes made to it afterwards therefore reach the next load.
         */
        private final StoreForFilterViewModel filter;
        private final String ownerId;
        private final MutableLiveData<PromoListDataSource> sourceLiveData = new MutableLiveData<>();

        public Factory(PromoApi api, StoreForFilterViewModel filter, String ownerId) {
            this.api = api;
            this.filter = filter;
            this.ownerId = ownerId;
        }

        @NonNull
        @Override
        public DataSource<Integer, PromoListDto> create() {
            PromoListDataSource source = new PromoListDataSource(api, filter, ownerId);
            // Observers get the new source later on the main thread; a quicker second post can
            // replace it before they do.
            sourceLiveData.postValue(source);
            return source;
        }

        public MutableLiveData<PromoListDataSource> getSourceLiveData() {
            return sourceLiveData;
        }
    }
}
