/*
 * Gson-filled holder read through getters; enabled is false and cache is null when the
 * configuration leaves them out.
 */
package com.lanbedex.dm.framework.json;

/**
 * Address geocoding settings of the configuration, with the settings of its result cache.
 * Filled by Gson.
 */
public class JSONAddressGeocoding {

    private boolean enabled;
    private JSONGeocodingCache cache;

    public boolean isEnabled() {
        return enabled;
    }

    public JSONGeocodingCache getCache() {
        return cache;
    }
}
