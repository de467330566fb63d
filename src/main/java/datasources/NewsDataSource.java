package datasources;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.mirotra.customer.core.base.dataSources.PagedDataSource;
import com.mirotra.customer.core.news.network.NewsApi;
import com.mirotra.customer.core.news.network.dto.NewsDto;

import java.util.List;

import rx.Single;

/**
 * The tenant's news, newest first, a page at a time.
 */
public class NewsDataSource extends PagedDataSource<NewsDto> {
    private final NewsApi api;

    public NewsDataSource(NewsApi api) {
        this.api = api;
    }

    @Override
    protected Single<List<NewsDto>> loadPage(int offset, int limit) {
        return api.getNews(offset, limit).map(response -> response.result);
    }

    /**
     * Makes a new source for each load of the list from its start and hands it to those following
     * getDataSourceLiveData.
     */
    public static class NewsDataSourceFactory extends DataSource.Factory<Integer, NewsDto> {
        private final NewsApi api;
        private final MutableLiveData<NewsDataSource> dataSourceLiveData = new MutableLiveData<>();

        public NewsDataSourceFactory(NewsApi api) {
            this.api = api;
        }

        @NonNull
        @Override
        public DataSource<Integer, NewsDto> create() {
            NewsDataSource source = new NewsDataSource(api);
            dataSourceLiveData.postValue(source);
            return source;
        }

        public MutableLiveData<NewsDataSource> getDataSourceLiveData() {
            return dataSourceLiveData;
        }
    }
}
