package com.mirotra.customer.core.common.adapters;

/** Hears clicks on a list's rows by position. */
public interface ItemClickListener {
    /** Clicks do nothing unless the listener wants them. */
    default void onItemClicked(int position) {
    }

    /** Long presses do nothing unless the listener wants them. */
    default void onItemLongClicked(int position) {
    }
}
