package com.mirotra.customer.core.order.network;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.order.network.dtos.HistoryDetailedOrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.RepeatOrderDto;

import java.util.List;

import an.b_2;
import an.f_2;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The customer's placed orders on the POS server; answers come on the main thread. */
public class OrdersApi {
    public interface Service {
        @GET("api/history/orders")
        f_2<PosBaseResponse<List<HistoryDetailedOrderDto>>> getHistory();

        @POST("api/history/orders/{orderId}/cancel")
        f_2<PosBaseResponse<String>> cancelOrder(@Path("orderId") String orderId);

        @POST("api/history/orders/{orderId}/retry")
        f_2<PosBaseResponse> retryOrder(@Path("orderId") String orderId, @Query("attempt") Integer attempt);

        @PUT("api/history/orders/{orderId}/notifications")
        f_2<PosBaseResponse> setNotificationsEnabled(@Path("orderId") String orderId, @Query("enabled") boolean enabled);

        @POST("api/history/orders/repeat")
        f_2<PosBaseResponse<OrderDto>> repeatOrder(@Body RepeatOrderDto repeatOrder);
    }

    private static Service service() {
        return Application.getComponent().api(Service.class);
    }

    public f_2<List<HistoryDetailedOrderDto>> getHistory() {
        return service().getHistory().o(response -> response.result).q(cn.a_2.c());
    }

    public b_2<String> cancelOrder(String orderId) {
        return b_2.wrap(service().cancelOrder(orderId).o(response -> response.result).q(cn.a_2.c()).toObservable());
    }

    public f_2<PosBaseResponse> retryOrder(String orderId, Integer attempt) {
        return service().retryOrder(orderId, attempt).q(cn.a_2.c());
    }

    public f_2<PosBaseResponse> setNotificationsEnabled(String orderId, boolean enabled) {
        return service().setNotificationsEnabled(orderId, enabled).q(cn.a_2.c());
    }

    /** A new cart with the order's items that the store still has. */
    public f_2<PosBaseResponse<OrderDto>> repeatOrder(RepeatOrderDto repeatOrder) {
        return service().repeatOrder(repeatOrder).q(cn.a_2.c());
    }
}
