package com.mirotra.customer.core.store.network.dtos;

import com.mirotra.customer.core.common.models.ImageDto;

import java.util.List;

/** The tenant (the brand owning the app) with its settings; localAlias is kept on the device only. */
public class TenantFullDto extends TenantLessDto {
    public static class Settings {
        public String mainStoreId;
        /** The phone of a single-store tenant's store. */
        public String storePhone;
    }

    public List<ExternalMap> externalMaps;
    public String appMetricaApiKey;
    private String name;
    private String localAlias;
    private boolean active;
    private boolean orderingEnabled;
    private boolean premium;
    private boolean drawerEnabled;
    private boolean bottomNavEnabled;
    private String logoUrl;
    private Settings settings;
    /** The region the tenant's app serves (the store name shown in tenant mode). */
    public RegionDto region;

    public String getName() {
        return name;
    }

    public String getLocalAlias() {
        return localAlias;
    }

    public void setLocalAlias(String localAlias) {
        this.localAlias = localAlias;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isOrderingEnabled() {
        return orderingEnabled;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isDrawerEnabled() {
        return drawerEnabled;
    }

    public boolean isBottomNavEnabled() {
        return bottomNavEnabled;
    }

    /** The tenant's first map provider, or null when it has none. */
    public ExternalMap getExternalMap() {
        return externalMaps == null || externalMaps.isEmpty() ? null : externalMaps.get(0);
    }

    public String getAppMetricaApiKey() {
        return appMetricaApiKey;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public Settings getSettings() {
        return settings;
    }

    public String confirmationPhrase;
    public ImageDto image;

    public RegionDto getRegion() {
        return region;
    }

    /** The tenant the customer ordered from, as the delivery zone request names it. */
    public String getSelectedTenantId() {
        return tenantId;
    }
}
