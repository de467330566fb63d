/*
 * A Retrofit GET that loads one tenant's settings, with the alias filled into the path.
 */
package com.mirotra.customer.core.common.services;

import rx.Single;

import response.TenantResponse;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The POS server's tenant settings. */
public interface TenantApi {
    @GET("api/tenants/{alias}")
    Single<TenantResponse> getTenant(@Path("alias") String alias);
}
