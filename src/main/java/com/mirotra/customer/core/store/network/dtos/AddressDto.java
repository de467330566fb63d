package com.mirotra.customer.core.store.network.dtos;

/** What every address the server sends has, a store's or a customer's. */
public class AddressDto {
    public String countryCode;
}
