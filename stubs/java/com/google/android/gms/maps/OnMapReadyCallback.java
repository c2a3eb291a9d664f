// Stand-in for Google Play services maps (not served from Maven Central).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
