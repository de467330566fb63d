package com.mirotra.customer.core.base.dataSources;

import androidx.paging.PageKeyedDataSource;

/**
 * A list source read a page at a time whose failed load can be run again.
 */
public abstract class BaseDataSource<Key, Value> extends PageKeyedDataSource<Key, Value> {
    private volatile Runnable retry;

    /**
     * Runs the last failed load again, once. Nothing happens when the last load succeeded.
     */
    public void retry() {
        Runnable failed = retry;
        retry = null;
        if (failed != null) {
            failed.run();
        }
    }

    protected void setRetry(Runnable retry) {
        this.retry = retry;
    }
}
