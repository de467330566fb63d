package com.mirotra.customer.core.profile.network.dtos;

/**
 * A delivery address saved in the customer's profile.
 */
public class ProfileAddressDto {
    public String customerAddressId;
    public String address;
}
