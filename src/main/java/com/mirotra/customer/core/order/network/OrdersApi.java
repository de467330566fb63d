/*
 * Wraps a Retrofit service for order history, cancel, retry, notification switching and repeat;
 * each public method fetches a fresh service from the application component and moves results to
 * the main thread. Methods that map to response.result unwrap the PosBaseResponse envelope, and
 * the others return the envelope itself to the caller.
 */
package com.mirotra.customer.core.order.network;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.order.network.dtos.HistoryDetailedOrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.RepeatOrderDto;

import java.util.List;

import rx.Observable;
import rx.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.android.schedulers.AndroidSchedulers;

/** The customer's placed orders on the POS server; answers come on the main thread. */
public class OrdersApi {
    public interface Service {
        @GET("api/history/orders")
        Single<PosBaseResponse<List<HistoryDetailedOrderDto>>> getHistory();

        @POST("api/history/orders/{orderId}/cancel")
        Single<PosBaseResponse<String>> cancelOrder(@Path("orderId") String orderId);

        /**
         * Retrofit leaves a query parameter out of the URL when its value is null, so a null
         * attempt sends no attempt value at all.
         */
        @POST("api/history/orders/{orderId}/retry")
        Single<PosBaseResponse> retryOrder(@Path("orderId") String orderId, @Query("attempt") Integer attempt);

        /**
         * The enabled flag is a primitive, so it is always sent as true or false.
         */
        @PUT("api/history/orders/{orderId}/notifications")
        Single<PosBaseResponse> setNotificationsEnabled(@Path("orderId") String orderId, @Query("enabled") boolean enabled);

        @POST("api/history/orders/repeat")
        Single<PosBaseResponse<OrderDto>> repeatOrder(@Body RepeatOrderDto repeatOrder);
    }

    private static Service service() {
        return Application.getComponent().api(Service.class);
    }

    public Single<List<HistoryDetailedOrderDto>> getHistory() {
        return service().getHistory().map(response -> response.result).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> cancelOrder(String orderId) {
        // Unwraps the result string and turns the Single into an Observable that emits that one
        // value and then completes, for callers that take an Observable.
        return service().cancelOrder(orderId).map(response -> response.result).observeOn(AndroidSchedulers.mainThread()).toObservable();
    }

    public Single<PosBaseResponse> retryOrder(String orderId, Integer attempt) {
        return service().retryOrder(orderId, attempt).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<PosBaseResponse> setNotificationsEnabled(String orderId, boolean enabled) {
        return service().setNotificationsEnabled(orderId, enabled).observeOn(AndroidSchedulers.mainThread());
    }

    /** A new cart with the order's items that the store still has. */
    public Single<PosBaseResponse<OrderDto>> repeatOrder(RepeatOrderDto repeatOrder) {
        return service().repeatOrder(repeatOrder).observeOn(AndroidSchedulers.mainThread());
    }
}
