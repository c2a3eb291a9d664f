// Stand-in for Google Play services maps (not served from Maven Central): a camera move, worked out
// against the map it is applied to (a bounds fit needs the map's size).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(GoogleMap map);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
