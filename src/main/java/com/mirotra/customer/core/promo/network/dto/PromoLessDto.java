/*
 * Holds a promotion's list fields, each read by Gson from the JSON key of the same name. couponId
 * serves as the row identity when the promotion list diffs its pages.
 */
package com.mirotra.customer.core.promo.network.dto;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.promo.model.AwardType;

/** A promotion as lists show it. */
public class PromoLessDto {
    @SerializedName("couponId")
    public Long couponId;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("awardType")
    public AwardType awardType;
}
