package com.mirotra.customer.core.store.network.dtos;

import android.location.Location;

import java.math.BigDecimal;
import java.util.List;

/**
 * An area a store delivers to: a polygon of latitude/longitude points, the delivery price and the least
 * order amount taken there.
 */
public class DeliveryZoneDto {
    public String id;
    public String storeId;
    public String name;
    public BigDecimal deliveryPrice;
    public BigDecimal minOrderAmount;
    /** The polygon's corners, each {latitude, longitude}. */
    public List<double[]> polygon;

    /** The first zone holding the place, or null when none does (or the place is unknown). */
    public static DeliveryZoneDto findZone(Location location, List<DeliveryZoneDto> zones) {
        if (location == null || zones == null) {
            return null;
        }
        for (DeliveryZoneDto zone : zones) {
            if (zone.contains(location.getLatitude(), location.getLongitude())) {
                return zone;
            }
        }
        return null;
    }

    /** Ray casting: a point is inside when a ray from it crosses the border an odd number of times. */
    public boolean contains(double latitude, double longitude) {
        boolean inside = false;
        if (polygon == null) {
            return false;
        }
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double[] a = polygon.get(i);
            double[] b = polygon.get(j);
            if ((a[1] > longitude) != (b[1] > longitude)
                    && latitude < (b[0] - a[0]) * (longitude - a[1]) / (b[1] - a[1]) + a[0]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
