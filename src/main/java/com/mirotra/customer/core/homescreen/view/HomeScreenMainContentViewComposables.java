package com.mirotra.customer.core.homescreen.view;

public final class HomeScreenMainContentViewComposables {
    public static final HomeScreenMainContentViewComposables INSTANCE = new HomeScreenMainContentViewComposables();
    /**
     * Built once at class load; 1328996582 must equal the key the lambda passes to p0.n_2.S.
     */
    public static gl.q_2 mainContentLambda = x0.c_2.c(1328996582, false, HomeScreenMainContentViewLambda.INSTANCE);

    public final gl.q_2 getMainContentLambda() {
        return mainContentLambda;
    }
}
