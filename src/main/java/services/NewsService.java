package services;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.news.network.dto.NewsDto;

import rx.Single;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NewsService {
    /**
     * One news item, at the full address NewsRepository makes of its id.
     */
    @GET
    Single<PosBaseResponse<NewsDto>> getNewsItem(@Url String url);
}
