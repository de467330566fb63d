package com.mirotra.customer.core.base.errors;

import android.content.Context;

/** An error the app itself raises (unchecked), told to the user by string resources; the dialog shows the details. */
public class PosException extends RuntimeException {
    private final int detailsRes;

    public PosException(int titleRes, int detailsRes) {
        this.detailsRes = detailsRes;
    }

    public String getDetails(Context context) {
        return context.getString(detailsRes);
    }

    private com.mirotra.customer.core.common.network.errors.ErrorCode errorType;

    /** An error the server would give (e.g. CONTACT_NOT_VERIFIED), found by the app itself. */
    public PosException(com.mirotra.customer.core.common.network.errors.ErrorCode errorType) {
        this(0, 0);
        this.errorType = errorType;
    }

    public com.mirotra.customer.core.common.network.errors.ErrorCode getErrorType() {
        return errorType;
    }
}
