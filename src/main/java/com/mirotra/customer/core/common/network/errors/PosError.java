package com.mirotra.customer.core.common.network.errors;

/** One error of the server's error body: its code (an ErrorCode name, or another the app does not check) and text. */
public class PosError {
    public String code;
    public String message;

    /** The code as an ErrorCode, or null for a code the app does not check. */
    public ErrorCode getType() {
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.name().equals(code)) {
                return errorCode;
            }
        }
        return null;
    }
}
