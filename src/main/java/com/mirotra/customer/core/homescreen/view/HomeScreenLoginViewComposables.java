package com.mirotra.customer.core.homescreen.view;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.ComposerKt;

public final class HomeScreenLoginViewComposables {
    public static final HomeScreenLoginViewComposables INSTANCE = new HomeScreenLoginViewComposables();
    /**
     * Built once at class load; -437246817 must equal the key the lambda passes to ComposerKt.traceEventStart.
     */
    public static Function2 loginLambda = x0.c_2.c(-437246817, false, HomeScreenLoginViewLambda.INSTANCE);

    public final Function2 getLoginLambda() {
        return loginLambda;
    }
}
