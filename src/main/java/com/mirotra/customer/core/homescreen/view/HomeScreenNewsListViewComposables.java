package com.mirotra.customer.core.homescreen.view;

public final class HomeScreenNewsListViewComposables {
    public static final HomeScreenNewsListViewComposables INSTANCE = new HomeScreenNewsListViewComposables();
    /**
     * Built once at class load; -1859201098 must equal the key the lambda passes to p0.n_2.S.
     */
    public static gl.p_2 newsListLambda = x0.c_2.c(-1859201098, false, HomeScreenNewsListViewLambda.INSTANCE);

    public final gl.p_2 getNewsListLambda() {
        return newsListLambda;
    }
}
