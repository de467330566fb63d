/*
 * Reads one news item from a full URL built here and unwraps its result.
 */
package repositories;

import com.mirotra.customer.core.news.network.dto.NewsDto;

import rx.Single;
import services.NewsService;

/**
 * Reads single news items from the server at baseUrl.
 */
public class NewsRepository {
    private final NewsService service;
    private final String baseUrl;

    public NewsRepository(NewsService service, String baseUrl) {
        this.service = service;
        this.baseUrl = baseUrl;
    }

    public Single<NewsDto> getNewsItem(String id) {
        // Plain concatenation: baseUrl "v1/" and id "42" give "v1/news/42", so baseUrl must end in
        // a slash.
        return service.getNewsItem(baseUrl + "news/" + id).map(response -> response.result);
    }
}
