/*
 * Contract for reading one tenant's settings, through plain getters and Single-returning members.
 * The Single types are raw, so callers cast what they emit; TenantRepository is the implementation
 * shown.
 */
package com.mirotra.customer.core.common.services;

import rx.Single;

import com.mirotra.customer.core.common.misc.MapType;
import com.mirotra.customer.core.common.models.AvailableCurrency;
import com.mirotra.customer.core.common.models.CountryCodes;

/**
 * Tenant settings come from the cached tenant record; members returning Single deliver their result
 * asynchronously.
 */
public interface TenantProvider {
    String getAlias();

    boolean isOrderingEnabled();

    boolean isCisCountry();

    String getApiKey();

    Single getTenantNameSingle();

    boolean isOffline();

    boolean isPremium();

    MapType getMapType();

    String getMainStoreId();

    Single getAllowedState();

    /**
     * In TenantRepository, true answers from the tenant held in memory when there is one, and
     * false always asks the server.
     */
    Single getTenantFull(boolean preferCache);

    boolean isYandexMap();

    boolean isAdsEnabled();

    String getTenantId();

    CountryCodes getCountry();

    AvailableCurrency getCurrency();

    String getAppMetricaApiKey();

    String getLogoUrl();

    String getGoogleMapApiKey();

    Single getMainStoreSingle();

    Single setTenantAlias(String tenantAlias);
}
