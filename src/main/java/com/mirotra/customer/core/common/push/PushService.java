package com.mirotra.customer.core.common.push;

import rx.Observable;

import com.mirotra.customer.core.base.network.PosBaseResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The POS server's push registration of the signed-in customer's device. */
public interface PushService {
    @POST("push/token")
    Observable<PosBaseResponse<Object>> registerPushToken(@Body String token);

    /** Takes the device's token off whichever customer holds it; it needs no session, as it follows a logout. */
    @POST("push/token/remove")
    Observable<PosBaseResponse<Object>> removePushToken(@Body String token);
}
