package com.mirotra.customer.core.store.entity;

import java.util.ArrayList;
import java.util.List;

import config.FeatureFlags;

/**
 * What the store list is filtered by: a region, features, open now, and a distance limit in the
 * user's units (km or mi) where 250 and above (the slider's end, 260) means no limit.
 */
public class Store {
    public static final int NO_LIMIT = 260;

    public String regionId;
    public List<String> features = new ArrayList<>();
    public boolean openNow = FeatureFlags.showOpenNow;
    private int distanceLimit = NO_LIMIT;

    public void reset() {
        regionId = null;
        features = new ArrayList<>();
        openNow = FeatureFlags.showOpenNow;
        distanceLimit = NO_LIMIT;
    }

    public boolean isUnlimited() {
        return distanceLimit >= 250;
    }

    public int getDistance() {
        return distanceLimit;
    }

    public void setDistanceLimit(int distanceLimit) {
        this.distanceLimit = distanceLimit;
    }
}
