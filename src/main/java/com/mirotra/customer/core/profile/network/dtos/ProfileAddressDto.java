package com.mirotra.customer.core.profile.network.dtos;

import com.mirotra.customer.core.common.models.Address;

/**
 * A delivery address saved in the customer's profile (its id and text, and where it is, are Address's).
 */
public class ProfileAddressDto extends Address {
}
