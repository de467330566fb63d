package com.mirotra.customer.core.common.misc;

/** A place the device was at. */
public class PosLocation {
    public final double latitude;
    public final double longitude;

    public PosLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
