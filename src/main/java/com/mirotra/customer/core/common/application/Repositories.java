/*
 * Two small repositories over Retrofit: ProfileRepository goes through the component's ProfileApi,
 * and OrderRepository through an OrderPaymentApi taken from AppComponent.api on each call. Each
 * Single is moved to the main thread and then unwrapped to its response's result. One instance of
 * each is kept and handed out.
 */
package com.mirotra.customer.core.common.application;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import profile.ProfileResponse;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The repositories the payment screens reach through Application.getRepositories(): the customer's profile and
 * the order being paid (only the calls the payment screens make; answers arrive on the main thread).
 */
public class Repositories {
    /**
     * Paths are relative to the base URL that AppComponentImpl.api gives Retrofit.
     */
    public interface OrderPaymentApi {
        @GET("api/orders/{orderId}")
        Single<PosBaseResponse<OrderDto>> getOrder(@Path("orderId") String orderId);

        @PUT("api/orders/{orderId}/payment")
        Single<PosBaseResponse<OrderDto>> updatePayment(@Path("orderId") String orderId, @Body Map<String, Object> payment);
    }

    public static class ProfileRepository {
        public Single<ProfileDto> getProfile(boolean forceRefresh) {
            // observeOn comes before map, so both the unwrap and the subscriber run on the main
            // thread.
            return Application.getAppComponent().profileApi().getProfile().observeOn(AndroidSchedulers.mainThread()).map(response -> response.result);
        }
    }

    public static class OrderRepository {
        private OrderPaymentApi api() {
            // Fetched per call. AppComponentImpl caches one instance per type, so this is cheap,
            // and after a network reset it returns the rebuilt interface.
            return Application.getComponent().api(OrderPaymentApi.class);
        }

        public Single<OrderDto> getOrder(String orderId, boolean forceRefresh) {
            return api().getOrder(orderId).observeOn(AndroidSchedulers.mainThread()).map(response -> response.result);
        }

        /** Pays the order with the instrument (change from the given sum when paid in cash) and the tip. */
        public Single<OrderDto> updatePayment(String orderId, PaymentInstrument instrument, BigDecimal changeFrom, BigDecimal tipsAmount) {
            // The map's keys become the JSON field names of the PUT body through the Gson
            // converter.
            Map<String, Object> payment = new HashMap<>();
            payment.put("paymentInstrument", instrument);
            payment.put("changeFrom", changeFrom);
            payment.put("tipsAmount", tipsAmount);
            return api().updatePayment(orderId, payment).observeOn(AndroidSchedulers.mainThread()).map(response -> response.result);
        }
    }

    /**
     * Application keeps one Repositories, so every screen shares these two instances.
     */
    private final ProfileRepository profileRepository = new ProfileRepository();
    private final OrderRepository orderRepository = new OrderRepository();

    public ProfileRepository getProfileRepository() {
        return profileRepository;
    }

    public OrderRepository getOrderRepository() {
        return orderRepository;
    }
}
