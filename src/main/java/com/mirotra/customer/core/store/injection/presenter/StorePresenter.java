package com.mirotra.customer.core.store.injection.presenter;

/** The store screen's presenter; the store menu issue gives it its work. */
public class StorePresenter {
}
