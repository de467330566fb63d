package com.mirotra.customer.core.common.models;

import androidx.lifecycle.LiveData;

/**
 * A list screen's state: the items, two state streams and two actions on them (refresh and retry
 * for the paged lists).
 */
public class ViewState<Item> {
    public final LiveData primary;
    public final LiveData secondary;
    public final LiveData tertiary;
    public final Runnable firstAction;
    public final Runnable secondAction;

    public ViewState(LiveData primary, LiveData secondary, LiveData tertiary, Runnable firstAction, Runnable secondAction) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }
}
