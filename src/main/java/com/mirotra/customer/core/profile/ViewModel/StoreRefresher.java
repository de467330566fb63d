package com.mirotra.customer.core.profile.ViewModel;

import com.mirotra.customer.core.store.entity.Store;

import gl.l_2;

import hl.p_2;

/**
 * Refreshes the store in place and returns the same instance so the chain can continue with it.
 */
final class StoreRefresher extends p_2 implements l_2 {
    public static final StoreRefresher INSTANCE = new StoreRefresher();

    public final Store refresh(Store store) {
        store.reset();
        return store;
    }

    @Override
    public Object invoke(Object store) {
        return refresh((Store) store);
    }

    StoreRefresher() {
        super(1);
    }
}
