package com.mirotra.customer.core.homescreen.view;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.ComposerKt;

public final class HomeScreenScanQrViewComposables {
    public static final HomeScreenScanQrViewComposables INSTANCE = new HomeScreenScanQrViewComposables();
    /**
     * Built once at class load; -1043960098 must equal the key the lambda passes to ComposerKt.traceEventStart.
     */
    public static Function2 scanQrLambda = x0.c_2.c(-1043960098, false, HomeScreenScanQrViewLambda.INSTANCE);

    public final Function2 getScanQrLambda() {
        return scanQrLambda;
    }
}
