package com.mirotra.customer.core.store.entity;

/** A store filter as a list screen keeps it. */
public class StoreForFilterViewModel extends Store {
    /** How many filters narrow the list: the region, each feature, open now and a distance limit. */
    public int getActiveFilterCount() {
        return (regionId != null ? 1 : 0) + features.size() + (openNow ? 1 : 0) + (isUnlimited() ? 0 : 1);
    }
}
