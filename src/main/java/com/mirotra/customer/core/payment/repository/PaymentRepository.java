/*
 * Each public method gets PaymentApi from the application component, makes one POST, moves the
 * result onto the Android main thread and wraps it in an AsyncResult. Cancel and complete send
 * their ids in the path and query. The form and recurring calls send a map body built by
 * request(), with amount added by startPaymentForm and payWithBinding. startPaymentForm and
 * finishPaymentForm unwrap the response to its result, a PaymentWebForm or a Boolean, while the
 * other calls yield the whole PosBaseResponse.
 */
package com.mirotra.customer.core.payment.repository;

import async.AsyncResult;
import rx.android.schedulers.AndroidSchedulers;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.payment.models.PaymentWebForm;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import rx.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** An order's payment on the POS server, which talks to the store's payment gateway. Answers arrive on the main thread. */
public class PaymentRepository {
    public interface PaymentApi {
        @POST("api/payment/orders/{orderId}/complete")
        Single<PosBaseResponse> completeOrderPayment(@Path("orderId") String orderId, @Query("storeId") String storeId, @Query("bindingId") String bindingId);

        @POST("api/payment/orders/{orderId}/cancel")
        Single<PosBaseResponse> cancelOrderPayment(@Path("orderId") String orderId, @Query("storeId") String storeId);

        @POST("api/payment/form")
        Single<PosBaseResponse<PaymentWebForm>> startForm(@Body Map<String, Object> request);

        @POST("api/payment/form/finish")
        Single<PosBaseResponse<Boolean>> finishForm(@Body Map<String, Object> request);

        @POST("api/payment/recurring")
        Single<PosBaseResponse> payWithBinding(@Body Map<String, Object> request);
    }

    private PaymentApi api() {
        // Looked up on every call; nothing is cached in this class.
        return Application.getComponent().api(PaymentApi.class);
    }

    public AsyncResult completeOrderPayment(String orderId, String storeId, String bindingId) {
        return AsyncResult.from(api().completeOrderPayment(orderId, storeId, bindingId).observeOn(AndroidSchedulers.mainThread()));
    }

    public AsyncResult cancelOrderPayment(String orderId, String storeId) {
        return AsyncResult.from(api().cancelOrderPayment(orderId, storeId).observeOn(AndroidSchedulers.mainThread()));
    }

    /** The gateway's web form for paying the order (with a saved card's binding id, or null for a new card). */
    public AsyncResult startPaymentForm(String orderId, String storeId, BigDecimal amount, String bindingId) {
        Map<String, Object> request = request(orderId, storeId, bindingId);
        // For example, startPaymentForm("42", "7", 10.50, null) builds the map orderId 42, storeId
        // 7, bindingId null, amount 10.50.
        request.put("amount", amount);
        return AsyncResult.from(api().startForm(request).observeOn(AndroidSchedulers.mainThread()).map(response -> response.result));
    }

    /** Whether the gateway reports the order paid once its form has returned. */
    public AsyncResult finishPaymentForm(String orderId, String storeId, String bindingId) {
        // Sends only the three ids. The Boolean result may be null, and completePaymentForm counts
        // anything but TRUE as unpaid.
        return AsyncResult.from(api().finishForm(request(orderId, storeId, bindingId)).observeOn(AndroidSchedulers.mainThread()).map(response -> response.result));
    }

    public AsyncResult payWithBinding(String orderId, String storeId, BigDecimal amount, String bindingId) {
        Map<String, Object> request = request(orderId, storeId, bindingId);
        request.put("amount", amount);
        return AsyncResult.from(api().payWithBinding(request).observeOn(AndroidSchedulers.mainThread()));
    }

    private static Map<String, Object> request(String orderId, String storeId, String bindingId) {
        // A new map per call, so putting amount into it never touches another request.
        Map<String, Object> request = new HashMap<>();
        request.put("orderId", orderId);
        request.put("storeId", storeId);
        request.put("bindingId", bindingId);
        return request;
    }
}
