package com.mirotra.customer.core.promo.network.dto;

/** A promo in a list: its coupon and name. */
public class PromoLessDto {
    public Long couponId;
    public String name;
}
