package com.mirotra.customer.core.common.push;

import an.b_2;

import com.mirotra.customer.core.base.network.PosBaseResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

/** The POS server's push registration of the signed-in customer's device. */
public interface PushService {
    @POST("api/push-token")
    b_2<PosBaseResponse<Object>> registerPushToken(@Query("token") String token);
}
