/*
 * Builds the news list state for the view model: a paged list of news loaded page by page from the
 * news API, plus load-state and network-state LiveData, and refresh and retry actions. All of
 * these go through one data source factory, so the actions reach whichever data source is
 * currently feeding the list.
 */
package com.mirotra.customer.core.news.models;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.mirotra.customer.core.base.dataSources.PagedDataSource;
import com.mirotra.customer.core.base.viewModels.ItemViewModel;
import com.mirotra.customer.core.common.models.ViewState;
import com.mirotra.customer.core.common.utils.ApiClientProvider;
import com.mirotra.customer.core.news.network.NewsApi;
import com.mirotra.customer.core.news.network.dto.NewsDto;

import datasources.NewsDataSource;

public class NewsListViewModel extends ItemViewModel<NewsDto> {

  private final static String TAG = "NewsListViewModel";
  private final static int PAGE_SIZE = 10;

  public NewsListViewModel(Application application, SavedStateHandle savedState) {
    super(application, savedState);
  }

  @Override
  protected String getLogTag() {
    return TAG;
  }

  @Override
  protected LiveData createState() {
    MutableLiveData data = new MutableLiveData();
    // postValue delivers the state asynchronously on the main thread, so observers see it after
    // this method returns rather than at once.
    data.postValue(createPagedList(ApiClientProvider.getNewsApi(), PAGE_SIZE));
    return data;
  }

  private ViewState<NewsDto> createPagedList(NewsApi api, int pageSize) {
    NewsDataSource.NewsDataSourceFactory factory = new NewsDataSource.NewsDataSourceFactory(api);

    // With placeholders off, the list holds only loaded items, and each load asks for PAGE_SIZE
    // (10) items.
    PagedList.Config config = new PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setEnablePlaceholders(false)
            .build();

    LiveData pagedList = new LivePagedListBuilder(factory, config).build();

    // both states follow whichever data source the factory currently holds
    LiveData state = Transformations.switchMap(factory.getDataSourceLiveData(), source -> source.getState());
    LiveData networkState = Transformations.switchMap(factory.getDataSourceLiveData(), source -> source.getNetworkState());
    return new ViewState<>(pagedList,
            state,
            networkState,
            () -> invalidateDataSource(factory),
            () -> retryLoad(factory));
  }

  /**
   * Invalidating makes the LivePagedListBuilder list request a fresh data source from the factory
   * and reload from the start; if the factory has not created a source yet, nothing happens.
   */
  private static void invalidateDataSource(NewsDataSource.NewsDataSourceFactory factory) {
    DataSource dataSource = factory.getDataSourceLiveData().getValue();
    if (dataSource != null) {
      dataSource.invalidate();
    }
  }

  private static void retryLoad(NewsDataSource.NewsDataSourceFactory factory) {
    // This is null before the first source exists, in which case the retry is dropped.
    PagedDataSource dataSource = factory.getDataSourceLiveData().getValue();
    if (dataSource != null) {
      dataSource.retry();
    }
  }

}
