package com.mirotra.customer.core.store.network.dtos;

/** The sort of a list request: by the field (selector), descending or not. */
public class PosSortDto {
    public final String selector;
    public final boolean descending;

    public PosSortDto(String selector, boolean descending) {
        this.selector = selector;
        this.descending = descending;
    }
}
