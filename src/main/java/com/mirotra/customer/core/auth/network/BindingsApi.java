package com.mirotra.customer.core.auth.network;

import an.f_2;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.payment.network.response.GetPaymentProcessorBindingsResponse;

import cn.a_2;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The customer's cards saved with a store's payment processor (bindings). Answers arrive on the main
 * thread.
 */
public class BindingsApi {
    public interface Service {
        @GET("api/payment/bindings")
        f_2<GetPaymentProcessorBindingsResponse> getBindings(@Query("storeId") String storeId);

        @DELETE("api/payment/bindings/{bindingId}")
        f_2<PosBaseResponse> removeBinding(@Path("bindingId") String bindingId, @Query("storeId") String storeId, @Query("processorHash") String processorHash);
    }

    private Service service() {
        return Application.getComponent().api(Service.class);
    }

    public f_2<GetPaymentProcessorBindingsResponse> getBindingsRequest(String storeId) {
        return service().getBindings(storeId).q(a_2.c());
    }

    public f_2<PosBaseResponse> removeBinding(String bindingId, String storeId, String processorHash) {
        return service().removeBinding(bindingId, storeId, processorHash).q(a_2.c());
    }
}
