package com.mirotra.customer.core.homescreen.view;

import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.ComposerKt;

public final class HomeScreenMainContentViewComposables {
    public static final HomeScreenMainContentViewComposables INSTANCE = new HomeScreenMainContentViewComposables();
    /**
     * Built once at class load; 1328996582 must equal the key the lambda passes to ComposerKt.traceEventStart.
     */
    public static Function3 mainContentLambda = x0.c_2.c(1328996582, false, HomeScreenMainContentViewLambda.INSTANCE);

    public final Function3 getMainContentLambda() {
        return mainContentLambda;
    }
}
