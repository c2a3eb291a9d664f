// Stand-in for Google Play services maps (not served from Maven Central).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate(map -> cameraPosition);
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition current = map.getCameraPosition();
            return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
        });
    }

    /** Centres the bounds and takes the largest zoom at which they fit, padding pixels from each edge. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(map -> map.fitBounds(bounds, padding));
    }
}
