package com.mirotra.customer.core.homescreen.view;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.ComposerKt;

public final class HomeScreenTopBarComposables {
    public static final HomeScreenTopBarComposables INSTANCE = new HomeScreenTopBarComposables();
    /**
     * Built once at class load; -1837531967 must equal the key the lambda passes to ComposerKt.traceEventStart.
     */
    public static Function2 topBarLambda = x0.c_2.c(-1837531967, false, HomeScreenTopBarLambda.INSTANCE);

    public final Function2 getTopBarLambda() {
        return topBarLambda;
    }
}
