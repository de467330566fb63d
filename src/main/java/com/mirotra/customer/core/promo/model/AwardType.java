/*
 * Award kinds for promotions, read from the JSON codes "1" to "6" through Gson's SerializedName,
 * each carrying its filter value and two string resources.
 */
package com.mirotra.customer.core.promo.model;

import androidx.annotation.StringRes;

import com.google.gson.annotations.SerializedName;
import com.yumasoft.ypos.rashensushen.customer.R;

public enum AwardType {
    /**
     * Both reduction kinds share the same name and template resources, as do the two free-item
     * kinds; for example a JSON value "6" becomes FREE_ITEMS_TO_CHOOSE yet shows the same texts as
     * FREE_ITEMS.
     */
    @SerializedName("1") PRICE_REDUCTION("1",
            R.string.award_price_discount,
            R.string.award_price_discount_templ),
    @SerializedName("2") PERCENT_REDUCTION("2",
            R.string.award_price_discount,
            R.string.award_price_discount_templ),
    /**
     * Here, and for POINTS, the name resource also serves as the template.
     */
    @SerializedName("3") SPECIFIER_PRICE("3",
            R.string.award_specifier_price,
            R.string.award_specifier_price),
    @SerializedName("4") POINTS("4",
            R.string.award_points,
            R.string.award_points),
    @SerializedName("5") FREE_ITEMS("5",
            R.string.award_free_items,
            R.string.award_free_items_templ),
    @SerializedName("6") FREE_ITEMS_TO_CHOOSE("6",
            R.string.award_free_items,
            R.string.award_free_items_templ);


    public final String filterValue;
    @StringRes
    public final int nameRes;
    @StringRes
    public final int templateRes;

    AwardType(String filterValue, @StringRes int nameRes, @StringRes int templateRes) {
        this.filterValue = filterValue;
        this.nameRes = nameRes;
        this.templateRes = templateRes;
    }
}
