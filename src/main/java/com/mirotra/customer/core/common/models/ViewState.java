package com.mirotra.customer.core.common.models;

import androidx.lifecycle.z_2;

/**
 * A screen's state as up to three streams of shown data and two actions (e.g. "retry", "log in").
 */
public class ViewState<Item> {
    public z_2 primary;
    public z_2 secondary;
    public z_2 tertiary;
    public Runnable firstAction;
    public Runnable secondAction;
}
