package com.mirotra.customer.core.common.network.errors;

import java.util.List;

/**
 * The server's answer to a failed request, read from its error body {"errors":[{"code":..,"message":..}]};
 * its message is the first error's text.
 */
public class PosErrorContainer extends NetworkError {
    private final List<PosError> errors;

    public PosErrorContainer(List<PosError> errors) {
        super(errors.get(0).message);
        this.errors = errors;
    }

    public List<PosError> getErrors() {
        return errors;
    }

    /** The first error. */
    public PosError getError() {
        return errors.get(0);
    }

    public boolean hasErrorCode(ErrorCode errorCode) {
        for (PosError error : errors) {
            if (errorCode.name().equals(error.code)) {
                return true;
            }
        }
        return false;
    }
}
