package services;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.news.network.dto.NewsDto;

import an.f_2;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NewsService {
    /**
     * One news item, at the full address NewsRepository makes of its id.
     */
    @GET
    f_2<PosBaseResponse<NewsDto>> getNewsItem(@Url String url);
}
