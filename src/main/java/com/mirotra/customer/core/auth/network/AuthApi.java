package com.mirotra.customer.core.auth.network;

import com.mirotra.customer.core.auth.network.dto.CodeRequestDto;
import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.mirotra.customer.core.auth.network.dto.EmailCheckDto;
import com.mirotra.customer.core.auth.network.dto.LoginResponse;
import com.mirotra.customer.core.base.network.PosBaseResponse;

import an.b_2;
import an.f_2;
import refresh.RefreshResult;
import retrofit2.http.Body;
import retrofit2.http.POST;
import tokens.TokenData;

/** The POS server's sign-in endpoints; answers carry their payload under "result". */
public interface AuthApi {
    @POST("auth/check")
    f_2<PosBaseResponse<EmailCheckDto>> checkEmail(@Body CustomerInfoDto email);

    @POST("auth/login")
    f_2<PosBaseResponse<LoginResponse>> login(@Body CustomerInfoDto credentials);

    /** Sends a code to the contact, or, without a value, to the signed-in customer's contact of the type. */
    @POST("auth/code")
    f_2<PosBaseResponse<Object>> requestCode(@Body CodeRequestDto request);

    @POST("auth/login/code")
    f_2<PosBaseResponse<LoginResponse>> loginWithCode(@Body CodeRequestDto request);

    @POST("auth/register")
    f_2<PosBaseResponse<LoginResponse>> register(@Body CustomerInfoDto customer);

    /** Confirms the signed-in customer's contact of the type with the code sent to it. */
    @POST("auth/confirm")
    f_2<PosBaseResponse<Object>> confirmContact(@Body CodeRequestDto request);

    @POST("auth/refresh")
    b_2<PosBaseResponse<RefreshResult>> refreshToken(@Body TokenData refreshToken);

    @POST("auth/logout")
    b_2<PosBaseResponse<Object>> logout();
}
