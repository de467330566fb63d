package com.mirotra.customer.core.auth.network;

import com.mirotra.customer.core.auth.network.dto.CodeRequestDto;
import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.mirotra.customer.core.auth.network.dto.EmailCheckDto;
import com.mirotra.customer.core.auth.network.dto.LoginResponse;
import com.mirotra.customer.core.base.network.PosBaseResponse;

import rx.Observable;
import rx.Single;
import refresh.RefreshResult;
import retrofit2.http.Body;
import retrofit2.http.POST;
import tokens.TokenData;

/** The POS server's sign-in endpoints; answers carry their payload under "result". */
public interface AuthApi {
    @POST("auth/check")
    Single<PosBaseResponse<EmailCheckDto>> checkEmail(@Body CustomerInfoDto email);

    @POST("auth/login")
    Single<PosBaseResponse<LoginResponse>> login(@Body CustomerInfoDto credentials);

    /** Sends a code to the contact, or, without a value, to the signed-in customer's contact of the type. */
    @POST("auth/code")
    Single<PosBaseResponse<Object>> requestCode(@Body CodeRequestDto request);

    @POST("auth/login/code")
    Single<PosBaseResponse<LoginResponse>> loginWithCode(@Body CodeRequestDto request);

    @POST("auth/register")
    Single<PosBaseResponse<LoginResponse>> register(@Body CustomerInfoDto customer);

    /** Confirms the signed-in customer's contact of the type with the code sent to it. */
    @POST("auth/confirm")
    Single<PosBaseResponse<Object>> confirmContact(@Body CodeRequestDto request);

    @POST("auth/refresh")
    Observable<PosBaseResponse<RefreshResult>> refreshToken(@Body TokenData refreshToken);

    @POST("auth/logout")
    Observable<PosBaseResponse<Object>> logout();
}
