package com.mirotra.customer.core.store.network.dtos;

import java.util.List;

/** A list answer of the POS server: {"result": {"results": [...]}}. */
public class ListResponse<T> {
    public List<T> results;
}
