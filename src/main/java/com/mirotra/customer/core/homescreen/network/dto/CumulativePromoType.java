package com.mirotra.customer.core.homescreen.network.dto;

/** How a cumulative promo is shown; the server sends it as a number. */
public enum CumulativePromoType {
    TEXT_WITH_IMAGE(0);

    public final int value;

    CumulativePromoType(int value) {
        this.value = value;
    }

    /** The type with this number, or null for one this app does not know. */
    public static CumulativePromoType fromValue(int value) {
        for (CumulativePromoType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
