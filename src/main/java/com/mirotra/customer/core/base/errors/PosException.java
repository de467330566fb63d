package com.mirotra.customer.core.base.errors;

/** An error the app shows the user: a title and details, as string resources. */
public class PosException extends RuntimeException {
    public final int titleRes;
    public final int detailsRes;

    public PosException(int titleRes, int detailsRes) {
        this.titleRes = titleRes;
        this.detailsRes = detailsRes;
    }
}
