package com.mirotra.customer.core.common.helpers;

import com.mirotra.customer.core.store.network.dtos.StoreLessDto;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Dates as the server writes them: ISO local date and time, in UTC. */
public final class DateFormatter {
    private static final String API_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private DateFormatter() {
    }

    private static SimpleDateFormat apiFormat() {
        SimpleDateFormat format = new SimpleDateFormat(API_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String format(Date date) {
        return apiFormat().format(date);
    }

    public static Date parse(String text) throws ParseException {
        return apiFormat().parse(text);
    }

    // --- browse issue ---
    /** A date and time as the user reads it, in the device's time zone. */
    public static String formatDate(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }

    /** A store's address on one line: street, city. */
    public static String formatAddress(StoreLessDto.Address address) {
        return address == null ? "" : address.street + ", " + address.city;
    }
}
