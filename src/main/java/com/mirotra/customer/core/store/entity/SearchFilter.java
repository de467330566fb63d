package com.mirotra.customer.core.store.entity;

/** The store filter the filter screen hands back to the screen that opened it (as JSON). */
public class SearchFilter extends StoreForFilterViewModel {
}
