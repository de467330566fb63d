package com.mirotra.customer.core.homescreen.view;

import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.ComposerKt;

public final class HomeScreenErrorViewComposables {
    public static final HomeScreenErrorViewComposables INSTANCE = new HomeScreenErrorViewComposables();
    /**
     * Built once at class load; -1689417855 must equal the key the lambda passes to ComposerKt.traceEventStart.
     */
    public static Function3 errorLambda = x0.c_2.c(-1689417855, false, HomeScreenErrorViewLambda.INSTANCE);

    public final Function3 getErrorLambda() {
        return errorLambda;
    }
}
