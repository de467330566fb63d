package com.mirotra.customer.core.common.models;

import android.location.Location;

import com.mirotra.customer.core.common.misc.PosLocation;
import com.mirotra.customer.core.store.network.dtos.AddressDto;

/** A delivery address: a saved one of the customer (with its id) or the place the device is at (none). */
public class Address extends AddressDto {
    public String customerAddressId;
    public String address;
    public Double latitude;
    public Double longitude;

    public Address() {
    }

    public Address(PosLocation location) {
        latitude = location.latitude;
        longitude = location.longitude;
        address = location.latitude + ", " + location.longitude;
    }

    public String getId() {
        return customerAddressId;
    }

    /** Where the address is, or null when it has no coordinates. */
    public Location getLocation() {
        if (latitude == null || longitude == null) {
            return null;
        }
        Location location = new Location("address");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** The address as an order keeps it. */
    public AddressDto toAddressDto() {
        return this;
    }
}
