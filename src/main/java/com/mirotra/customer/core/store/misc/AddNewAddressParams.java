package com.mirotra.customer.core.store.misc;

import com.mirotra.customer.core.store.network.dtos.DeliveryZoneDto;

import java.util.List;

/** What the new-address screen is opened with: the country to search in and the zones to show. */
public class AddNewAddressParams {
    public String countryCode;
    public List<DeliveryZoneDto> deliveryZones;
}
