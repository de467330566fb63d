package com.mirotra.customer.core.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** What the app keeps about the user on the device. */
public class UserStorage {
    private final SharedPreferences preferences;

    public UserStorage(Context context) {
        preferences = context.getSharedPreferences("user_storage", Context.MODE_PRIVATE);
    }

    /** The owner whose promotions the lists show, or null when none is set. */
    public String getOwnerId() {
        return preferences.getString("owner_id", null);
    }
}
