package com.mirotra.customer.core.common;

/** Request codes shared by screens. */
public final class Constants {
    /** The search filter screen returns its filter under this code. */
    public static final int REQUEST_SEARCH_FILTER = 101;

    private Constants() {
    }
}
