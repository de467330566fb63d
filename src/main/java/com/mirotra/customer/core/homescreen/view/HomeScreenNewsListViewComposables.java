package com.mirotra.customer.core.homescreen.view;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.ComposerKt;

public final class HomeScreenNewsListViewComposables {
    public static final HomeScreenNewsListViewComposables INSTANCE = new HomeScreenNewsListViewComposables();
    /**
     * Built once at class load; -1859201098 must equal the key the lambda passes to ComposerKt.traceEventStart.
     */
    public static Function2 newsListLambda = x0.c_2.c(-1859201098, false, HomeScreenNewsListViewLambda.INSTANCE);

    public final Function2 getNewsListLambda() {
        return newsListLambda;
    }
}
