package com.mirotra.customer.core.common.helpers;

import android.content.Context;
import android.content.Intent;

import com.mirotra.customer.core.main.activities.MainActivity;

/** Intents between the app's screens. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * MainActivity on top of a cleared task, as the home screen.
     */
    public static Intent homeIntent(Context context) {
        return new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
