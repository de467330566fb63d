package com.mirotra.customer.core.history.adapters;

import com.mirotra.customer.core.store.network.dtos.StoreFullDto;

/** The order history list; the order history issue gives it its rows. */
public class HistoryAdapter {

    /** What the history list asks of its host. */
    public interface Listener {
        void onStoreSelected(StoreFullDto store);

        boolean isOnHistoryOrProfile();
    }
}
