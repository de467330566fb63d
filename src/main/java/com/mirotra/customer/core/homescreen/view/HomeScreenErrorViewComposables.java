package com.mirotra.customer.core.homescreen.view;

public final class HomeScreenErrorViewComposables {
    public static final HomeScreenErrorViewComposables INSTANCE = new HomeScreenErrorViewComposables();
    /**
     * Built once at class load; -1689417855 must equal the key the lambda passes to p0.n_2.S.
     */
    public static gl.q_2 errorLambda = x0.c_2.c(-1689417855, false, HomeScreenErrorViewLambda.INSTANCE);

    public final gl.q_2 getErrorLambda() {
        return errorLambda;
    }
}
