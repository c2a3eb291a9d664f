package com.lanbedex.dm.framework.interfaces;

import android.location.Location;

/**
 * Receives the device's current location when a location request completes.
 */
public interface LocationReceiver {
    /**
     * @param location the current location, or null when none could be had (no permission or the
     *                 location turned off)
     */
    void onLocationReceived(final Location location);
}
