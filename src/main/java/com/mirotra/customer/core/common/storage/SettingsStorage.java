package com.mirotra.customer.core.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's choices kept between screens and runs. */
public class SettingsStorage {
    private final SharedPreferences preferences;

    public SettingsStorage(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * The home screen's toggle, false until set.
     */
    public boolean getToggleState() {
        return preferences.getBoolean("toggle_state", false);
    }

    public void setToggleState(Boolean state) {
        preferences.edit().putBoolean("toggle_state", Boolean.TRUE.equals(state)).apply();
    }
}
