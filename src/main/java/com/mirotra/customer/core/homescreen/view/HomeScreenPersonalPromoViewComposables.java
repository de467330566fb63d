package com.mirotra.customer.core.homescreen.view;

public final class HomeScreenPersonalPromoViewComposables {
    public static final HomeScreenPersonalPromoViewComposables INSTANCE = new HomeScreenPersonalPromoViewComposables();
    /**
     * Built once at class load; 2019285399 must equal the key the lambda passes to p0.n_2.S.
     */
    public static gl.q_2 personalPromoLambda = x0.c_2.c(2019285399, false, HomeScreenPersonalPromoViewLambda.INSTANCE);

    public final gl.q_2 getPersonalPromoLambda() {
        return personalPromoLambda;
    }
}
