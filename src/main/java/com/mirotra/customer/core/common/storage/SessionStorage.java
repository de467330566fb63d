package com.mirotra.customer.core.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirotra.customer.core.common.application.Application;
import rx.Single;

/** What the user works on now: the current order, its store and the number of items in the cart. */
public class SessionStorage {
    private static final String NAME = "session";
    private final Context context;
    private SharedPreferences preferences;

    public SessionStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Loads the stored values ahead of their first read.
     */
    public void prepare() {
        preferences();
    }

    private SharedPreferences preferences() {
        if (preferences == null) {
            preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public String getOrderId() {
        return preferences().getString("order_id", null);
    }

    public void setOrderId(String orderId) {
        preferences().edit().putString("order_id", orderId).apply();
    }

    public String getStoreId() {
        return preferences().getString("store_id", null);
    }

    public void setStoreId(String storeId) {
        preferences().edit().putString("store_id", storeId).apply();
    }

    /** The store the home screen shows: the tenant's main store ("" when it has none). */
    public String getCurrentMainStoreId() {
        return Application.getComponent().getTenantProvider().getMainStoreId();
    }

    /** The region the home screen shows: the tenant's region ("" when it has none). */
    public String getCurrentRegionId() {
        return Application.getInstance().getTenantRepository().getRegionId();
    }

    /** Forgets the session's order, store and cart, after a logout. */
    public void clearSession() {
        preferences().edit().clear().apply();
    }

    public boolean hasStoreId() {
        return !android.text.TextUtils.isEmpty(getStoreId());
    }

    /** Whether the signed-in customer holds a loyalty card, as the server knows. */
    public Single<Boolean> hasCard() {
        return com.mirotra.customer.core.common.application.Application.getInstance().getProfileApi().getCard()
                .map(response -> response.result != null);
    }
}
