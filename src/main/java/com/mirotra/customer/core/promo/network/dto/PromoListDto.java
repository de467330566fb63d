package com.mirotra.customer.core.promo.network.dto;

/** A promotion of the general list. */
public class PromoListDto extends PromoLessDto {
}
