package com.mirotra.customer.core.homescreen.network;

import com.mirotra.customer.core.homescreen.network.response.HomeScreenResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The home screen's tiles; the customer's token (null for a guest) picks their points and card. */
public interface HomeScreenApi {
    @GET("api/homescreen/{regionId}/{mainStoreId}")
    Call<HomeScreenResponse> getHomeScreen(@Path("regionId") String regionId, @Path("mainStoreId") String mainStoreId,
                                           @Query("token") String token);

    @GET("api/homescreen")
    Call<HomeScreenResponse> getHomeScreen(@Query("token") String token);
}
