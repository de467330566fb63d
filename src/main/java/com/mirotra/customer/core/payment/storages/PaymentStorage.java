/*
 * Keeps each processor hash's cards as one JSON array in the app's shared preferences, under the
 * key PREFIX plus the hash. Every change reads the whole list, edits it in memory and writes the
 * whole list back. getInstrument finds a card without knowing its hash by scanning every key that
 * starts with PREFIX.
 */
package com.mirotra.customer.core.payment.storages;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.mirotra.customer.core.common.helpers.AppPreferences;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The saved cards kept on the device, one list per payment processor hash, so that they are known offline.
 */
public class PaymentStorage {
    private static final String PREFIX = "payment_instruments_";

    public List<PaymentInstrument> getInstruments(String paymentProcessorHash) {
        // A missing key reads as null; a null hash still forms a key, ending in "null".
        String json = AppPreferences.getPreferences().getString(PREFIX + paymentProcessorHash, null);
        List<PaymentInstrument> instruments = json == null ? null
                : JsonUtils.getGson().fromJson(json, new TypeToken<List<PaymentInstrument>>() {}.getType());
        // Gson yields null for the JSON literal null, so both that and a missing key give an empty
        // list that callers may add to.
        return instruments != null ? instruments : new ArrayList<>();
    }

    public void saveInstruments(List<PaymentInstrument> instruments, String paymentProcessorHash) {
        // apply() writes to disk in the background, but reads in this process see the new list at
        // once.
        AppPreferences.getPreferences().edit().putString(PREFIX + paymentProcessorHash, JsonUtils.getGson().toJson(instruments)).apply();
    }

    /** The card with this id under any hash, or null. */
    public PaymentInstrument getInstrument(String instrumentId) {
        // getAll() has no set order, so when two hashes hold the same id either card may be
        // returned.
        for (Map.Entry<String, ?> entry : AppPreferences.getPreferences().getAll().entrySet()) {
            if (entry.getKey().startsWith(PREFIX)) {
                PaymentInstrument instrument = findInstrument(entry.getKey().substring(PREFIX.length()), instrumentId);
                if (instrument != null) {
                    return instrument;
                }
            }
        }
        return null;
    }

    public PaymentInstrument findInstrument(String paymentProcessorHash, String instrumentId) {
        for (PaymentInstrument instrument : getInstruments(paymentProcessorHash)) {
            if (instrument.getId().equals(instrumentId)) {
                return instrument;
            }
        }
        return null;
    }

    /** Adds the card, or replaces the one with its id. */
    public void saveInstrument(PaymentInstrument instrument, String paymentProcessorHash) {
        List<PaymentInstrument> instruments = getInstruments(paymentProcessorHash);
        // Removing first keeps ids unique and moves a replaced card to the end: saving B into A,
        // B, C gives A, C, B.
        removeFrom(instruments, instrument.getId());
        instruments.add(instrument);
        saveInstruments(instruments, paymentProcessorHash);
    }

    public void removeInstrument(String instrumentId, String paymentProcessorHash) {
        List<PaymentInstrument> instruments = getInstruments(paymentProcessorHash);
        removeFrom(instruments, instrumentId);
        saveInstruments(instruments, paymentProcessorHash);
    }

    /** Makes the card just paid with the default one of its hash. */
    public void updateInstrument(String instrumentId, String paymentProcessorHash) {
        List<PaymentInstrument> instruments = getInstruments(paymentProcessorHash);
        for (PaymentInstrument instrument : instruments) {
            // Every card is set, not only the match: with A default and B paid, A becomes false
            // and B true; an unknown id leaves none default.
            instrument.isDefault = instrument.getId().equals(instrumentId);
        }
        saveInstruments(instruments, paymentProcessorHash);
    }

    private static void removeFrom(List<PaymentInstrument> instruments, String instrumentId) {
        instruments.removeIf(item -> item.getId().equals(instrumentId));
    }
}
