package com.mirotra.customer.core.news.network;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.news.network.dto.NewsDto;

import java.util.List;

import rx.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsApi {
    /**
     * Up to limit news items, newest first, from offset on.
     */
    @GET("news")
    Single<PosBaseResponse<List<NewsDto>>> getNews(@Query("offset") int offset, @Query("limit") int limit);
}
