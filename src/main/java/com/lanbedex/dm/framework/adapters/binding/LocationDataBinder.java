/*
 * Shows a message's location on its card, either as a stored map image or as a live Google
 * MapView, based on the "location" object in the message details. The public addMap records the
 * location on the holder and picks one of the two private paths, and each path hides the view it
 * does not use. onMapReady later draws the marker on the live map once the holder's map-ready
 * callback supplies a GoogleMap, and getMapID exposes the image id.
 */
package com.lanbedex.dm.framework.adapters.binding;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.listeners.MapClickListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.ProgressImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;

public final class LocationDataBinder {

    /**
     * The camera zoom level used when centring the live map on the marker.
     */
    private static final int MAP_ZOOM = 14;

    private static final String LOCATION_KEY = "location";
    public static final String ADDRESS_KEY = "address";
    public static final String COORDINATES_KEY = "coordinates";
    public static final String LAT_KEY = "latitude";
    public static final String LNG_KEY = "longitude";
    /**
     * The key of the stored map image's id inside the location object.
     */
    private static final String MAP_ID = "imageBinaryID";

    public static void addMap(
            final Context context,
            final MessageItem messageItem,
            final BaseMessageViewHolder viewHolder,
            final boolean useMapViewFallback) {

        final JSONObject locationJSON = messageItem.getDetails().optJSONObject(LOCATION_KEY);
        final String imageMapID = locationJSON == null ? null : locationJSON.optString(MAP_ID);

        if (locationJSON != null) {
            viewHolder.setMapLocation(new JSONLocation(locationJSON));
        }

        final ProgressImageView messageImage = viewHolder.getMessageImage();
        final MapView messageMapView = viewHolder.getMapView();

        // The live map is used only when there is no image id and the fallback is allowed.
        // Example: with an empty id and the fallback off, the image path runs and hides the image,
        // so neither view is shown.
        if (StringUtil.isNullOrEmpty(imageMapID) && useMapViewFallback) {
            messageImage.setVisibility(View.GONE);
            addMap(messageItem, messageMapView, viewHolder);
        } else {
            messageMapView.setVisibility(View.GONE);
            addMap(context, messageItem, messageImage);
        }
    }

    private static void addMap(
            final Context context,
            final MessageItem messageItem,
            final ProgressImageView messageImage) {

        final JSONObject locationJSON = messageItem.getDetails().optJSONObject(LOCATION_KEY);

        // A missing location gives an empty object, whose optDouble returns NaN. A location
        // without coordinates gives null and so 0.0. The image path only needs these values for
        // the click target.
        final JSONObject coordinatesJSON =
                locationJSON == null ? new JSONObject() : locationJSON.optJSONObject(COORDINATES_KEY);

        final Double lat = coordinatesJSON == null ? 0D : coordinatesJSON.optDouble(LAT_KEY);
        final Double lng = coordinatesJSON == null ? 0D : coordinatesJSON.optDouble(LNG_KEY);

        final String address = locationJSON == null ? null : locationJSON.optString(ADDRESS_KEY);
        final String imageMapID = locationJSON == null ? null : locationJSON.optString(MAP_ID);

        // Without an image id there is nothing to show, so the image view is hidden and gets no
        // click listener.
        if (StringUtil.isNullOrEmpty(imageMapID)) {
            messageImage.setVisibility(View.GONE);
        } else {
            messageImage.setOnClickListener(
                    new MapClickListener(context, new DMLocation(address, lat, lng, 0L)));

            // The image is loaded only for items that are ImageRelatable, inside Transaction.run.
            // Other items still get a visible view and a click listener, but nothing is loaded
            // here.
            if (messageItem instanceof ImageRelatable) {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        final Point screenDimensions = DeviceUtil.getInstance().getScreenDimensions();
                        final int height = screenDimensions.x;
                        final int width = screenDimensions.y;

                        BaseImageUtil baseImageUtil = new BaseImageUtil();

                        baseImageUtil.getFullImage(
                                context,
                                (ImageRelatable) messageItem,
                                messageImage.getImageView(),
                                messageImage.getProgressBar(),
                                R.drawable.map_placeholder,
                                width,
                                height);
                    }
                });
            }

            // The image stays visible whenever an id exists, even while loading is still pending.
            messageImage.setVisibility(View.VISIBLE);
            messageImage.setContentDescription(context.getString(R.string.location_map_link));
        }
    }

    private static void addMap(
            final MessageItem messageItem,
            final MapView mapView, final OnMapReadyCallback onMapReadyCallback) {

        final JSONObject locationJSON = messageItem.getDetails().optJSONObject(LOCATION_KEY);

        final JSONObject coordinatesJSON =
                locationJSON == null ? new JSONObject() : locationJSON.optJSONObject(COORDINATES_KEY);

        // Coordinates become null when the location has no coordinates object, and NaN when the
        // location is missing, because the empty object then has no keys. isCoordinatesMissing
        // decides both cases.
        final Double lat = coordinatesJSON == null ? null : coordinatesJSON.optDouble(LAT_KEY);
        final Double lng = coordinatesJSON == null ? null : coordinatesJSON.optDouble(LNG_KEY);

        if (LocationUtil.isCoordinatesMissing(lat, lng)) {
            mapView.setVisibility(View.GONE);
        } else {
            mapView.setVisibility(View.VISIBLE);
            // The callback fires later with the GoogleMap, so the marker is drawn in onMapReady,
            // not here.
            mapView.getMapAsync(onMapReadyCallback);
        }
    }

    @SuppressLint("MissingPermission") // The location permission is checked before setMyLocationEnabled
    public static void onMapReady(
            @NonNull final Context context,
            @NonNull final MapView mapView,
            @NonNull final GoogleMap googleMap,
            final JSONLocation mapLocation) {

        // Without a stored location or its coordinates, the map view is hidden and nothing is
        // drawn.
        if (mapLocation == null) {
            mapView.setVisibility(View.GONE);
            return;
        }

        if (googleMap != null) {
            // Removes any marker left from an earlier call on the same map before the new one is
            // added.
            googleMap.clear();
        }

        final JSONCoordinates coordinates = mapLocation.getCoordinates();
        if (coordinates == null) {
            mapView.setVisibility(View.GONE);
            return;
        }

        final Double lat = coordinates.getLatitude();
        final Double lng = coordinates.getLongitude();

        if (LocationUtil.isCoordinatesMissing(lat, lng)) {
            mapView.setVisibility(View.GONE);
        } else {
            // The marker and the camera use the same position, so the map opens centred on the
            // marker at MAP_ZOOM.
            final MarkerOptions options = new MarkerOptions().position(new LatLng(lat, lng));

            googleMap.addMarker(options);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(options.getPosition(), MAP_ZOOM));
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }

            // Hides the map toolbar and zoom controls.
            final UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setZoomControlsEnabled(false);

            // The view is made visible only after the marker and camera are set, so the card never
            // shows an unpositioned map.
            mapView.setVisibility(View.VISIBLE);
            mapView.setContentDescription(context.getString(R.string.location_map_link));
        }
    }

    /**
     * Returns null when there is no location object, and an empty string when the location lacks
     * the image id key.
     */
    public static String getMapID(final MessageItem messageItem) {
        final JSONObject locationJSON = messageItem.getDetails().optJSONObject(LOCATION_KEY);
        return locationJSON == null ? null : locationJSON.optString(MAP_ID);
    }
}
