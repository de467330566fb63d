package com.mirotra.customer.core.base.dataSources;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import rx.Single;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A server list read a page at a time, keyed by offset. The state holds the error of the last
 * failed load (null once a load succeeds); the network state is true while a load runs.
 */
public abstract class PagedDataSource<Item> extends BaseDataSource<Integer, Item> {
    private final MutableLiveData<Throwable> state = new MutableLiveData<>();
    private final MutableLiveData<Boolean> networkState = new MutableLiveData<>(false);

    public LiveData<Throwable> getState() {
        return state;
    }

    public LiveData<Boolean> getNetworkState() {
        return networkState;
    }

    /**
     * Up to limit items from offset on; fewer than limit means the list ends there.
     */
    protected abstract Single<List<Item>> loadPage(int offset, int limit);

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Item> callback) {
        load(0, params.requestedLoadSize,
                items -> callback.onResult(items, null, nextKey(0, params.requestedLoadSize, items)),
                () -> loadInitial(params, callback));
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Item> callback) {
        load(params.key, params.requestedLoadSize,
                items -> callback.onResult(items, nextKey(params.key, params.requestedLoadSize, items)),
                () -> loadAfter(params, callback));
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Item> callback) {
        // The list starts at offset 0, so there is never a page before the first.
    }

    private static Integer nextKey(int offset, int limit, List<?> items) {
        return items.size() < limit ? null : offset + items.size();
    }

    private void load(int offset, int limit, Action1<List<Item>> onPage, Runnable again) {
        networkState.postValue(true);
        loadPage(offset, limit).subscribeOn(Schedulers.io()).subscribe(items -> {
            setRetry(null);
            state.postValue(null);
            networkState.postValue(false);
            onPage.call(items);
        }, error -> {
            setRetry(again);
            state.postValue(error);
            networkState.postValue(false);
        });
    }
}
