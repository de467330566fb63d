package com.mirotra.customer.core.store.network.dtos;

import android.location.Location;

import com.mirotra.customer.core.common.WeekTimeConstants;
import com.mirotra.customer.core.order.network.dtos.OrderDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A store as the store list gives it: name, address and location, opening periods and service types. */
public class StoreLessDto {
    private static final long WEEK = TimeUnit.DAYS.toSeconds(7);

    public static class Address extends AddressDto {
        public String street;
        public String city;
        public Double latitude;
        public Double longitude;
    }

    public String id;
    public String name;
    public String phone;
    public Address address;
    public List<WeekTimePeriod> openingPeriods;
    public List<ServiceTypeDto> serviceTypes = new ArrayList<>();

    /** Where the store is, or null when its address has no coordinates. */
    public Location getLocation() {
        if (address == null || address.latitude == null || address.longitude == null) {
            return null;
        }
        Location location = new Location("store");
        location.setLatitude(address.latitude);
        location.setLongitude(address.longitude);
        return location;
    }

    /** Metres from the given place to the store, or null when either place is unknown. */
    public Float getDistance(Location from) {
        Location location = getLocation();
        return from == null || location == null ? null : from.distanceTo(location);
    }

    /**
     * Whether one of the store's weekly periods holds the date (the device's local time). With an order
     * type, the store must also offer that service.
     */
    public boolean isOpenAt(Date date, OrderDto.OrderType orderType) {
        if (orderType != null && !offers(orderType)) {
            return false;
        }
        if (openingPeriods == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long seconds = TimeUnit.DAYS.toSeconds((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7)
                + calendar.get(Calendar.HOUR_OF_DAY) * 3600L + calendar.get(Calendar.MINUTE) * 60L + calendar.get(Calendar.SECOND);
        for (WeekTimePeriod period : openingPeriods) {
            long from = TimeUnit.MILLISECONDS.toSeconds(period.startDate.getTime()) - WeekTimeConstants.WEEK_START_OFFSET;
            long to = TimeUnit.MILLISECONDS.toSeconds(period.endDate.getTime()) - WeekTimeConstants.WEEK_START_OFFSET;
            // A period may run past the end of the week (Sunday night into Monday).
            if ((from <= seconds && seconds < to) || (from <= seconds + WEEK && seconds + WEEK < to)) {
                return true;
            }
        }
        return false;
    }

    private boolean offers(OrderDto.OrderType orderType) {
        if (serviceTypes != null) {
            for (ServiceTypeDto serviceType : serviceTypes) {
                if (serviceType.orderType == orderType && Boolean.TRUE.equals(serviceType.isEnabled)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDebugInfo() {
        return "[" + id + "]";
    }
}
