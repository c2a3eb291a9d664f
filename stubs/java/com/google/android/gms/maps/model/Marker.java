// Stand-in for Google Play services maps (not served from Maven Central): a marker on a map. The
// owning map draws it and shows its info window.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class Marker {
    /** The map side of a marker: redraws and the info window. */
    public interface Host {
        void invalidateMarkers();

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final String id;
    private final Host host;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float zIndex;

    /**
     * This constructor and Host exist only in this stub; the library hands out markers from
     * GoogleMap.addMarker, and its Marker has no getIconBitmap.
     */
    public Marker(String id, MarkerOptions options, Host host) {
        this.id = id;
        this.host = host;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.zIndex = options.getZIndex();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public float getZIndex() {
        return zIndex;
    }

    /** The icon bitmap, or null for the default pin. */
    public Bitmap getIconBitmap() {
        return icon == null ? null : icon.bitmap;
    }

    public void setIcon(BitmapDescriptor iconDescriptor) {
        this.icon = iconDescriptor;
        host.invalidateMarkers();
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        host.invalidateMarkers();
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Marker && ((Marker) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
