package com.mirotra.customer.core.store.network;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.store.network.dtos.ListResponse;
import com.mirotra.customer.core.store.network.dtos.RegionDto;
import com.mirotra.customer.core.store.network.dtos.StoreLessDto;

import rx.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The POS server's regions and stores, and the store features the store list can be filtered by. */
public interface StoreApi {
    @GET("api/regions")
    Single<PosBaseResponse<ListResponse<RegionDto>>> getRegions();

    @GET("api/store-filters")
    Single<PosBaseResponse<ListResponse<String>>> getFeatures();

    /** The stores of a region (all for null) having every one of the comma-separated features (any for null). */
    @GET("api/stores")
    Single<PosBaseResponse<ListResponse<StoreLessDto>>> getStores(@Query("regionId") String regionId, @Query("filters") String features);
}
