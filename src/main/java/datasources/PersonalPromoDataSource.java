/*
 * Pages through the customer's personal promotions. The paging library asks the Factory for a
 * source, and each source fetches pages through the promo API by offset and limit. The Factory
 * also publishes every source it makes, so observers can reach the current one, for example to
 * start a reload.
 */
package datasources;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.mirotra.customer.core.base.dataSources.PagedDataSource;
import com.mirotra.customer.core.promo.network.PromoApi;
import com.mirotra.customer.core.promo.network.dto.PromoDetailsDto;

import java.util.List;

import rx.Single;

/** The signed-in customer's own promotions, a page at a time. */
public class PersonalPromoDataSource extends PagedDataSource<PromoDetailsDto> {
    private final PromoApi api;

    public PersonalPromoDataSource(PromoApi api) {
        this.api = api;
    }

    @Override
    protected Single<List<PromoDetailsDto>> loadPage(int offset, int limit) {
        // Only the result list of each response reaches the pager; the rest of the response is
        // dropped.
        return api.getPersonalPromos(offset, limit).map(response -> response.result);
    }

    /** A new source for each load of the list from its start, handed to those following getSourceLiveData. */
    public static class Factory extends DataSource.Factory<Integer, PromoDetailsDto> {
        private final PromoApi api;
        private final MutableLiveData<PersonalPromoDataSource> sourceLiveData = new MutableLiveData<>();

        public Factory(PromoApi api) {
            this.api = api;
        }

        @NonNull
        @Override
        public DataSource<Integer, PromoDetailsDto> create() {
            PersonalPromoDataSource source = new PersonalPromoDataSource(api);
            // postValue may be called from any thread, and observers receive the source later on
            // the main thread. If two sources are posted before that happens, only the later one
            // is delivered.
            sourceLiveData.postValue(source);
            return source;
        }

        public MutableLiveData<PersonalPromoDataSource> getSourceLiveData() {
            return sourceLiveData;
        }
    }
}
