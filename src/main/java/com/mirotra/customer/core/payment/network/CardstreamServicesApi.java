/*
 * Posts the given map as form fields to a URL chosen per call and returns the raw, unparsed
 * response body.
 */
package com.mirotra.customer.core.payment.network;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CardstreamServicesApi {
    @POST
    @FormUrlEncoded
    Call<ResponseBody> getForm(@Url String url, @FieldMap Map<String, String> fields);
}
