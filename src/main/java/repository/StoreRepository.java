package repository;

import an.f_2;

import com.mirotra.customer.core.store.network.dtos.StoreFullDto;

import retrofit2.http.GET;
import retrofit2.http.Path;

/** The stores of the POS server. */
public class StoreRepository {
    public interface StoreApi {
        @GET("api/stores/{storeId}")
        f_2<StoreFullDto> getStore(@Path("storeId") String storeId);
    }

    private final StoreApi api;

    public StoreRepository(StoreApi api) {
        this.api = api;
    }

    /**
     * Emits the store; a store the server lacks fails with its PosErrorContainer.
     */
    public f_2<StoreFullDto> getStore(String storeId) {
        return api.getStore(storeId);
    }

    // --- profile (profile issue) ---
    /** The stores to look through, as one filter: every store. */
    public an.b_2 loadStores() {
        return an.b_2.wrap(rx.Observable.fromCallable(com.mirotra.customer.core.store.entity.Store::new));
    }

    // --- cart issue ---
    /** The store, on the main thread. */
    public f_2<StoreFullDto> loadStore(String storeId) {
        return getStore(storeId).q(cn.a_2.c());
    }
}
