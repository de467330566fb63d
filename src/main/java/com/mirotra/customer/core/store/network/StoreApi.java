package com.mirotra.customer.core.store.network;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.store.network.dtos.ListResponse;
import com.mirotra.customer.core.store.network.dtos.RegionDto;
import com.mirotra.customer.core.store.network.dtos.StoreLessDto;

import an.f_2;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The POS server's regions and stores, and the store features the store list can be filtered by. */
public interface StoreApi {
    @GET("api/regions")
    f_2<PosBaseResponse<ListResponse<RegionDto>>> getRegions();

    @GET("api/store-filters")
    f_2<PosBaseResponse<ListResponse<String>>> getFeatures();

    /** The stores of a region (all for null) having every one of the comma-separated features (any for null). */
    @GET("api/stores")
    f_2<PosBaseResponse<ListResponse<StoreLessDto>>> getStores(@Query("regionId") String regionId, @Query("filters") String features);
}
