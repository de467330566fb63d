package com.mirotra.customer.core.homescreen.network.dto;

/** The items of a promo counted together: how many the customer bought and how many it takes. */
public class RelevantSetItemsWithCommonQuantity {
    private double qty;
    private double boughQty;

    public double getQty() {
        return qty;
    }

    public double getBoughQty() {
        return boughQty;
    }
}
