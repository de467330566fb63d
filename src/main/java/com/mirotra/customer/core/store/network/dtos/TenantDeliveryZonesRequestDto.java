package com.mirotra.customer.core.store.network.dtos;

import java.util.Date;

/** Asks the server for the zones of a tenant's stores delivering at the given time (now when null). */
public class TenantDeliveryZonesRequestDto {
    public final String tenantId;
    public final Date deliveryTime;
    public final String selectedTenantId;

    public TenantDeliveryZonesRequestDto(String tenantId, Date deliveryTime, String selectedTenantId) {
        this.tenantId = tenantId;
        this.deliveryTime = deliveryTime;
        this.selectedTenantId = selectedTenantId;
    }
}
