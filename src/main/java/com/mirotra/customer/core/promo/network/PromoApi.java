package com.mirotra.customer.core.promo.network;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.promo.network.dto.PromoDetailsDto;
import com.mirotra.customer.core.promo.network.dto.PromoListDto;

import java.util.List;

import rx.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PromoApi {
    /**
     * Up to limit promotions from offset on, of the stores in the region and with all the features
     * given (comma-separated; empty for any), for the owner.
     */
    @GET("api/promos")
    Single<PosBaseResponse<List<PromoListDto>>> getPromos(@Query("regionId") String regionId, @Query("filters") String features,
                                                      @Query("ownerId") String ownerId,
                                                      @Query("offset") int offset, @Query("limit") int limit);

    /** The signed-in customer's own promotions, a page at a time. */
    @GET("api/promos/personal")
    Single<PosBaseResponse<List<PromoDetailsDto>>> getPersonalPromos(@Query("offset") int offset, @Query("limit") int limit);

    @GET("api/promos/{couponId}")
    Single<PosBaseResponse<PromoDetailsDto>> getPromo(@Path("couponId") Long couponId);
}
