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

    public String tenantId;
    /** Settings bits of the tenant, copied to stores from the loaded tenant. */
    public long bitSettings;
    private boolean multiStore;
    private boolean aggregator;
    private boolean available = true;

    public boolean isMultiStore() {
        return multiStore;
    }

    public boolean isAggregator() {
        return aggregator;
    }

    /** A tenant takes orders unless it says otherwise. */
    public boolean isAvailable() {
        return available;
    }
}
