/*
 * Picks the freshest cached fix among the enabled location providers, once, at construction. It
 * requests no new fix, so the result may be stale or absent.
 */
package com.mirotra.customer.core.common.models;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** Where the customer is: the device's newest last known location, or none without one (or the permission). */
public class ServiceContext {
    private Location location;

    public ServiceContext(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                // Fixes are compared by time, so of fixes at times 100 and 200 the one at 200 is
                // kept.
                if (known != null && (location == null || known.getTime() > location.getTime())) {
                    location = known;
                }
            }
        } catch (SecurityException e) {
            // A missing permission also drops any fix already picked.
            location = null;
        }
    }

    public Location getLocation() {
        return location;
    }
}
