/*
 * Map step in ProfileViewModel's store-id chain: it calls reset on each Store and passes the same
 * instance on, so the change is seen by every holder of that store.
 */
package com.mirotra.customer.core.profile.ViewModel;

import com.mirotra.customer.core.store.entity.Store;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class StoreRefresher extends Lambda implements Function1 {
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
