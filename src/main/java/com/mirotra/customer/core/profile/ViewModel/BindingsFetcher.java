/*
 * Wraps one repository call as a Kotlin one-argument function: given a Store, it asks the
 * application's binding repository for that store's bindings with fixed arguments 0 and 1 and
 * returns the resulting Observable, which ProfileViewModel flat-maps in its store-id chain.
 */
package com.mirotra.customer.core.profile.ViewModel;

import rx.Observable;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.store.entity.Store;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class BindingsFetcher extends Lambda implements Function1 {
    public static final BindingsFetcher INSTANCE = new BindingsFetcher();

    public final Observable fetch(Store store) {
        return Application.getInstance().getBindingRepository().fetchBindings(store, 0, 1);
    }

    @Override
    public Object invoke(Object store) {
        return this.fetch((Store) store);
    }

    BindingsFetcher() {
        super(1);
    }
}
