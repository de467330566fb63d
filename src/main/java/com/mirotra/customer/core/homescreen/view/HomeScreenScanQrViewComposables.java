package com.mirotra.customer.core.homescreen.view;

public final class HomeScreenScanQrViewComposables {
    public static final HomeScreenScanQrViewComposables INSTANCE = new HomeScreenScanQrViewComposables();
    /**
     * Built once at class load; -1043960098 must equal the key the lambda passes to p0.n_2.S.
     */
    public static gl.p_2 scanQrLambda = x0.c_2.c(-1043960098, false, HomeScreenScanQrViewLambda.INSTANCE);

    public final gl.p_2 getScanQrLambda() {
        return scanQrLambda;
    }
}
