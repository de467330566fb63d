/*
 * Client for the customer's saved-card bindings. Each call resolves the Retrofit Service through
 * the application component at the moment the call is made, so no Service is kept between calls.
 * The binding requests deliver their answers on the Android main thread, and createBinding also
 * unwraps the response to its result. fetchBindings pages through the stores of the given store's
 * region, filtered by that store's features, and emits each page's list.
 */
package com.mirotra.customer.core.auth.network;

import rx.Observable;
import rx.Single;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.payment.models.InstrumentData;
import com.mirotra.customer.core.payment.network.dtos.BindingResponseDto;
import com.mirotra.customer.core.payment.network.response.GetPaymentProcessorBindingsResponse;
import com.mirotra.customer.core.store.entity.Store;
import com.mirotra.customer.core.store.network.dtos.ListResponse;
import com.mirotra.customer.core.store.network.dtos.StoreLessDto;

import rx.android.schedulers.AndroidSchedulers;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The customer's cards saved with a store's payment processor (bindings), and the stores that hold them.
 * Answers of single requests arrive on the main thread.
 */
public class BindingsApi {
    public interface Service {
        @GET("api/payment/bindings")
        Single<GetPaymentProcessorBindingsResponse> getBindings(@Query("storeId") String storeId);

        @POST("api/payment/bindings")
        Single<PosBaseResponse<BindingResponseDto>> createBinding(@Query("storeId") String storeId, @Body InstrumentData card);

        /**
         * Besides the binding id in the path, removal sends the store and the processor hash as
         * query parameters.
         */
        @DELETE("api/payment/bindings/{bindingId}")
        Single<PosBaseResponse> removeBinding(@Path("bindingId") String bindingId, @Query("storeId") String storeId, @Query("processorHash") String processorHash);

        @GET("api/payment/bindings/stores")
        Single<PosBaseResponse<ListResponse<StoreLessDto>>> getStores(@Query("regionId") String regionId, @Query("filters") String features,
                                                                  @Query("offset") int offset, @Query("limit") int limit);
    }

    private Service service() {
        // The application component must be set up before any call.
        return Application.getComponent().api(Service.class);
    }

    public Single<GetPaymentProcessorBindingsResponse> getBindingsRequest(String storeId) {
        return service().getBindings(storeId).observeOn(AndroidSchedulers.mainThread());
    }

    /** The card saved with the store's payment gateway: the binding it made. */
    public Single<BindingResponseDto> createBinding(String storeId, InstrumentData card) {
        // A response whose result is null passes null on to the subscriber.
        return service().createBinding(storeId, card).map(response -> response.result).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<PosBaseResponse> removeBinding(String bindingId, String storeId, String processorHash) {
        // The whole response is returned, so the caller has to read its outcome.
        return service().removeBinding(bindingId, storeId, processorHash).observeOn(AndroidSchedulers.mainThread());
    }

    /** A page (offset, limit) of the stores of the filter where the customer has saved cards, as one list. */
    public Observable fetchBindings(Store store, int offset, int limit) {
        // store.features must not be null. An empty list sends no filter, because Retrofit leaves
        // out a null query parameter. For example, features [a, b] are sent as filters=a,b.
        String features = store.features.isEmpty() ? null : String.join(",", store.features);
        // Emits one item, the page's result list, and then completes. Unlike the other calls, it
        // isn't moved to the main thread.
        return service().getStores(store.regionId, features, offset, limit).map(response -> response.result.results).toObservable();
    }
}
