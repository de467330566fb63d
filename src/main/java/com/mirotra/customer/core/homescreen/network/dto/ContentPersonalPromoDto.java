/*
 * Gson maps this promo record. Its two constructors fill the progress counters from different
 * sources. One copies an item set's bought and target quantities into the promo pair. The other
 * copies the first category's values into the plain pair. Neither constructor takes zero
 * arguments, so Gson bypasses both when it parses JSON; only explicit construction runs them.
 * applyDefaultPromoTypes fills in missing display types on the view options after parsing.
 */
package com.mirotra.customer.core.homescreen.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentPersonalPromoDto {
    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("couponId")
    public String couponId;

    @SerializedName("image")
    public ImageDto image;

    @SerializedName("qty")
    public double qty;

    @SerializedName("boughQty")
    public double boughQty;

    @SerializedName("qtyPromo")
    public double qtyPromo;

    @SerializedName("boughQtyPromo")
    public double boughQtyPromo;

    @SerializedName("relevantSetItemsWithCommonQuantity")
    public RelevantSetItemsWithCommonQuantity relevantSetItemsWithCommonQuantity;

    @SerializedName("relevantSetCategories")
    public List<RelevantSetCategoriesDto> relevantSetCategories;

    @SerializedName("electronicCouponsViewOptions")
    public List<ElectronicCouponsViewOptionsDto> electronicCouponsViewOptions;

    public ContentPersonalPromoDto(RelevantSetItemsWithCommonQuantity relevantSetItemsWithCommonQuantity) {
        this.relevantSetItemsWithCommonQuantity = relevantSetItemsWithCommonQuantity;
        // A null argument throws NullPointerException here. The plain qty and boughQty stay 0 on
        // this path.
        boughQtyPromo = relevantSetItemsWithCommonQuantity.getBoughQty();
        qtyPromo = relevantSetItemsWithCommonQuantity.getQty();
    }

    public void applyDefaultPromoTypes() {
        if(electronicCouponsViewOptions != null) {
            for (ElectronicCouponsViewOptionsDto optionsDto: electronicCouponsViewOptions) {
                // Only null types are replaced, so values set by the JSON stay. A null options
                // list is left as it is.
                if(optionsDto.cumulativePromoType == null) {
                    optionsDto.cumulativePromoType = CumulativePromoType.TEXT_WITH_IMAGE;
                }
            }
        }
    }

    public ContentPersonalPromoDto(List<RelevantSetCategoriesDto> relevantSetCategories) {
        this.relevantSetCategories = relevantSetCategories;

        // A null or empty list leaves qty and boughQty at 0. Only the first category counts: with
        // three categories, the second and third are ignored.
        if(this.relevantSetCategories != null && this.relevantSetCategories.size() > 0) {
            boughQty = this.relevantSetCategories.get(0).getBoughQty();
            qty = this.relevantSetCategories.get(0).getQty();
        }
    }

}
