package com.mirotra.customer.core.homescreen.view;

public final class HomeScreenTopBarComposables {
    public static final HomeScreenTopBarComposables INSTANCE = new HomeScreenTopBarComposables();
    /**
     * Built once at class load; -1837531967 must equal the key the lambda passes to p0.n_2.S.
     */
    public static gl.p_2 topBarLambda = x0.c_2.c(-1837531967, false, HomeScreenTopBarLambda.INSTANCE);

    public final gl.p_2 getTopBarLambda() {
        return topBarLambda;
    }
}
