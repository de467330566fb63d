/*
 * Declares for Retrofit a single message endpoint: a POST with the filter as its JSON body and the
 * session token as a query parameter.
 */
package com.mirotra.customer.core.common.network;

import com.mirotra.customer.core.messages.network.dto.GetMessagesRequestDto;
import com.mirotra.customer.core.messages.network.dto.GetMessagesResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The POS server's API that ApiClientProvider.getApi() gives. */
public interface MainApi {
    @POST("api/messages/filter")
    Call<GetMessagesResponse> getFilteredMessages(@Body GetMessagesRequestDto request, @Query("token") String token);
}
