/*
 * Shows a Google map with one text marker per item and a swipeable card pager, and keeps the two
 * in step: swiping to a card restyles that item's marker as selected and pans the camera to it,
 * while tapping a marker moves the pager to its card. Extra significant locations get their own
 * markers, which open custom info windows instead. The map loads asynchronously, so marker drawing
 * and camera placement wait for it and run again whenever items or locations change. The host must
 * forward lifecycle calls to the embedded MapView, and the camera center and zoom are carried
 * across recreation in a saved state.
 */
package com.lanbedex.dm.framework.mapcarousel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.listeners.SimpleAnimationListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.ui.fragments.MapFragment.Mappable;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public abstract class MapCarousel<ITEM extends Mappable> extends FrameLayout {
    private static final int SHOW_ALL_MARKERS_DELAY_MILLIS = 2000;
    /**
     * These z-indexes make the selected item (1.0) draw over significant locations (0.9), which in
     * turn draw over the other items (0.8).
     */
    private static final float MARKER_SELECTED_Z_POSITION = 1.0f;
    private static final float MARKER_UNSELECTED_Z_POSITION = 0.8f;
    private static final float SIGNIFICANT_LOCATION_Z_POSITION = 0.9f;
    private static final int MESSAGE_ANIMATION_DURATION = 200;
    private static final int SHOW_ALL_MARKERS_BOUNDS_PADDING = 100;

    /**
     * Padding applied on three sides in getVisibleBounds; it goes through dpToPixels before use.
     */
    private static final int MAP_DEFAULT_PADDING = 20;

    private float defaultOfficesMapZoomLevel;
    /**
     * Zoom taken from the restored state; used together with savedCenter whenever the camera is
     * repositioned.
     */
    private float currentZoom;


    /**
     * Read in onFinishInflate, so it must be injected before the view finishes inflating, or that
     * read fails on a null reference.
     */
    @Inject
    @SuppressWarnings("unused")
    LanbedexSharedPreferences sharedPreferences;

    private MapView mapView;

    /**
     * Stays null until getMapAsync delivers the map; most methods that use it check for null first
     * and do nothing before it arrives.
     */
    private GoogleMap googleMap;
    private ViewPager pager;
    private MapMarkerClickListener onMarkerClickListener;


    private final List<ITEM> items = new ArrayList<>();
    @SuppressWarnings("WeakerAccess")
    protected final List<Mappable> significantLocations = new ArrayList<>();

    /**
     * Maps each item marker's id to its item; it is rebuilt on every redraw so that clicks and
     * selection can find the item behind a marker.
     */
    private HashMap<String, ITEM> markerMap = new HashMap<>();
    private HashMap<String, Mappable> significantLocationsMarkerMap = new HashMap<>();
    /**
     * Only item markers are listed here; significant-location markers live only on the map and in
     * significantLocationsMarkerMap, so selection, collapse and showAllMarkers ignore them.
     */
    private List<Marker> markers = new ArrayList<>();

    private boolean carouselEnabled = true;
    /**
     * Set only by onRestoreInstanceState; when it is non-null, onPermissionGranted returns the
     * camera here instead of choosing a starting position.
     */
    private LatLng savedCenter = null;

    /**
     * Bottom map padding in pixels, set through setObstructionHeight.
     */
    private int obstructedHeight = 0;

    /**
     * Set by onPermissionGranted; once it is true, each marker redraw runs that method again, so
     * the camera position takes the new markers into account.
     */
    private boolean permissionGranted = false;

    public MapCarousel(final Context context) {
        this(context, null);
    }

    public MapCarousel(final Context context, @Nullable final
    AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapCarousel(final Context context, @Nullable final
    AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the framework call onSaveInstanceState and onRestoreInstanceState; the view also
        // needs an id for its state to be saved.
        setSaveEnabled(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        defaultOfficesMapZoomLevel = sharedPreferences.getDefaultOfficesMapZoomLevel();

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the layout to this view, so the map and pager ids below are found among its
        // children.
        inflater.inflate(R.layout.map_carousel, this, true);

        mapView = findViewById(R.id.map);
        pager = findViewById(R.id.mappable_pager);
        // Lets pages draw into the pager's padding area instead of being clipped at it.
        pager.setClipToPadding(false);

        // The map arrives later on the main thread. When it does, the minimum zoom is set, the
        // info window and camera setup run, markers for any data already supplied are drawn, and
        // subclasses then get onMapReady.
        mapView.getMapAsync(map -> {
            googleMap = map;
            map.setMinZoomPreference(sharedPreferences.getMinPlacesMapZoomLevel());
            onPermissionGranted();
            addMapMarkers();
            onMapReady(map);
        });
    }

    /**
     * Replaces the significant locations with a copy of the given list and redraws all markers;
     * before the map is ready the redraw is skipped and happens in the map callback instead.
     */
    public void setSignificantLocations(final List<Mappable> significantLocations) {
        this.significantLocations.clear();
        this.significantLocations.addAll(significantLocations);
        addMapMarkers();
    }

    /**
     * Copies the items. A new pager adapter is built from the given list only while the carousel
     * is enabled, so setCarouselEnabled(false) must come before this call to keep the pager from
     * being filled. Markers are redrawn in both cases.
     */
    public void setItems(final List<ITEM> items, final MappableViewHolderCreator<ITEM> viewHolderCreator,
                         final MapMarkerClickListener onMarkerClickListener, final MapCardClickListener onCardClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;

        this.items.clear();
        this.items.addAll(items);

        if (carouselEnabled) {
            final MapCarouselPagerAdapter<ITEM> adapter = new MapCarouselPagerAdapter<>(getContext(), viewHolderCreator, onCardClickListener);
            adapter.setItems(items);
            pager.setAdapter(adapter);
            // Drops the listener added by an earlier call, so repeated setItems calls don't stack
            // listeners.
            pager.clearOnPageChangeListeners();
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(final int position) {
                    // This reads the list passed to setItems, the same list the adapter received,
                    // so a page position indexes the item shown on that card.
                    final ITEM newSelectedItem = items.get(position);
                    setSelectedItem(newSelectedItem);
                }

                @Override
                public void onPageScrollStateChanged(final int state) {
                }
            });
        }

        addMapMarkers();
    }

    /**
     * Finds the marker entry for the new item, then restyles every item marker. That marker gets
     * the selected icon and the top z-index, and the camera animates to it at the current zoom;
     * all other markers go back to the unselected style. Markers with null or empty text keep
     * their icon and z-index. If several markers hold equal items, the pass runs once per match,
     * and the last match in hash-map order stays selected.
     */
    private void setSelectedItem(final Mappable newSelectedItem) {
        final Set<Map.Entry<String, ITEM>> markerEntries = markerMap.entrySet();

        final Context context = getContext();
        for (final Map.Entry<String, ITEM> entry : markerEntries) {
            final String newSelectedMarkerId = entry.getKey();
            final Mappable item = entry.getValue();

            if (item.equals(newSelectedItem)) {
                final IconGenerator generator = new IconGenerator(context);

                for (final Marker marker : markers) {
                    final Mappable markerItem = markerMap.get(marker.getId());

                    if (markerItem == null) {
                        continue;
                    }
                    final String markerText = markerItem.getMarkerText(context);
                    if (!StringUtil.isNullOrEmpty(markerText)) {
                        final Bitmap bitmap;
                        if (marker.getId().equals(newSelectedMarkerId)) {
                            final LatLng cameraTarget = marker.getPosition();
                            final CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder().target(cameraTarget);
                            // Kept boxed so that, before the map exists, no zoom is set and no
                            // animation starts.
                            final Float zoom = this.googleMap == null ? null : this.googleMap.getCameraPosition().zoom;
                            if (zoom != null) {
                                cameraPositionBuilder.zoom(zoom);
                            }
                            if (this.googleMap != null) {
                                // Subclass hooks bracket the animation; onCameraAnimateEnd runs on
                                // both finish and cancel, so each start is paired with an end.
                                onCameraAnimateStart();
                                this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()), new GoogleMap.CancelableCallback() {
                                    @Override
                                    public void onFinish() {
                                        onCameraAnimateEnd();
                                    }

                                    @Override
                                    public void onCancel() {
                                        onCameraAnimateEnd();
                                    }
                                });
                            }

                            bitmap = generateSelectedIcon(generator, markerText);
                            marker.setZIndex(MARKER_SELECTED_Z_POSITION);
                        } else {
                            marker.setZIndex(MARKER_UNSELECTED_Z_POSITION);
                            bitmap = generateUnselectedIcon(generator, markerText);
                        }
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every marker from scratch. It does nothing until the map is ready and the context
     * is usable. It then clears the map and all marker bookkeeping, reinstalls click handling, and
     * adds item markers followed by significant-location markers. Finally it runs the camera setup
     * again if that setup has run before.
     */
    private void addMapMarkers() {
        if (googleMap == null || !ViewUtil.isValidContext(getContext())) {
            return;
        }

        // clear() removes every marker from the map, so the id maps must be emptied too, or their
        // old ids would point to markers that no longer exist.
        googleMap.clear();
        markerMap.clear();
        significantLocationsMarkerMap.clear();
        markers.clear();

        googleMap.setOnInfoWindowClickListener(clickedMarker -> clickedMarker.hideInfoWindow());
        // Every branch returns true, which consumes the click, so the map skips its default
        // centering and info window. Significant locations open their info window explicitly, and
        // taps on unknown markers do nothing.
        googleMap.setOnMarkerClickListener(clickedMarker -> {
            final String clickedId = clickedMarker.getId();
            final ITEM clickedItem = markerMap.get(clickedId);
            final Mappable clickedSignificantLocation;

            if (clickedItem == null) {
                clickedSignificantLocation = significantLocationsMarkerMap.get(clickedId);

                if (clickedSignificantLocation != null) {
                    clickedMarker.showInfoWindow();
                    return true;
                }

                return true;
            }

            if (onMarkerClickListener != null) {
                onMarkerClickListener.onMarkerClick(clickedItem);
            }

            final int index = items.indexOf(clickedItem);

            if (carouselEnabled) {
                final PagerAdapter pagerAdapter = pager.getAdapter();
                // With a single page the pager is already on it, so setCurrentItem would not
                // report a page change; the item is selected directly instead.
                if (pagerAdapter != null && pagerAdapter.getCount() == 1) {
                    setSelectedItem(clickedItem);
                } else if (index > -1) {
                    pager.setCurrentItem(index);
                }

                // Makes the pager visible on every item-marker tap, whatever its visibility was
                // before.
                pager.setVisibility(View.VISIBLE);
            }

            return true;
        });

        final IconGenerator generator = new IconGenerator(getContext());
        for (final ITEM item : items) {
            final DMLocation location = item.getLocation();
            // An item that opts out of markers, or lacks a latitude or longitude, gets no marker,
            // so it cannot be tapped or selected on the map.
            if (!item.showMarker() || location.getLatitude() == null || location.getLongitude() == null) {
                continue;
            }
            final String markerText = item.getMarkerText(getContext());
            final MarkerOptions option = createTextMarker(markerText, location, generator);
            option.zIndex(MARKER_UNSELECTED_Z_POSITION);
            final Marker marker = googleMap.addMarker(option);
            // Keyed by the id the map assigns, which is how the click and selection handlers find
            // the item again.
            markerMap.put(marker.getId(), item);
            markers.add(marker);
        }

        for (final Mappable item : significantLocations) {
            final DMLocation location = item.getLocation();
            if (!item.showMarker() || location.getLatitude() == null || location.getLongitude() == null) {
                continue;
            }

            final MarkerOptions marker;
            final String markerText = item.getMarkerText(getContext());
            // With no text there is nothing to draw on an icon, so a default pin is used;
            // otherwise the marker gets the same text bubble as items.
            if (StringUtil.isNullOrEmpty(markerText)) {
                final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                marker = new MarkerOptions().position(latLng).title(markerText);
            } else {
                marker = createTextMarker(markerText, location, generator);
            }
            marker.zIndex(SIGNIFICANT_LOCATION_Z_POSITION);
            final Marker addedMarker = googleMap.addMarker(marker);
            significantLocationsMarkerMap.put(addedMarker.getId(), item);
        }

        // Runs the camera setup again so that, when there is no saved center, no default location
        // and no location permission, the map recenters on the new markers.
        if (permissionGranted) {
            onPermissionGranted();
        }
    }

    /**
     * New markers always start in the unselected style, and the text is also used as the marker
     * title.
     */
    private MarkerOptions createTextMarker(final String markerText, final DMLocation location, final IconGenerator iconGenerator) {
        final Bitmap bitmap = generateUnselectedIcon(iconGenerator, markerText);
        final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        return new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).title(markerText);
    }

    /**
     * Style and color are set on every call, because one generator is shared across markers and
     * keeps whatever style was set last.
     */
    private Bitmap generateUnselectedIcon(final IconGenerator iconGenerator, final
    String markerText) {
        iconGenerator.setTextAppearance(R.style
                .map_carousel_marker);
        iconGenerator.setColor(ContextCompat.getColor(getContext(), R.color
                .map_carousel_marker_background));
        return iconGenerator.makeIcon(markerText);
    }

    private Bitmap generateSelectedIcon(final IconGenerator iconGenerator, final
    String markerText) {
        iconGenerator.setTextAppearance(R.style
                .map_carousel_marker_selected);
        iconGenerator.setColor(ContextCompat.getColor(getContext(), R.color
                .map_carousel_marker_selected_background));
        return iconGenerator.makeIcon(markerText);
    }

    /**
     * Installs the info window adapter and chooses the starting camera position. It runs from the
     * map callback, from each marker redraw once it has run, and whenever the host calls it.
     */
    @SuppressLint("MissingPermission")
    public void onPermissionGranted() {
        permissionGranted = true;

        final Context context = getContext();
        if (googleMap == null) {
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(final Marker marker) {
                final String markerId = marker.getId();
                final Mappable item = significantLocationsMarkerMap.get(markerId);

                // Returning null from both adapter methods makes the map fall back to its default
                // info window, so only significant locations get a custom one.
                if (item == null) {
                    return null;
                }

                return item.getInfoWindow(MapCarousel.this.getContext(), inflater, null);
            }


            @Override
            public View getInfoContents(final Marker marker) {
                return null;
            }
        });

        // With no saved center, the camera goes to the subclass's default location at the default
        // offices zoom. Failing that, it goes to the device location at the same zoom if fine
        // location permission is granted; otherwise it goes to the center of the item markers'
        // bounds. For markers spanning latitude 10 to 20 and longitude 0 to 10, that center is
        // (15, 5).
        if (savedCenter == null) {
            final DMLocation defaultLocation = getDefaultLocation();

            if (defaultLocation != null) {
                goToLocation(defaultLocation.getLatitude(), defaultLocation.getLongitude(),
                        defaultOfficesMapZoomLevel);

            } else if (hasLocationPermission(context)) {
                final Location currentLocation = LocationUtil.getInstance(context).getLocation(context);

                // Without a location fix this returns early, so onInitialCameraMove is not called.
                if (currentLocation == null) return;

                goToLocation(currentLocation.getLatitude(), currentLocation.getLongitude());

            } else {
                final Set<Map.Entry<String, ITEM>> entries = markerMap.entrySet();

                final int size = entries.size();
                // With no item markers the camera stays where it is, but onInitialCameraMove still
                // runs.
                if (size > 0) {

                    final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (final Map.Entry<String, ITEM> entry : entries) {
                        final DMLocation location = entry.getValue().getLocation();
                        builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                    final LatLngBounds bounds = builder.build();
                    final LatLng center = bounds.getCenter();
                    goToLocation(center.latitude, center.longitude);
                }
            }
            onInitialCameraMove();

        } else {
            // A restored position takes precedence over all of the above, and onInitialCameraMove
            // is not called for it.
            goToLocation(savedCenter.latitude, savedCenter.longitude, currentZoom);
        }
    }

    /**
     * Subclasses override this to give a fixed starting point; null falls through to the device
     * location or the marker bounds.
     */
    protected DMLocation getDefaultLocation() {
        return null;
    }

    /**
     * Hook called once the map is ready, after the markers have been drawn.
     */
    protected void onMapReady(final GoogleMap map) {
    }

    private boolean hasLocationPermission(final Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the default offices zoom level read at inflation.
     */
    public void goToLocation(final double latitude, final double longitude) {
        if (googleMap != null) {
            goToLocation(latitude, longitude, defaultOfficesMapZoomLevel);
        }
    }

    @SuppressLint("MissingPermission")
    public void goToLocation(final double latitude, final double longitude, final float zoom) {
        if (googleMap != null) {
            final CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder()
                    .target(new LatLng(latitude, longitude)).zoom(zoom);

            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                    .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }

            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()));
        }
    }

    /**
     * Empty hooks for subclasses: the animate start and end hooks bracket the pan in
     * setSelectedItem, and the initial-move hook follows the first camera placement.
     */
    @SuppressWarnings("WeakerAccess")
    protected void onCameraAnimateEnd() {
    }

    @SuppressWarnings("WeakerAccess")
    protected void onCameraAnimateStart() {
    }

    @SuppressWarnings("WeakerAccess")
    protected void onInitialCameraMove() {
    }

    /**
     * Returns every item marker that has text to the unselected icon; z-indexes and the camera are
     * left as they are.
     */
    public void collapse() {
        final Context context = getContext();
        final IconGenerator generator = new IconGenerator(context);

        for (final Marker marker : markers) {
            final Mappable markerItem = markerMap.get(marker.getId());

            if (markerItem == null) {
                continue;
            }
            final String markerText = markerItem.getMarkerText(context);
            if (!StringUtil.isNullOrEmpty(markerText)) {
                final Bitmap bitmap = generateUnselectedIcon(generator, markerText);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
    }

    /**
     * The embedded MapView needs these lifecycle calls forwarded by the host. They use the view
     * found in onFinishInflate, so none of them may come before inflation.
     */
    public void onCreate(final Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    public void onSaveInstanceState(final Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    public void onLowMemory() {
        mapView.onLowMemory();
    }

    public void setCarouselEnabled(final boolean enabled) {
        carouselEnabled = enabled;
    }

    /**
     * Before reading the projection, this sets map padding from MAP_DEFAULT_PADDING on the left,
     * top and right, and obstructedHeight on the bottom. That padding replaces the bottom-only
     * padding set by setObstructionHeight. Returns null before the map is ready.
     */
    public LatLngBounds getVisibleBounds() {
        if (googleMap == null) {
            return null;
        }

        final int pixels = (int) ViewUtil.dpToPixels(getResources(), MAP_DEFAULT_PADDING);
        googleMap.setPadding(pixels, pixels, pixels, obstructedHeight);

        final Projection projection = googleMap.getProjection();
        final VisibleRegion visibleRegion = projection.getVisibleRegion();
        return visibleRegion.latLngBounds;
    }

    @SuppressWarnings("WeakerAccess")
    protected void showMessageCard(final String message, final OnClickListener onClickListener) {
        final View messageContainer = findViewById(R.id.map_message_container);

        final TextView text = findViewById(R.id.map_message_text);
        text.setText(message);

        messageContainer.setOnClickListener(onClickListener);

        if (messageContainer.getVisibility() != View.VISIBLE) {
            final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                    messageContainer.setVisibility(View.VISIBLE);
                }
            });
            animation.setDuration(MESSAGE_ANIMATION_DURATION);
            messageContainer.startAnimation(animation);
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected void hideMessageCard() {
        final View messageContainer = findViewById(R.id.map_message_container);

        if (messageContainer.getVisibility() == View.VISIBLE) {
            final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(final Animation animation) {
                    messageContainer.setVisibility(GONE);
                }
            });
            animation.setDuration(MESSAGE_ANIMATION_DURATION);
            messageContainer.startAnimation(animation);
        }
    }

    @SuppressLint("MissingPermission")
    public void setMapCanMove(final boolean canMove) {
        if (googleMap != null) {
            googleMap.getUiSettings().setAllGesturesEnabled(canMove);

            if (hasLocationPermission(getContext())) {
                googleMap.setMyLocationEnabled(canMove);
            }
        }
    }

    @SuppressWarnings("unused")
    public GoogleMap getMap() {
        return googleMap;
    }

    /**
     * Stores the height for later getVisibleBounds calls and, if the map exists, applies it as
     * bottom-only padding.
     */
    public void setObstructionHeight(final int obstructedHeight) {
        this.obstructedHeight = obstructedHeight;
        if (googleMap != null) {
            googleMap.setPadding(0, 0, 0, obstructedHeight);
        }
    }

    /**
     * Fits the camera to all item markers with 100 px of padding after a 2 s delay on the main
     * thread. Significant locations are not included, and an empty marker list leaves the camera
     * alone. The map and markers are read when the task runs, not when it is posted.
     */
    public void showAllMarkers() {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable r = () -> {
            if (markers != null && markers.size() > 0) {
                final LatLngBounds.Builder b = new LatLngBounds.Builder();
                for (final Marker m : markers) {
                    b.include(m.getPosition());
                }
                final LatLngBounds bounds = b.build();
                final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, SHOW_ALL_MARKERS_BOUNDS_PADDING);
                googleMap.moveCamera(cameraUpdate);
            }
        };
        handler.postDelayed(r, SHOW_ALL_MARKERS_DELAY_MILLIS);
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        final Parcelable parcelable = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(parcelable);

        try {
            final LatLngBounds latLngBounds = getVisibleBounds();
            final LatLng center = latLngBounds.getCenter();
            savedState.currentLatitude = center.latitude;
            savedState.currentLongitude = center.longitude;
            savedState.currentZoom = googleMap.getCameraPosition().zoom;
        } catch (Exception e) {
            // getVisibleBounds may return null when the map isn't initialized
        }

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState);

        // Setting savedCenter makes any later camera setup in onPermissionGranted return here
        // rather than choose a fresh position; if the map already exists, the camera moves now.
        savedCenter = new LatLng(savedState.currentLatitude, savedState.currentLongitude);
        currentZoom = savedState.currentZoom;

        if (googleMap != null) {
            goToLocation(savedCenter.latitude, savedCenter.longitude, currentZoom);
        }
    }

    /**
     * Carries the map center and zoom across recreation, on top of the parent view's state.
     */
    private static class SavedState extends BaseSavedState {
        private double currentLatitude;
        private double currentLongitude;
        private float currentZoom;

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(final Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(final int size) {
                        return new SavedState[size];
                    }
                };

        SavedState(final Parcelable superState) {
            super(superState);
        }

        /**
         * Fields must be read in the same order writeToParcel writes them: latitude, longitude,
         * zoom.
         */
        SavedState(final Parcel source) {
            super(source);
            currentLatitude = source.readDouble();
            currentLongitude = source.readDouble();
            currentZoom = source.readFloat();
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeDouble(currentLatitude);
            out.writeDouble(currentLongitude);
            out.writeFloat(currentZoom);
        }
    }
}
