package com.mirotra.customer.core.store.network.dtos;

import com.mirotra.customer.core.common.models.AvailableCurrency;
import com.mirotra.customer.core.common.models.CountryCodes;

/** The tenant's public part. */
public class TenantLessDto {
    public String alias;
    public CountryCodes country;
    public AvailableCurrency currency;
    private boolean adsEnabled;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }
}
