package com.mirotra.customer.core.store.network.dtos;

/** A store as the server sends it. */
public class StoreFullDto {
    public String id;
    public String name;
    private boolean available;

    /**
     * Whether the store takes orders now.
     */
    public boolean isAvailable() {
        return available;
    }
}
