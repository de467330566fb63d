package com.mirotra.customer.core.common.services;

import an.f_2;

import com.mirotra.customer.core.common.misc.MapType;
import com.mirotra.customer.core.common.models.AvailableCurrency;
import com.mirotra.customer.core.common.models.CountryCodes;

/**
 * Tenant settings come from the cached tenant record; members returning f_2 deliver their result
 * asynchronously.
 */
public interface TenantProvider {
    String getAlias();

    boolean isOrderingEnabled();

    boolean isCisCountry();

    String getApiKey();

    f_2 getTenantNameSingle();

    boolean isOffline();

    boolean isPremium();

    MapType getMapType();

    String getMainStoreId();

    f_2 getAllowedState();

    /**
     * With preferCache true an in-memory tenant is returned without a network request.
     */
    f_2 getTenantFull(boolean preferCache);

    boolean isYandexMap();

    boolean isAdsEnabled();

    String getTenantId();

    CountryCodes getCountry();

    AvailableCurrency getCurrency();

    String getAppMetricaApiKey();

    String getLogoUrl();

    String getGoogleMapApiKey();

    f_2 getMainStoreSingle();

    /**
     * Saves the tenant again under the given local alias once it is loaded.
     */
    f_2 setTenantAlias(String tenantAlias);
}
