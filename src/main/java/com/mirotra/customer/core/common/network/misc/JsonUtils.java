/*
 * Builds one shared Gson when the class loads. Dates go through DateFormatter, CumulativePromoType
 * has its own deserializer, and a factory handles week periods. Callers reach it through getGson,
 * or through fromJson, which accepts a null text.
 */
package com.mirotra.customer.core.common.network.misc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.serialization.CumulativePromoTypeDeserializer;
import com.mirotra.customer.core.common.serialization.WeekPeriodGsonFactory;
import com.mirotra.customer.core.homescreen.network.dto.CumulativePromoType;

import java.text.ParseException;
import java.util.Date;

/** The one Gson of the app, for the network and for what it stores. */
public final class JsonUtils {
    /**
     * Dates are written and read as DateFormatter text, with one adapter registered for each
     * direction.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (src, type, context) -> new JsonPrimitive(DateFormatter.format(src)))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> {
                try {
                    return DateFormatter.parse(json.getAsString());
                } catch (ParseException e) {
                    // A date text that cannot be parsed makes the whole fromJson call throw,
                    // rather than leaving that field null.
                    throw new JsonParseException(e);
                }
            })
            .registerTypeAdapter(CumulativePromoType.class, new CumulativePromoTypeDeserializer())
            .registerTypeAdapterFactory(new WeekPeriodGsonFactory())
            .create();

    private JsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    /** The object the JSON text holds, or null for a null text or the JSON null. */
    public static <T> T fromJson(String json, Class<T> type) {
        return json == null ? null : GSON.fromJson(json, type);
    }
}
