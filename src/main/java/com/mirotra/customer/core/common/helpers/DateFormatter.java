package com.mirotra.customer.core.common.helpers;

import com.mirotra.customer.core.store.network.dtos.StoreLessDto;
import com.yumasoft.ypos.rashensushen.customer.R;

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

    /** A date and time as the user reads it, in the device's time zone. */
    public static String formatDate(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }

    /** A store's address on one line: street, city. */
    public static String formatAddress(StoreLessDto.Address address) {
        return address == null ? "" : address.street + ", " + address.city;
    }

    /** A date as the user reads it, with its time unless dateOnly. */
    public static String formatDate(Date date, boolean dateOnly) {
        if (date == null) {
            return null;
        }
        return dateOnly ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) : formatDate(date);
    }

    /** The time span from date to intervalInMinutes later, e.g. "12:30 - 12:45". */
    public static String formatTimeInterval(Date date, Integer intervalInMinutes) {
        DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
        if (intervalInMinutes == null) {
            return time.format(date);
        }
        return time.format(date) + " - " + time.format(new Date(date.getTime() + intervalInMinutes * 60000L));
    }

    /** The approximate ready time: the same span as formatTimeInterval. */
    public static String formatApproximateTime(Date date, Integer intervalInMinutes) {
        return formatTimeInterval(date, intervalInMinutes);
    }

    /** An amount in the currency of the store's tenant, e.g. "1 250.00 RUB". */
    public static String formatPrice(java.math.BigDecimal amount, com.mirotra.customer.core.store.network.dtos.StoreFullDto store) {
        return formatPrice(amount, store != null && store.tenant != null ? store.tenant.currency : null);
    }

    public static String formatPrice(java.math.BigDecimal amount, com.mirotra.customer.core.common.models.AvailableCurrency currency) {
        String text = String.format(Locale.getDefault(), "%,.2f", amount != null ? amount : java.math.BigDecimal.ZERO);
        return currency != null ? text + " " + currency.name() : text;
    }

    /** A customer's address on one line. */
    public static String formatAddress(com.mirotra.customer.core.common.models.Address address) {
        return address.address;
    }

    /** percent % of the amount, e.g. 10 % of 23.00 is 2.3. */
    public static java.math.BigDecimal percentOf(java.math.BigDecimal amount, java.math.BigDecimal percent) {
        return amount.multiply(percent).divide(java.math.BigDecimal.valueOf(100));
    }

    /** Paid, or failed with the reason when there is one. */
    public static CharSequence formatPaymentResult(boolean success, String message, android.content.Context context) {
        String result = context.getString(success ? R.string.order_success : R.string.payment_failed_title);
        return success || message == null ? result : result + "\n" + message;
    }

    public static CharSequence formatPercent(Integer percent) {
        return percent + " %";
    }
}
