package com.mirotra.customer.core.homescreen.network.dto;

/** A category of a promo: how many the customer bought and how many it takes. */
public class RelevantSetCategoriesDto {
    private double qty;
    private double boughQty;

    public double getQty() {
        return qty;
    }

    public double getBoughQty() {
        return boughQty;
    }
}
