package com.mirotra.customer.core.store.network.dtos;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A delivery zone as the tenant's zone list sends it: the polygon as one string "lat lon, lat lon, ...",
 * and whether the zone delivers now.
 */
public class CompactDeliveryZoneDto {
    public String id;
    public String storeId;
    public String name;
    public boolean active;
    public BigDecimal deliveryPrice;
    public BigDecimal minOrderAmount;
    public String polygon;

    /** The zones in full form; with activeOnly, zones that do not deliver now are left out. */
    public static List<DeliveryZoneDto> toDeliveryZones(List<CompactDeliveryZoneDto> compactZones, boolean activeOnly) {
        List<DeliveryZoneDto> zones = new ArrayList<>();
        if (compactZones == null) {
            return zones;
        }
        for (CompactDeliveryZoneDto compact : compactZones) {
            if (activeOnly && !compact.active) {
                continue;
            }
            DeliveryZoneDto zone = new DeliveryZoneDto();
            zone.id = compact.id;
            zone.storeId = compact.storeId;
            zone.name = compact.name;
            zone.deliveryPrice = compact.deliveryPrice;
            zone.minOrderAmount = compact.minOrderAmount;
            zone.polygon = new ArrayList<>();
            for (String point : compact.polygon.split(",")) {
                String[] parts = point.trim().split("\\s+");
                zone.polygon.add(new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])});
            }
            zones.add(zone);
        }
        return zones;
    }
}
