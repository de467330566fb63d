package com.mirotra.customer.core.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.store.entity.StoreForFilterViewModel;

/** The app's settings kept on the device: the promo list's store filter and guest mode. */
public class Preferences {
    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public Preference<StoreForFilterViewModel> getPromoFilter() {
        return new Preference<>("promo_filter", StoreForFilterViewModel.class);
    }

    public GuestMode getGuestMode() {
        return new GuestMode();
    }

    /** One value kept as JSON under its key; null when never set. */
    public final class Preference<T> {
        private final String key;
        private final Class<T> type;

        Preference(String key, Class<T> type) {
            this.key = key;
            this.type = type;
        }

        public T get() {
            String json = preferences.getString(key, null);
            return json == null ? null : JsonUtils.getGson().fromJson(json, type);
        }

        public void set(T value) {
            preferences.edit().putString(key, JsonUtils.getGson().toJson(value)).apply();
        }
    }

    /** Browsing without an account: what is the customer's own stays hidden. */
    public final class GuestMode {
        public boolean isEnabled() {
            return preferences.getBoolean("guest_mode", false);
        }
    }
}
