package com.mirotra.customer.core.homescreen.network.dto;

/** How an electronic coupon is shown. */
public class ElectronicCouponsViewOptionsDto {
    public CumulativePromoType cumulativePromoType;
}
