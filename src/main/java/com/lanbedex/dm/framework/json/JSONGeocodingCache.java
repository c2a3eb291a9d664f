/*
 * Gson holder of three cache settings, each false or 0 when the configuration leaves it out.
 */
package com.lanbedex.dm.framework.json;

/**
 * Settings of the geocoding result cache: whether it is used, whether failed lookups are kept,
 * and how long entries last. Filled by Gson.
 */
public class JSONGeocodingCache {

    private boolean enabled;
    private boolean cacheFailedLookups;
    /**
     * This class does not fix the unit; the value is 0 when absent.
     */
    private long duration;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCacheFailedLookups() {
        return cacheFailedLookups;
    }

    public long getDuration() {
        return duration;
    }
}
