package repository;

import an.f_2;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;

import retrofit2.http.GET;
import retrofit2.http.Path;

/** The stores of the POS server. */
public class StoreRepository {
    public interface StoreApi {
        @GET("api/stores/{storeId}")
        f_2<StoreFullDto> getStore(@Path("storeId") String storeId);
    }

    public f_2 getStore(String storeId) {
        return Application.getComponent().api(StoreApi.class).getStore(storeId);
    }
}
