package repository;

import rx.Single;

import com.mirotra.customer.core.store.network.dtos.StoreFullDto;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/** The stores of the POS server. */
public class StoreRepository {
    public interface StoreApi {
        @GET("api/stores/{storeId}")
        Single<StoreFullDto> getStore(@Path("storeId") String storeId);
    }

    private final StoreApi api;

    public StoreRepository(StoreApi api) {
        this.api = api;
    }

    /**
     * Emits the store; a store the server lacks fails with its PosErrorContainer.
     */
    public Single<StoreFullDto> getStore(String storeId) {
        return api.getStore(storeId);
    }

    /** The stores to look through, as one filter: every store. */
    public Observable loadStores() {
        return rx.Observable.fromCallable(com.mirotra.customer.core.store.entity.Store::new);
    }

    /** The store, on the main thread. */
    public Single<StoreFullDto> loadStore(String storeId) {
        return getStore(storeId).observeOn(AndroidSchedulers.mainThread());
    }
}
