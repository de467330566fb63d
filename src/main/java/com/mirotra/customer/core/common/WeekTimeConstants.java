package com.mirotra.customer.core.common;

public final class WeekTimeConstants {
    /** Seconds from the epoch (a Thursday) to the first Monday, 1970-01-05 00:00 UTC: week offsets count from there. */
    public static final long WEEK_START_OFFSET = 4 * 24 * 60 * 60;
    /** A screen finishing with RESULT_OK under this code makes the drawer reload. */
    public static final int REQUEST_CODE_REFRESH_DRAWER = 102;

    /** The request code a search screen's filter comes back under (MainActivity.applyFilterAndReturn). */
    public static final int SEARCH_FILTER_REQUEST_CODE = Constants.REQUEST_SEARCH_FILTER;

    private WeekTimeConstants() {
    }

    /** The request code of a payment run outside the payment screen; its result comes back to it. */
    public static final int RESULT_CODE_PAYMENT = 103;
}
