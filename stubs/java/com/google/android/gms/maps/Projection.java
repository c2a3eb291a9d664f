// Stand-in for Google Play services maps (not served from Maven Central): the visible part of the map,
// worked out in the Web Mercator projection with 256 dp tiles (no tilt or bearing).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        int width = map.mapWidth();
        int height = map.mapHeight();
        LatLng farLeft = map.fromScreen(0, 0);
        LatLng farRight = map.fromScreen(width, 0);
        LatLng nearLeft = map.fromScreen(0, height);
        LatLng nearRight = map.fromScreen(width, height);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
