/*
 * Supplies tenant settings for one fixed alias, keeping a tenant record in memory and a JSON copy
 * per alias in private SharedPreferences. Synchronous getters parse the stored JSON on every call
 * and fall back to defaults or empty values when nothing is stored. Single-returning members go
 * through getTenantFull, which answers from memory or joins one shared server request. That
 * request retries, falls back to the stored copy on failure, saves a success to memory and
 * storage, and hands the outcome to every waiting caller through a subject.
 */
package com.mirotra.customer.core.common.services;

import rx.Single;
import rx.Subscription;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.mirotra.customer.core.common.analytics.yandex.YandexAnalytics;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.misc.MapType;
import com.mirotra.customer.core.common.models.AvailableCurrency;
import com.mirotra.customer.core.common.models.CountryCodes;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.store.network.dtos.ExternalMap;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.mirotra.customer.core.store.network.dtos.TenantFullDto;
import com.mirotra.customer.core.store.network.dtos.TenantLessDto;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import config.AppConfig;
import rx.subjects.PublishSubject;
import response.TenantResponse;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class TenantRepository implements TenantProvider {

    /**
     * Set by storeTenant after a successful request and by fallbackToCache when storage holds a
     * record; getTenantFull(true) returns it directly.
     */
    private TenantFullDto tenant;

    /**
     * Non-null while a server request is in flight, so loadTenantFromServer joins it instead of
     * starting another; clearRequestIfCurrent frees it.
     */
    private Subscription tenantSubscription;

    /**
     * Incremented for each new request, so a late clear from an earlier request cannot free the
     * slot of a newer one.
     */
    private int requestId;

    /**
     * Fans each request's outcome out to all callers waiting on it; it is replaced after an error,
     * since a subject that received onError cannot emit again.
     */
    private PublishSubject tenantSubject = PublishSubject.create();

    /**
     * Null for an empty alias, a missing entry or JSON that Gson rejects; the syntax error is
     * logged, not thrown.
     */
    private TenantFullDto loadCachedTenant(String tenantAlias) {
        if (TextUtils.isEmpty(tenantAlias)) {
            return null;
        }

        SharedPreferences preferences = getSharedPreferences();
        String json = preferences.getString(tenantAlias, null);

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        TenantFullDto tenantDto = null;
        try {
            tenantDto = JsonUtils.getGson().fromJson(json, TenantFullDto.class);
        } catch (JsonSyntaxException e) {
            Logger.logException(e);
        }

        return tenantDto;
    }

    private TenantFullDto loadCurrentTenant() {
        String tenantAlias = getAlias();
        String json = (!TextUtils.isEmpty(tenantAlias))
                ? getSharedPreferences().getString(tenantAlias, null)
                : "";

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        TenantFullDto tenantDto = null;
        try {
            tenantDto = JsonUtils.getGson().fromJson(json, TenantFullDto.class);
        } catch (JsonSyntaxException e) {
            Logger.logException(e);
        }

        return tenantDto;
    }

    /**
     * Builds the retryWhen handler; each error passes through retryOrFail with one counter shared
     * by all attempts of the request. With maxRetries 2, the first two errors each wait the delay
     * and resubscribe, and the third ends the request, so at most three attempts run.
     */
    private Observable retryWithDelay(Observable observable, final int maxRetries, long delay) {
        AtomicInteger counter = new AtomicInteger();
        return observable
                .flatMap(throwable -> retryOrFail(counter, maxRetries, delay, (Throwable) throwable));
    }

    private static Single loadStoreById(String mainStoreId) {
        return TextUtils.isEmpty(mainStoreId)
                ? Single.just(null)
                : Application.getComponent().storeRepository().getStore(mainStoreId);
    }

    /**
     * Any failure becomes a null store, which getAvailabilitySingle then judges by
     * AppConfig.requireMainStore.
     */
    private static Single emptyOnError(Throwable throwable) {
        return Single.just(null);
    }

    private static Single getAvailabilitySingle(StoreFullDto storeDto) {
        return storeDto == null
                ? Single.just(!AppConfig.requireMainStore)
                : Single.just(storeDto.isAvailable());
    }

    private static String getTenantName(TenantFullDto tenantFullDto) {
        return tenantFullDto != null ? tenantFullDto.getName() : null;
    }

    /**
     * Runs once retries are exhausted: a stored record replaces the in-memory one, and only when
     * neither exists does the original error reach emitError.
     */
    private Single fallbackToCache(Throwable throwable) {
        TenantFullDto tenantDto = loadCachedTenant(getAlias());
        if (tenantDto != null) {
            tenant = tenantDto;
        }
        return tenant == null
                ? Single.error(throwable)
                : Single.just(tenant);
    }

    private void emitTenant(TenantFullDto tenantDto) {
        tenantSubject.onNext(tenantDto);
    }

    /**
     * Holds the same lock as loadTenantFromServer, so no caller picks up the old subject between
     * its onError and the swap; callers already waiting get the error.
     */
    private void emitError(Throwable throwable) {
        synchronized (this) {
            tenantSubject.onError(throwable);
            tenantSubject = PublishSubject.create();
        }
    }

    /**
     * The clear runs from both doOnUnsubscribe and doAfterTerminate, and the id check lets only
     * the request that owns the slot free it.
     */
    private void clearRequestIfCurrent(int id) {
        synchronized (this) {
            if (id == requestId) {
                tenantSubscription = null;
            }
        }
    }

    /**
     * Copies the stored record's local alias onto the fresh result, so a refresh keeps the alias
     * set by setTenantAlias; with no stored record it becomes null.
     */
    private TenantFullDto fillFromCache(TenantResponse response) {
        TenantFullDto tenantDto = loadCachedTenant(getAlias());
        if (tenantDto != null) {
            response.result.setLocalAlias(tenantDto.getLocalAlias());
        } else {
            response.result.setLocalAlias(null);
        }
        return response.result;
    }

    private Observable retryTwice(Observable observable) {
        return retryWithDelay(observable, 2, 2000L);
    }

    /**
     * Memory is set first; the SharedPreferences write uses apply, which persists to disk
     * asynchronously.
     */
    private void storeTenant(TenantFullDto tenant) {
        this.tenant = tenant;
        saveTenantToCache(this.tenant);
    }

    /**
     * The tick value is ignored, because any emission makes retryWhen resubscribe.
     */
    private static Throwable passThroughError(Throwable throwable, Long attempt) {
        return throwable;
    }

    private static Observable retryOrFail(AtomicInteger counter,
                                        int maxRetries,
                                        long delay,
                                        Throwable throwable) {
        // Counting before comparing means errors 1 to maxRetries are retried and the next one is
        // final.
        if (counter.incrementAndGet() > maxRetries) {
            return Observable.error(throwable);
        }

        return Observable
                .timer(delay, TimeUnit.MILLISECONDS)
                .map(attempt -> passThroughError(throwable, attempt));
    }

    /**
     * True for a missing tenant as well as an inactive one, and getAllowedState emits this value
     * unchanged.
     */
    private static Boolean isTenantInactive(TenantFullDto tenantDto) {
        return tenantDto == null || !tenantDto.isActive();
    }

    private SharedPreferences getSharedPreferences() {
        return Application.getInstance().getSharedPreferences("tenant_dtos", Context.MODE_PRIVATE);
    }

    /**
     * Mutates the given record; when it came from getTenantFull(true) it is the in-memory tenant,
     * so memory and storage both gain the alias.
     */
    private void saveTenantWithAlias(String tenantAlias, TenantFullDto tenant) {
        tenant.setLocalAlias(tenantAlias);
        saveTenantToCache(tenant);
    }

    /**
     * Entries are keyed by the record's own alias field, while the getters look them up by
     * getAlias().
     */
    private void saveTenantToCache(TenantFullDto tenantDto) {
        if (tenantDto == null) {
            return;
        }

        String json = JsonUtils.getGson().toJson(tenantDto);
        if (!TextUtils.isEmpty(json)) {
            getSharedPreferences().edit().putString(tenantDto.alias, json).apply();
        }
    }

    @Override
    public String getAlias() {
        // Every lookup and server request uses this fixed alias.
        return "tenant.example";
    }

    @Override
    public boolean isOrderingEnabled() {
        TenantFullDto tenantDto = loadCurrentTenant();
        return tenantDto != null && tenantDto.isOrderingEnabled();
    }

    @Override
    public boolean isCisCountry() {
        // A null country counts as not CIS; each comparison calls getCountry anew, parsing the
        // stored record each time.
        return getCountry() != null && (getCountry().equals(CountryCodes.RUS) ||
                getCountry().equals(CountryCodes.BLR) ||
                getCountry().equals(CountryCodes.KAZ) ||
                getCountry().equals(CountryCodes.ARM) ||
                getCountry().equals(CountryCodes.AZE));
    }

    @Override
    public String getApiKey() {
        TenantFullDto tenantDto = loadCurrentTenant();
        // && binds tighter than ||. A stored CIS tenant without externalMaps gets the fixed key
        // string; otherwise the key comes from getExternalMap(), or from the application default
        // when nothing is stored.
        if (tenantDto == null && isCisCountry() || tenantDto != null && tenantDto.externalMaps == null && isCisCountry()) {
            return "YANDEX_MAPS_API_KEY";
        } else if (tenantDto == null) {
            return Application.getInstance().getDefaultMapApiKey();
        } else {
            return tenantDto.getExternalMap().apiKey;
        }
    }

    @Override
    public Single getTenantNameSingle() {
        return getTenantFull(true).map(tenantDto -> getTenantName((TenantFullDto) tenantDto));
    }

    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public boolean isPremium() {
        TenantFullDto tenantDto = loadCurrentTenant();
        return tenantDto != null && tenantDto.isPremium();
    }

    @Override
    public MapType getMapType() {
        TenantFullDto tenantDto = loadCurrentTenant();

        if (tenantDto == null && isCisCountry()) {
            return MapType.YANDEX_FREE;
        } else if (tenantDto == null && !isCisCountry()) {
            return MapType.GOOGLE;
        }

        // tenantDto is non-null here, and its external map's type number is mapped through
        // MapType.Companion.fromType.
        return MapType.Companion.fromType(tenantDto.getExternalMap().externalMapType);
    }

    @Override
    public String getMainStoreId() {
        TenantFullDto tenantDto = loadCurrentTenant();
        // Returns an empty string, not null, when the tenant, its settings or the id is missing;
        // loadStoreById treats empty as no store.
        return tenantDto != null && tenantDto.getSettings() != null && tenantDto.getSettings().mainStoreId != null ? tenantDto.getSettings().mainStoreId : "";
    }

    @Override
    public Single getAllowedState() {
        return getTenantFull(true).map(tenantDto -> isTenantInactive((TenantFullDto) tenantDto));
    }

    @Override
    public Single getTenantFull(boolean preferCache) {
        // isOffline is false in this class, so either the held tenant or a server request answers.
        if (isOffline()) {
            return Single.just(null);
        }

        if (preferCache && tenant != null) {
            return Single.just(tenant);
        }

        return loadTenantFromServer();
    }

    public synchronized Single loadTenantFromServer() {
        // Joins a running request instead of starting a second one, and the lock makes concurrent
        // callers see the stored subscription.
        if (tenantSubscription == null) {
            // Captured by the lambda, so a later clear affects only this request.
            final int id = ++requestId;
            Action0 clearRequest = () -> clearRequestIfCurrent(id);

            // Order matters here. timeout sits before retryWhen, so it applies per attempt and a
            // 30-second stall counts as a retryable error, as do failures in fillFromCache.
            // storeTenant runs only on success, and fallbackToCache only after all retries fail.
            tenantSubscription = Application
                    .getComponent()
                    .getTenantApi()
                    .getTenant(getAlias())
                    .timeout(30, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .map(newTenantDto -> fillFromCache(newTenantDto))
                    .retryWhen(o -> retryTwice((Observable) o))
                    .doOnSuccess(tenantDto -> storeTenant(tenantDto))
                    .onErrorResumeNext(throwable -> fallbackToCache(throwable))
                    .doOnUnsubscribe(clearRequest)
                    .doAfterTerminate(clearRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tenantDto -> emitTenant((TenantFullDto) tenantDto), throwable -> emitError((Throwable) throwable));
        }

        // Callers get the next value from the subject, on the main thread after the caller there has
        // subscribed; a tenant emitted before they subscribe is not replayed to them.
        return tenantSubject.take(1).toSingle();
    }
    @Override
    public boolean isYandexMap() {
        // Reads the map type through the application component's provider rather than this object;
        // true for YANDEX_FREE or YANDEX_ENTERPRISE.
        return Application.getComponent().getTenantProvider().getMapType() == MapType.YANDEX_FREE || Application.getComponent().getTenantProvider().getMapType() == MapType.YANDEX_ENTERPRISE;
    }

    @Override
    public boolean isAdsEnabled() {
        TenantLessDto tenantDto = loadCurrentTenant();
        return tenantDto != null && tenantDto.isAdsEnabled();
    }

    @Override
    public String getTenantId() {
        TenantFullDto tenantDto = loadCurrentTenant();
        // The local alias is returned as the id, but only when the tenant also has a name;
        // otherwise the result is empty.
        return tenantDto != null && tenantDto.getName() != null && tenantDto.getLocalAlias() != null ? tenantDto.getLocalAlias() : "";
    }

    @Override
    public CountryCodes getCountry() {
        TenantLessDto tenantDto = loadCurrentTenant();
        return tenantDto != null && tenantDto.country != null ? tenantDto.country : null;
    }

    @Override
    public AvailableCurrency getCurrency() {
        TenantLessDto tenantDto = loadCurrentTenant();
        return tenantDto != null && tenantDto.currency != null ? tenantDto.currency : null;
    }

    @Override
    public String getAppMetricaApiKey() {
        TenantFullDto tenantDto = loadCurrentTenant();
        // Empty when there is no tenant or no key, or when YandexAnalytics reports that it is
        // disabled.
        return tenantDto != null && !YandexAnalytics.INSTANCE.isDisabled() && tenantDto.appMetricaApiKey != null ? tenantDto.getAppMetricaApiKey() : "";
    }

    @Override
    public String getLogoUrl() {
        TenantFullDto tenantDto = loadCurrentTenant();
        return tenantDto != null ? tenantDto.getLogoUrl() : "";
    }

    @Override
    public String getGoogleMapApiKey() {
        TenantFullDto tenantDto = loadCurrentTenant();
        // The third check covers an empty list, and the loop then takes the first GOOGLE-typed
        // map. Example: maps typed YANDEX then GOOGLE give the second map's key, and a list with
        // no GOOGLE entry falls through to the default key.
        if (tenantDto == null || tenantDto.externalMaps == null || tenantDto.externalMaps != null && tenantDto.externalMaps.size() == 0) {
            return Application.getInstance().getDefaultMapApiKey();
        }

        List<ExternalMap> externalMaps = tenantDto.externalMaps;
        for (ExternalMap item : externalMaps) {
            if (item.externalMapType == MapType.GOOGLE.getType()) {
                return item.apiKey;
            }
        }
        return Application.getInstance().getDefaultMapApiKey();
    }

    @Override
    public Single getMainStoreSingle() {
        // The tenant is loaded first so the main store id can be read from storage. Any failure,
        // including in the tenant load, becomes a null store, so the result is then true when
        // requireMainStore is false and false when it is true.
        return isOffline()
                ? Single.just(Boolean.FALSE)
                : getTenantNameSingle()
                .flatMap(o -> loadStoreById(getMainStoreId()))
                .onErrorResumeNext(throwable -> emptyOnError((Throwable) throwable))
                .flatMap(o -> getAvailabilitySingle((StoreFullDto) o));
    }

    @Override
    public Single setTenantAlias(String tenantAlias) {
        // The alias is saved only once the tenant is known, so a failed load leaves storage
        // unchanged.
        return getTenantFull(true).doOnSuccess(tenant -> saveTenantWithAlias(tenantAlias, (TenantFullDto) tenant));
    }

    public boolean hasMultipleStores() {
        TenantFullDto tenantDto = loadCurrentTenant();
        return tenantDto != null && tenantDto.isMultiStore();
    }

    /** The tenant, as getTenantFull gives it, typed for callers that read its fields. */
    @SuppressWarnings("unchecked")
    public Single<TenantFullDto> loadTenant(boolean preferCache) {
        // The cast is unchecked because getTenantFull returns a raw Single.
        return getTenantFull(preferCache);
    }

    /** The main store's id once the tenant is loaded (empty when it has none). */
    public Single<String> loadMainStoreId() {
        // The id is read from storage after the load, not from the emitted record.
        return getTenantFull(true).map(tenantDto -> getMainStoreId());
    }

    /** A single-store tenant's store is chosen from the start; the tenant's settings then give its phone. */
    public boolean isStoreSelected() {
        return !hasMultipleStores() && getStorePhone() != null;
    }

    public String getStorePhone() {
        TenantFullDto tenantDto = loadCurrentTenant();
        // Returns null, not empty, when the tenant or its settings are missing, and
        // isStoreSelected relies on that null.
        return tenantDto != null && tenantDto.getSettings() != null ? tenantDto.getSettings().storePhone : null;
    }

    /** The id of the tenant's region, or "" while none is known. */
    public String getRegionId() {
        TenantFullDto tenantDto = loadCurrentTenant();
        return tenantDto != null && tenantDto.getRegion() != null ? tenantDto.getRegion().id : "";
    }

    /** This build serves the one tenant of getAlias(). */
    public boolean isMultiTenant() {
        return false;
    }
}
