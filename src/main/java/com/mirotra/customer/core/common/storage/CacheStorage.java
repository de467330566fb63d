package com.mirotra.customer.core.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** Server data kept between runs. */
public class CacheStorage {
    private static final String NAME = "cache";
    private final Context context;

    public CacheStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Loads the stored values ahead of their first read.
     */
    public SharedPreferences prepare() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Forgets all kept server data (the browse filters' reset does). */
    public void clear() {
        prepare().edit().clear().apply();
    }
}
