/*
 * Lets Gson read CumulativePromoType from a JSON number: the element is read as an int and mapped
 * by CumulativePromoType.fromValue, so what an unknown number yields is decided there.
 */
package com.mirotra.customer.core.common.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mirotra.customer.core.homescreen.network.dto.CumulativePromoType;

import java.lang.reflect.Type;

public class CumulativePromoTypeDeserializer implements JsonDeserializer<CumulativePromoType> {

    @Override
    public CumulativePromoType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return CumulativePromoType.fromValue(json.getAsInt());
    }
}
