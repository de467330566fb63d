package com.mirotra.customer.core.store.network.dtos;

/** A store of the tenant. */
public class StoreFullDto extends StoreLessDto {
    private boolean available;

    public boolean isAvailable() {
        return available;
    }
}
