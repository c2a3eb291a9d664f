/*
 * Receives one location from the location lookup and, when it is present, wraps its latitude and
 * longitude in a JSONLocation and posts it to the server on the IO executor. A null location ends
 * the call with nothing sent.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.location.Location;

import com.lanbedex.dm.framework.interfaces.LocationReceiver;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;

/**
 * Records the user's current location with the session on the server, once it is known. The
 * request util is expected to be initialised already.
 */
public class CurrentLocationListener implements LocationReceiver {

    /**
     * Used only from the background task started in onLocationReceived.
     */
    private final BaseServerRequestUtil serverRequestUtil;

    public CurrentLocationListener(final Context context, final BaseServerRequestUtil serverRequestUtil) {
        this.serverRequestUtil = serverRequestUtil;
    }

    @Override
    public void onLocationReceived(final Location location) {
        // No location (no permission, location off): nothing is recorded.
        if (location == null) {
            return;
        }
        // Only the coordinates are copied from the platform Location; the first DMLocation
        // argument is null, and accuracy and time are not carried over.
        final JSONLocation jsonLocation = new JSONLocation(
                new DMLocation(null, location.getLatitude(), location.getLongitude()));
        // The request may be synchronous, so it is kept off the main thread.
        DMExecutors.ioThread(() -> serverRequestUtil.sendLocationRequest(jsonLocation));
    }
}
