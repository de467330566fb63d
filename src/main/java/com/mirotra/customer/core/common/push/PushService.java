package com.mirotra.customer.core.common.push;

import an.b_2;

import com.mirotra.customer.core.base.network.PosBaseResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The POS server's push registration of the signed-in customer's device. */
public interface PushService {
    @POST("push/token")
    b_2<PosBaseResponse<Object>> registerPushToken(@Body String token);
}
