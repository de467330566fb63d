package com.mirotra.customer.core.store.network.dtos;

/** A map provider set up for the tenant: its type code (MapType.type) and API key. */
public class ExternalMap {
    public int externalMapType;
    public String apiKey;
}
