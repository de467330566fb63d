package com.mirotra.customer.core.store.entity;

/** The store list's search filter; the browse issue gives it its fields. */
public class SearchFilter {
}
