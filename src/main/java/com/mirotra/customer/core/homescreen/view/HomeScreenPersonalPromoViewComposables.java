package com.mirotra.customer.core.homescreen.view;

import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.ComposerKt;

public final class HomeScreenPersonalPromoViewComposables {
    public static final HomeScreenPersonalPromoViewComposables INSTANCE = new HomeScreenPersonalPromoViewComposables();
    /**
     * Built once at class load; 2019285399 must equal the key the lambda passes to ComposerKt.traceEventStart.
     */
    public static Function3 personalPromoLambda = x0.c_2.c(2019285399, false, HomeScreenPersonalPromoViewLambda.INSTANCE);

    public final Function3 getPersonalPromoLambda() {
        return personalPromoLambda;
    }
}
