package com.mirotra.customer.core.common.helpers;

import android.content.Context;

import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.Locale;

/** Distances in the user's units: miles where the locale's country uses them (US, Liberia, Myanmar), else km. */
public final class Units {
    private static final float METRES_IN_MILE = 1609.344f;

    private Units() {
    }

    public static boolean isMetric() {
        String country = Locale.getDefault().getCountry();
        return !("US".equals(country) || "LR".equals(country) || "MM".equals(country));
    }

    /** Metres in one of the user's units (a km or a mile). */
    public static float metresInUnit() {
        return isMetric() ? 1000f : METRES_IN_MILE;
    }

    /** A distance in metres as the user reads it, e.g. "1.2 km". */
    public static String formatDistance(float metres, Context context) {
        return context.getString(isMetric() ? R.string.distance_km : R.string.distance_mi, metres / metresInUnit());
    }
}
