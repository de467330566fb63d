package com.mirotra.customer.core.promo.network.dto;

import com.google.gson.annotations.SerializedName;

/** A promotion with its award value and dates. */
public class PromoDetailsDto extends PromoLessDto {
    /** The award's amount: money off, percent, price or points, as awardType says. */
    @SerializedName("awardValue")
    public String awardValue;

    @SerializedName("dateTo")
    public String dateTo;
}
