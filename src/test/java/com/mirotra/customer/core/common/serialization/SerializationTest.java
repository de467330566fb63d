/*
 * Checks the app's shared Gson from JsonUtils on two types. A WeekTimePeriod is read from its two
 * seconds-in-week offsets into start and end dates, and it writes back only those offsets. A
 * WeekTimePeriod without an end fails to read. A CumulativePromoType is read from a bare JSON
 * number.
 */
package com.mirotra.customer.core.common.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.homescreen.network.dto.CumulativePromoType;
import com.mirotra.customer.core.store.network.dtos.WeekTimePeriod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SerializationTest {

    @Test
    public void weekPeriodConvertsSecondsToDatesAndBack() {
        // Tuesday 09:30 to Tuesday 22:00, counted from Monday 00:00.
        long from = 24 * 3600 + 9 * 3600 + 30 * 60;
        // Worked values: from = 86400 + 32400 + 1800 = 120600 and to = 86400 + 79200 = 165600.
        long to = 24 * 3600 + 22 * 3600;
        WeekTimePeriod period = JsonUtils.getGson().fromJson(
                "{\"secondsInWeekFrom\":" + from + ",\"secondsInWeekTo\":" + to + "}", WeekTimePeriod.class);

        // The calendar is read in UTC, so the day, hour and minute checks below expect the dates
        // to be laid out on a UTC week.
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        start.setTime(period.startDate);
        assertEquals(Calendar.TUESDAY, start.get(Calendar.DAY_OF_WEEK));
        assertEquals(9, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));
        // The span is to − from = 165600 − 120600 = 45000 s, which is 12.5 h, the 13 * 3600 − 30 *
        // 60 expected here.
        assertEquals(13 * 3600 - 30 * 60, (period.endDate.getTime() - period.startDate.getTime()) / 1000);

        JsonObject written = JsonUtils.getGson().toJsonTree(period).getAsJsonObject();
        assertEquals(from, written.get("secondsInWeekFrom").getAsLong());
        assertEquals(to, written.get("secondsInWeekTo").getAsLong());
        // The derived date fields stay out of the written JSON; only the two offsets are
        // serialized.
        assertNull(written.get("startDate"));
    }

    @Test(expected = NullPointerException.class)
    public void weekPeriodWithoutEndFails() {
        // secondsInWeekTo is absent here, and reading must throw NullPointerException rather than
        // yield a period without an end.
        JsonUtils.getGson().fromJson("{\"secondsInWeekFrom\":0}", WeekTimePeriod.class);
    }

    @Test
    public void numberBecomesCumulativePromoType() {
        assertEquals(CumulativePromoType.TEXT_WITH_IMAGE, JsonUtils.getGson().fromJson("0", CumulativePromoType.class));
        // A number with no matching constant reads as null instead of throwing.
        assertNull(JsonUtils.getGson().fromJson("99", CumulativePromoType.class));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void cumulativePromoTypeMustBeANumber() {
        // Reading a number out of a JSON object throws UnsupportedOperationException, which is the
        // failure expected here.
        JsonUtils.getGson().fromJson("{}", CumulativePromoType.class);
    }
}
