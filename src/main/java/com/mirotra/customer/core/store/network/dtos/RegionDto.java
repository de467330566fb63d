package com.mirotra.customer.core.store.network.dtos;

/** A region of the tenant; each store belongs to one. */
public class RegionDto {
    public String id;
    public String name;
}
