package com.mirotra.customer.core.common.application;

/** The tenant's store set-up, from its settings: one store (its main store) or several. */
public class StoreConfig {
    public boolean isSingleStore() {
        return !Application.getInstance().getTenantRepository().hasMultipleStores();
    }

    /** The single store's id, or null when the tenant names none. */
    public String getSingleStoreId() {
        String storeId = Application.getInstance().getTenantRepository().getMainStoreId();
        return storeId.isEmpty() ? null : storeId;
    }
}
