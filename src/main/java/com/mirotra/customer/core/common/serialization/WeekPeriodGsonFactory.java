/*
 * Converts WeekTimePeriod between its JSON wire form, which holds offsets in seconds within a
 * week, and the startDate/endDate fields the class carries. It does this by rewriting the JSON
 * tree in two hooks of CustomizedTypeAdapterFactory. In incoming trees each seconds field is
 * replaced by a formatted date field, and in outgoing trees the date fields are replaced by
 * seconds fields.
 */
package com.mirotra.customer.core.common.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mirotra.customer.core.common.WeekTimeConstants;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.network.misc.CustomizedTypeAdapterFactory;
import com.mirotra.customer.core.store.network.dtos.WeekTimePeriod;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class WeekPeriodGsonFactory extends CustomizedTypeAdapterFactory<WeekTimePeriod> {

    public WeekPeriodGsonFactory() {
        super(WeekTimePeriod.class);
    }

    @Override
    protected void convertSecondsToDates(JsonElement root) {
        if (root != null && !root.isJsonNull()) {
            JsonObject object = root.getAsJsonObject();

            // Both seconds fields must be present, since get returns null for a missing key.
            // Example: 3600 becomes the Date at (3600 + WEEK_START_OFFSET) * 1000 ms, formatted by
            // DateFormatter.
            long secondsInWeekFrom = object.get("secondsInWeekFrom").getAsLong();
            object.add("startDate", new JsonPrimitive(DateFormatter.format(new Date(TimeUnit.SECONDS.toMillis(secondsInWeekFrom + WeekTimeConstants.WEEK_START_OFFSET)))));
            object.remove("secondsInWeekFrom");

            long secondsInWeekTo = object.get("secondsInWeekTo").getAsLong();
            object.add("endDate", new JsonPrimitive(DateFormatter.format(new Date(TimeUnit.SECONDS.toMillis(secondsInWeekTo + WeekTimeConstants.WEEK_START_OFFSET)))));
            object.remove("secondsInWeekTo");
        }
    }

    @Override
    protected void convertDatesToSeconds(WeekTimePeriod src, JsonElement root) {
        if (src != null) {
            root.getAsJsonObject().remove("startDate");
            root.getAsJsonObject().remove("endDate");

            // This reverses the offset added on reading; toSeconds truncates, so any sub-second
            // part of the dates is dropped.
            root.getAsJsonObject().add("secondsInWeekFrom", new JsonPrimitive(TimeUnit.MILLISECONDS.toSeconds(src.startDate.getTime()) - WeekTimeConstants.WEEK_START_OFFSET));
            root.getAsJsonObject().add("secondsInWeekTo", new JsonPrimitive(TimeUnit.MILLISECONDS.toSeconds(src.endDate.getTime()) - WeekTimeConstants.WEEK_START_OFFSET));
        }
    }
}
