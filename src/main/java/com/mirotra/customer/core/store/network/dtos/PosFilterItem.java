package com.mirotra.customer.core.store.network.dtos;

/** One filter of a list request: the field (selector) compared with the value by the method. */
public class PosFilterItem {
    public final Object value;
    public final String selector;
    public final PosFilter.FilterMethod method;
    public final PosFilter.FilterRelation relation;

    public PosFilterItem(Object value, String selector, PosFilter.FilterMethod method, PosFilter.FilterRelation relation) {
        this.value = value;
        this.selector = selector;
        this.method = method;
        this.relation = relation;
    }
}
