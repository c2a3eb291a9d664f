// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps), which is not
// served from Maven Central. The map keeps its markers and camera and works out positions in the
// Web Mercator projection (256 dp tiles, no tilt or bearing); MapView draws the markers on a plain
// background (there are no map tiles here) and shows their info windows. Camera animations end at
// once. There is no location source on this host, so the my-location layer shows nothing.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    /**
     * Zoom is capped at 21 for every map type and place, where the library's maximum varies with
     * them.
     */
    private static final float MAX_ZOOM = 21f;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void invalidateMarkers() {
            mapView.invalidate();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            mapView.showInfoWindow(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            mapView.hideInfoWindow(marker);
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return mapView.infoWindowMarker() == marker;
        }
    };
    private int nextMarkerId;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private float minZoom = 2f;
    private boolean myLocationEnabled;
    private final int[] padding = new int[4];
    OnMapLoadedCallback onMapLoadedCallback;
    OnMarkerClickListener onMarkerClickListener;
    OnInfoWindowClickListener onInfoWindowClickListener;
    OnInfoWindowCloseListener onInfoWindowCloseListener;
    OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    InfoWindowAdapter infoWindowAdapter;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, markerHost);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    /** Removes every marker (and an open info window). */
    public void clear() {
        Marker shown = mapView.infoWindowMarker();
        if (shown != null) {
            mapView.hideInfoWindow(shown);
        }
        markers.clear();
        mapView.invalidate();
    }

    List<Marker> markers() {
        return markers;
    }

    public void setMapType(int type) {
        mapType = type;
        mapView.invalidate();
    }

    /**
     * Only stores the flag, where the library throws SecurityException when no location permission
     * is granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    /** Called once the map has a size; at once if it has one already. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        mapView.notifyLoadedWhenLaidOut();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        onInfoWindowCloseListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        mapView.invalidate();
    }

    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = Math.max(0f, Math.min(MAX_ZOOM, minZoomPreference));
        if (cameraPosition.zoom < minZoom) {
            setCamera(cameraPosition);
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.move.apply(this));
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    void setCamera(CameraPosition position) {
        float zoom = Math.max(minZoom, Math.min(MAX_ZOOM, position.zoom));
        cameraPosition = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        mapView.onCameraMoved();
    }

    // ----- projection (Web Mercator) -----

    int mapWidth() {
        return mapView.getWidth();
    }

    int mapHeight() {
        return mapView.getHeight();
    }

    private double worldSize(float zoom) {
        return 256.0 * mapView.getResources().getDisplayMetrics().density * Math.pow(2.0, zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private double centreX() {
        return padding[0] + (mapWidth() - padding[0] - padding[2]) / 2.0;
    }

    private double centreY() {
        return padding[1] + (mapHeight() - padding[1] - padding[3]) / 2.0;
    }

    double[] toScreen(LatLng point) {
        double world = worldSize(cameraPosition.zoom);
        double dx = mercatorX(point.longitude) - mercatorX(cameraPosition.target.longitude);
        if (dx > 0.5) dx -= 1.0;
        if (dx < -0.5) dx += 1.0;
        double dy = mercatorY(point.latitude) - mercatorY(cameraPosition.target.latitude);
        return new double[] {centreX() + dx * world, centreY() + dy * world};
    }

    LatLng fromScreen(double x, double y) {
        double world = worldSize(cameraPosition.zoom);
        double mx = mercatorX(cameraPosition.target.longitude) + (x - centreX()) / world;
        double my = mercatorY(cameraPosition.target.latitude) + (y - centreY()) / world;
        double longitude = mx * 360.0 - 180.0;
        double latitude = 90.0 - 360.0 * Math.atan(Math.exp((my - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(latitude, longitude);
    }

    /** Moves the target by a drag of (dx, dy) pixels. */
    void scrollBy(float dx, float dy) {
        LatLng target = fromScreen(centreX() + dx, centreY() + dy);
        setCamera(new CameraPosition(target, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing));
    }

    CameraPosition fitBounds(LatLngBounds bounds, int boundsPadding) {
        int width = mapWidth() - padding[0] - padding[2] - 2 * boundsPadding;
        int height = mapHeight() - padding[1] - padding[3] - 2 * boundsPadding;
        if (mapWidth() == 0 || mapHeight() == 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0."
                    + " Most likely, layout has not yet occured for the map view.");
        }
        double spanX = mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude);
        if (spanX < 0) spanX += 1.0;
        double spanY = mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude);
        double base = worldSize(0f);
        double zoomX = spanX == 0 ? MAX_ZOOM : Math.log(Math.max(1, width) / (spanX * base)) / Math.log(2);
        double zoomY = spanY == 0 ? MAX_ZOOM : Math.log(Math.max(1, height) / (spanY * base)) / Math.log(2);
        float zoom = (float) Math.min(zoomX, zoomY);
        return new CameraPosition(bounds.getCenter(), zoom, 0f, 0f);
    }
}
