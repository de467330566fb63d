package com.mirotra.customer.core.common.services;

import an.f_2;

import response.TenantResponse;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The POS server's tenant settings. */
public interface TenantApi {
    @GET("api/tenants/{alias}")
    f_2<TenantResponse> getTenant(@Path("alias") String alias);
}
