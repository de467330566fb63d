package com.mirotra.customer.core.store.network.dtos;

/** The tenant's region. */
public class RegionDto {
    public String id;
    public String name;
}
