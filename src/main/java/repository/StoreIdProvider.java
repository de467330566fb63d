package repository;

import android.text.TextUtils;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.storage.SessionStorage;

import rx.Single;

/** The current store's id: the one the user chose, else the tenant's main store; empty when neither. */
public class StoreIdProvider {
    public Single<String> observeStoreId() {
        String storeId = new SessionStorage(Application.getContext()).getStoreId();
        return Single.just(TextUtils.isEmpty(storeId) ? Application.getComponent().getTenantProvider().getMainStoreId() : storeId);
    }
}
