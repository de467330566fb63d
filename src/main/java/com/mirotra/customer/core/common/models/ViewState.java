package com.mirotra.customer.core.common.models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.z_2;

/**
 * A list screen's state: the items, two state streams and two actions on them (refresh and retry
 * for the paged lists).
 */
public class ViewState<Item> {
    public final z_2 primary;
    public final z_2 secondary;
    public final z_2 tertiary;
    public final Runnable firstAction;
    public final Runnable secondAction;

    public ViewState(LiveData primary, LiveData secondary, LiveData tertiary, Runnable firstAction, Runnable secondAction) {
        this.primary = z_2.wrap(primary);
        this.secondary = z_2.wrap(secondary);
        this.tertiary = z_2.wrap(tertiary);
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }
}
