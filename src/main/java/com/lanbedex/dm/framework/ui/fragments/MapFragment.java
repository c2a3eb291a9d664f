/*
 * Shows a list of items on a Google map as markers and sends marker and info window taps back to
 * those items. onCreateView adds a child SupportMapFragment and requests the map. onMapReady
 * stores the map, turns on its controls and calls addMarkersToMap, which waits for the map to load
 * before updateMappables asks the host activity, as a MapInterface, for its items.
 * processMappables rebuilds every marker, records each marker id against its item and its list
 * index in two maps that the listeners and the info window adapter read, and may move the camera
 * to fit the markers. A local broadcast or updatePanel repeats the same plot, and protected hooks
 * let subclasses change the extra icon, the marker background and what happens when there is
 * nothing to plot.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.interfaces.DetailsPanel;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.listeners.SimpleAnimationListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MapFragment extends Fragment implements DetailsPanel, OnMapReadyCallback {

    /**
     * Action of the local broadcast that makes the fragment plot its markers again; the receiver
     * is registered only between onStart and onStop.
     */
    public static final String BROADCAST_PLOT_MAPPABLES = "broadcastPlotMappables";
    /**
     * Value of getExtraIconResID that hides the extra icon container.
     */
    protected static final int NO_ICON = 0;
    private static final String TAG = "GoogleMapsFragment";

    /**
     * Argument key read in processMappables; when it is missing it counts as true, so info windows
     * are shown by default.
     */
    private static final String SHOW_INFO_WINDOW = "showInfoWindow";
    private static final int PADDING = 100;
    private static final float DEFUALT_ZOOM_LEVEL = 16f;
    /**
     * Saved-state key for lastClickedIdentifier, so an open info window can be reopened after the
     * fragment is recreated.
     */
    private static final String LAST_CLICKED_INFO_WINDOW = "lastClickedInfoWindow";
    private static final int LOCATION_REQUEST_CODE = 1;
    private static final int MESSAGE_ANIMATION_DURATION = 200;
    /**
     * Wait before a restored info window is reopened in processMarker.
     */
    private static final int MARKER_RESTORE_DELAY_MILLIS = 500;
    @Inject
    BaseImageUtil imageUtil;
    @Inject
    FragmentUtil fragmentUtil;
    private GoogleMap map;
    /**
     * Collects the position of every marker added during processMappables; it is built into bounds
     * only when at least one marker exists.
     */
    private LatLngBounds.Builder builder;
    private LatLngBounds bounds;
    /**
     * Marker id to the item it shows. The marker click listener, the info window adapter and the
     * info window click listener read it, and it is cleared together with the map so ids never
     * point at removed markers.
     */
    private Map<String, Mappable> hashMap = new HashMap<>();
    /**
     * Marker id to the item's index in the activity's list, passed back to the item when its info
     * window is clicked.
     */
    private Map<String, Integer> positionMap = new HashMap<>();
    /**
     * Marker whose click was last consumed; its info window is hidden before another opens and by
     * onBackPressed.
     */
    private Marker lastMarker;
    /**
     * Marker id whose info window should reopen when markers are rebuilt; restored from saved
     * state and cleared whenever an info window closes.
     */
    private String lastClickedIdentifier;
    /**
     * Plots again with the camera following whenever BROADCAST_PLOT_MAPPABLES is sent locally.
     */
    private BroadcastReceiver plotMappablesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            addMarkersToMap(true);
        }
    };

    /**
     * The showInfoWindow flag decides whether processMappables installs the info window adapter
     * and click listener, and whether consumed marker clicks open a window.
     */
    public static MapFragment newInstance(final boolean showInfoWindow) {
        MapFragment googleMapsFragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_INFO_WINDOW, showInfoWindow);
        googleMapsFragment.setArguments(bundle);
        return googleMapsFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            lastClickedIdentifier = savedInstanceState.getString(LAST_CLICKED_INFO_WINDOW);
        }
        // The instance is not kept across configuration changes, so an open info window survives
        // only through the saved bundle read above.
        setRetainInstance(false);
        // Fills imageUtil and fragmentUtil before any view is built.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.google_map_fragment, container, false);
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child map fragment is looked up by tag first, so a recreated view reuses the one the
        // child manager already holds instead of adding a second.
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentByTag("mapFragment");
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.map, mapFragment, "mapFragment");
            fragmentTransaction.commit();
            // Runs the add at once so that findFragmentById below can already see the new map
            // fragment.
            fragmentManager.executePendingTransactions();
        }
        View containerExtraIcon = view.findViewById(R.id.fragment_map_extra_icon_container);

        // A subclass supplies a drawable resource. NO_ICON hides the container; otherwise clicks
        // on the container go to onExtraIconClick with the icon view.
        final int defaultIcon = getExtraIconResID();
        if (defaultIcon == NO_ICON) {
            containerExtraIcon.setVisibility(View.GONE);
        } else {
            final ImageView extraIcon = (ImageView) view.findViewById(R.id.fragment_map_extra_icon);
            extraIcon.setImageResource(defaultIcon);
            containerExtraIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onExtraIconClick(extraIcon);
                }
            });
            containerExtraIcon.setVisibility(View.VISIBLE);
        }
        try {
            // getMapAsync later calls onMapReady on this fragment, which is where map is first
            // set; until then every method that needs the map does nothing.
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } catch (InflateException e) {
            // This is ok, just reuse the view
            LogUtil.info(TAG, "Map already isLoaded so reusing the same view object");
        } catch (NullPointerException e) {
            // On a NullPointerException, multi-pane layouts also show the
            // google_play_version_update_message toast before the error is logged.
            FragmentActivity activity = getActivity();
            Resources resources = activity == null ? null : activity.getResources();

            if (activity != null && resources != null) {
                if (resources.getBoolean(R.bool.isMultiPane)) {
                    Toast.makeText(activity, R.string.google_play_version_update_message, Toast.LENGTH_LONG).show();
                }
            }
            LogUtil.error(TAG, e);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so broadcasts sent while the fragment is
        // stopped do not reach it.
        IntentFilter filter = new IntentFilter(BROADCAST_PLOT_MAPPABLES);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(plotMappablesReceiver, filter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(plotMappablesReceiver);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks connectivity again each time the fragment returns to the front.
        toggleOfflineMessage();
    }

    /**
     * Shows the offline banner when ConnectionUtil reports no connection and hides it otherwise;
     * does nothing before the view exists or when the layout has no banner.
     */
    private void toggleOfflineMessage() {
        View view = getView();
        if (view == null)
            return;

        TextView mapOfflineMessage = (TextView) view.findViewById(R.id.map_offline_message);
        if (mapOfflineMessage == null)
            return;

        if (ConnectionUtil.getInstance().isOnline()) {
            mapOfflineMessage.setVisibility(View.GONE);
        } else {
            mapOfflineMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With fine location already granted the setup runs now. Otherwise the answer arrives in
        // onRequestPermissionsResult, which calls initMap only on a grant.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            initMap();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_REQUEST_CODE);
        }
    }

    /**
     * Turns on the my-location layer and plots again. It does nothing while the map is not ready;
     * in that case onMapReady does the same work after its own permission check.
     */
    private void initMap() {
        if (map != null) {
            map.setMyLocationEnabled(true);
            map.setOnMyLocationButtonClickListener(getOnMyLocationButtonClickListener());
            addMarkersToMap(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        if (requestCode == LOCATION_REQUEST_CODE) {
            // permissions and grantResults are parallel arrays, so index i pairs each permission
            // with its result.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        initMap();
                    }
                }
            }
        }
    }

    /**
     * Call to initialize the map to be displayed in the ui
     *
     * @param cameraFollow whether the loaded map should directly update the camera to fit all markers.
     */
    public synchronized void addMarkersToMap(final boolean cameraFollow) {
        // Does not plot directly. It installs an onMapLoaded callback that runs updateMappables
        // with the same cameraFollow, replacing any callback set earlier.
        if (map != null) {
            LogUtil.debug(TAG, "Setting onMapLoadedCallback");
            toggleOfflineMessage();

            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    LogUtil.debug(TAG, "Hitting onMapLoadedCallback");
                    updateMappables(cameraFollow);
                }
            });
        } else {
            LogUtil.warn(TAG, "map fragment is null");
        }
    }

    /**
     * Hides the progress view, then reads the host activity's data if the activity implements
     * MapInterface. A null or empty list clears the map; otherwise every marker is rebuilt. An
     * activity that is not a MapInterface leaves the map unchanged.
     */
    void updateMappables(final boolean cameraFollow) {
        hideProgress();
        if (map != null) {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing())     // check to see if activity is finishing/ruined
                return;

            if (activity instanceof MapInterface) {
                List<? extends Mappable> mappables = ((MapInterface) activity).getDataForMap();
                if (mappables == null || mappables.isEmpty()) {
                    // No data to show. Remove any markers
                    handleNoMappables();
                    onMappablesUpdated();
                } else {
                    processMappables(cameraFollow);
                }
            }
        }
    }

    /**
     * Rebuilds every marker from the activity's current list. The map and both id maps are cleared
     * first, because ids from an earlier plot would otherwise still resolve to old items. It runs
     * only after updateMappables has found a MapInterface activity with a non-empty list, which
     * the cast and the size below rely on.
     */
    private void processMappables(final boolean cameraFollow) {
        MarkerOptions lastMarkerOption = null;
        if (map != null) {
            map.clear();
        }
        hashMap.clear();
        positionMap.clear();

        Activity activity = getActivity();
        IconGenerator iconGenerator = new IconGenerator(activity);
        if (activity != null && !activity.isFinishing()) {

            iconGenerator.setTextAppearance(activity, R.style.marker_text);
            Drawable backgroundDrawable = getMarkerDrawable();
            // A subclass drawable replaces the default background; without one the generator uses
            // the marker_background color.
            if (backgroundDrawable == null)
                iconGenerator.setColor(ContextCompat.getColor(activity, R.color.marker_background));
            else
                iconGenerator.setBackground(backgroundDrawable);
            List<? extends Mappable> mappables = ((MapInterface) activity).getDataForMap();
            int size;
            // A fresh builder for each plot, so the fitted bounds cover only this plot's markers.
            builder = new LatLngBounds.Builder();
            size = mappables.size();

            boolean displayMarkerInfo = true;
            View mapView = getView();
            // Returns before any marker is added when the view is gone; by then the map has
            // already been cleared.
            if (mapView == null)
                return;

            final ViewGroup parent = (ViewGroup) mapView.getParent();

            // Each item gets its list index, which positionMap keeps for info window clicks. Items
            // without coordinates, or with showMarker false, get no marker but still use up an
            // index.
            for (int position = 0; position < size; position++) {
                Mappable mappable = mappables.get(position);
                processMarker(mappable, lastMarkerOption, iconGenerator, position);
            }

            Bundle arguments = getArguments();
            // Only an explicit false turns info windows off.
            if (arguments != null && !arguments.getBoolean(SHOW_INFO_WINDOW, true))
                displayMarkerInfo = false;

            final boolean showInfoWindow = displayMarkerInfo;

            if (showInfoWindow) {
                // Set up info windows for markers
                setInfoWindowAdapter(parent);
                setInfoWindowClickListener();
            }

            // Reset because any marker it pointed to was removed by map.clear().
            lastMarker = null;
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    String identifier = marker.getId();

                    // The item decides whether the click is consumed. Returning true stops the
                    // map's default handling, so the previous window is hidden and this one is
                    // opened here by hand. Returning false lets the map handle the click itself.
                    boolean consumed = hashMap.get(identifier).onMarkerClickListener(getContext());
                    if (consumed) {
                        if (lastMarker != null) {
                            lastMarker.hideInfoWindow();
                        }
                        lastMarker = marker;

                        if (showInfoWindow) {
                            marker.showInfoWindow();
                        }
                    }
                    return consumed;
                }
            });

            map.setOnInfoWindowCloseListener(new GoogleMap.OnInfoWindowCloseListener() {
                @Override
                public void onInfoWindowClose(final Marker marker) {
                    // Closing any info window forgets the identifier, so a later rebuild does not
                    // reopen it.
                    lastClickedIdentifier = null;
                }
            });

            onMappablesUpdated();
            // Bounds are built only when a marker was added, because an empty builder cannot
            // produce bounds. If fitting fails, the error is logged and the camera stays where it
            // is.
            if (!hashMap.isEmpty() && cameraFollow) {
                try {
                    bounds = builder.build();
                    int padding = PADDING; // offset from edges of the map in pixels
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(adjustBoundsForMaxZoomLevel(bounds), padding);
                    map.animateCamera(cameraUpdate);
                } catch (Exception e) {
                    LogUtil.error(TAG, "error occurred while trying to adjust and animate the bounds for the map instance", e);
                }
            }
        }
    }

    /**
     * Jumps without animation to the coordinates at the given zoom; nothing happens before the map
     * is ready.
     */
    public void goTo(final JSONCoordinates coords, final float zoomLevel) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(coords.toLatLng())
                .zoom(zoomLevel)
                .build();
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Keeps the current zoom level while recentering.
     */
    public void goTo(final JSONCoordinates coords) {
        if (map != null) {
            goTo(coords, map.getCameraPosition().zoom);
        }
    }

    /**
     * Null until the map is ready.
     */
    public LatLngBounds getVisibleBounds() {
        if (map == null)
            return null;

        return map.getProjection().getVisibleRegion().latLngBounds;
    }

    /**
     * Returns 0 when there is no map or no camera position.
     */
    public float getCurrentZoomLevel() {
        if (map == null)
            return 0;

        CameraPosition position = map.getCameraPosition();
        if (position == null)
            return 0;

        return position.zoom;
    }

    /**
     * With nothing to plot, this may animate to the device location at zoom 16, and then removes
     * every marker and empties both id maps. The camera does not move when the location is
     * unknown.
     */
    private void handleNoMappables() {
        if (map != null) {
            LogUtil.info(TAG, "No data available for map");
            if (showCurrentLocationOnEmptyMap()) {
                Location location = LocationUtil.getInstance(getContext()).getLocation(getActivity());
                if (location != null) {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(), location.getLongitude()))
                            .zoom(DEFUALT_ZOOM_LEVEL).build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }

            map.clear();
            hashMap.clear();
            positionMap.clear();
        }
    }

    /**
     * Adds one marker for an item. processMappables always passes null for optionLocation, so a
     * marker is built only when the item has a location with both latitude and longitude.
     * Non-empty marker text turns the marker into a generated icon with that text as its title;
     * otherwise the default pin is used. Each added marker widens the bounds and is recorded in
     * both id maps under its id.
     */
    private void processMarker(final Mappable currentMappable, MarkerOptions optionLocation,
                               final IconGenerator iconFactory, final int currentPosition) {
        DMLocation currentMappableLocation = currentMappable.getLocation();

        if (currentMappableLocation != null && currentMappableLocation.getLatitude() != null && currentMappableLocation.getLongitude() != null) {
            LatLng latLng = new LatLng(currentMappableLocation.getLatitude(), currentMappableLocation.getLongitude());

            optionLocation = new MarkerOptions().position(latLng);

            String markerTitle = currentMappable.getMarkerText(getActivity());
            if (!StringUtil.isNullOrEmpty(markerTitle)) {
                // The text style and color set here stay on the shared generator for this icon and
                // every later one.
                iconFactory.setTextAppearance(R.style.mapMarkerText);

                iconFactory.setColor(ContextCompat.getColor(requireContext(), R.color.map_location_marker));
                Bitmap iconBitmap = iconFactory.makeIcon(markerTitle);

                optionLocation = optionLocation.icon(BitmapDescriptorFactory.fromBitmap(iconBitmap)).title(markerTitle);
            }
        }

        if (optionLocation != null & currentMappable.showMarker()) {
            Marker marker = map.addMarker(optionLocation);
            builder.include(marker.getPosition());

            String id = marker.getId();
            hashMap.put(id, currentMappable);
            positionMap.put(id, currentPosition);
            // A marker whose id matches the saved identifier reopens its info window after a short
            // delay, posted on a Handler for the calling thread.
            if (id.equals(lastClickedIdentifier)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (marker != null) {
                            marker.showInfoWindow();
                        }
                    }
                }, MARKER_RESTORE_DELAY_MILLIS);
            }
        }
    }

    /**
     * Widens the bounds when their latitude or longitude span is smaller than a minimum extent,
     * so the camera does not zoom in too far on closely grouped markers.
     */
    private LatLngBounds adjustBoundsForMaxZoomLevel(LatLngBounds preBounds) {
        LatLng sw = preBounds.southwest;
        LatLng ne = preBounds.northeast;
        double deltaLat = Math.abs(sw.latitude - ne.latitude);
        double deltaLon = Math.abs(sw.longitude - ne.longitude);

        final double zoomN = 0.002;

        // Each side is pushed out by zoomN minus half the span, so the result always spans 2 *
        // zoomN = 0.004 degrees. Example: a latitude span of 0.001 moves each side by 0.002 -
        // 0.0005 = 0.0015, giving 0.001 + 0.003 = 0.004. Because of the else-if, longitude is
        // widened only when latitude is already wide enough.
        if (deltaLat < zoomN) {
            sw = new LatLng(sw.latitude - (zoomN - deltaLat / 2), sw.longitude);
            ne = new LatLng(ne.latitude + (zoomN - deltaLat / 2), ne.longitude);

            preBounds = new LatLngBounds(sw, ne);
        } else if (deltaLon < zoomN) {
            sw = new LatLng(sw.latitude, sw.longitude - (zoomN - deltaLon / 2));
            ne = new LatLng(ne.latitude, ne.longitude + (zoomN - deltaLon / 2));

            preBounds = new LatLngBounds(sw, ne);
        }

        return preBounds;
    }

    // Set the marker's info window adapter
    private void setInfoWindowAdapter(final ViewGroup parent) {
        if (map == null) {
            LogUtil.error(TAG, "Cannot create info window. Map is null.");
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The stored item builds the complete window for its marker, so getInfoContents has
        // nothing to add and returns null.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(final Marker marker) {
                String id = marker.getId();
                return hashMap.get(id).getInfoWindow(getActivity(), inflater, parent);
            }

            @Override
            public View getInfoContents(final Marker marker) {
                return null;
            }
        });
    }

    // Sets the onClick for instance infowindow
    private void setInfoWindowClickListener() {
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(final Marker marker) {
                String id = marker.getId();
                // Looks up the list index recorded for this marker and passes it, with the
                // activity, to the item.
                int position = positionMap.get(id);
                hashMap.get(id).onInfoWindowClickListener(position, getActivity());
            }
        });
    }

    @Override
    public void loadToolbarMenu() {

    }

    /**
     * Refreshing the panel plots again with the camera following the markers.
     */
    @Override
    public void updatePanel() {
        addMarkersToMap(true);
    }

    /**
     * Updates the card text and click listener on every call, but slides the card in only when it
     * is not already visible. It becomes visible as the animation starts, so it is drawn while
     * sliding.
     */
    protected void showMessageCard(final String text, final View.OnClickListener listener) {
        View fragmentV = getView();
        if (fragmentV == null)
            return;

        final View container = fragmentV.findViewById(R.id.map_message_container);
        TextView textView = (TextView) fragmentV.findViewById(R.id.map_message_text);
        textView.setText(text);
        container.setOnClickListener(listener);

        if (container.getVisibility() != View.VISIBLE) {
            Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
            animationIn.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationStart(final Animation anim) {
                    container.setVisibility(View.VISIBLE);
                }
            });
            animationIn.setDuration(MESSAGE_ANIMATION_DURATION);
            container.startAnimation(animationIn);
        }
    }

    /**
     * Slides the card out and sets it GONE only when the animation ends, so it stays drawn while
     * sliding; does nothing when the card is not visible.
     */
    protected void hideMessageCard() {
        final View container = getView().findViewById(R.id.map_message_container);

        if (container.getVisibility() == View.VISIBLE) {
            Animation animationOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
            animationOut.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(final Animation anim) {
                    container.setVisibility(View.GONE);
                }
            });
            animationOut.setDuration(MESSAGE_ANIMATION_DURATION);
            container.startAnimation(animationOut);
        }
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * This is where we can add markers or lines, add listeners or move the camera.
     * <p/>
     * Enable and set my-location button.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Stored first because every other map method checks this field for null.
        map = googleMap;

        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The my-location layer is turned on only when fine location is already granted; otherwise
        // initMap does it after a grant.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            map.setOnMyLocationButtonClickListener(getOnMyLocationButtonClickListener());
        }
        UiSettings settings = map.getUiSettings();
        settings.setZoomControlsEnabled(true);
        settings.setZoomGesturesEnabled(true);
        settings.setTiltGesturesEnabled(true);
        settings.setScrollGesturesEnabled(true);
        settings.setRotateGesturesEnabled(true);
        settings.setMyLocationButtonEnabled(true);
        settings.setCompassEnabled(true);

        // First plot once the map is available.
        addMarkersToMap(true);
    }

    /**
     * Returning false keeps the map's default move to the user's location. When LocationUtil
     * reports no provider, the current_location_button_disabled toast is shown.
     */
    protected GoogleMap.OnMyLocationButtonClickListener getOnMyLocationButtonClickListener() {
        return new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                LocationUtil.getInstance(getContext()).getLocation(getActivity());

                // Pop Toast if no location provider is available
                if (!LocationUtil.getInstance(getContext()).hasProvider(getContext())) {
                    Toast.makeText(getContext(), R.string.current_location_button_disabled, Toast.LENGTH_LONG).show();
                }
                return false;
            }
        };
    }

    protected GoogleMap getMap() {
        return map;
    }

    protected void showProgress() {
        setProgressVisibility(true);
    }

    protected void hideProgress() {
        setProgressVisibility(false);
    }

    /**
     * Does nothing before the view exists.
     */
    private void setProgressVisibility(final boolean show) {
        View mapContainer = getView();
        if (mapContainer == null)
            return;

        View progress = mapContainer.findViewById(R.id.map_progress_container);
        if (show) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the info window of the last clicked marker, if it is shown.
     *
     * @return whether the action was handled or not
     */
    public boolean onBackPressed() {
        // Returns true only when it closed a window, so the caller knows the back press was used.
        if (lastMarker != null && lastMarker.isInfoWindowShown()) {
            lastMarker.hideInfoWindow();
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Stores the identifier that onCreate reads back.
        outState.putString(LAST_CLICKED_INFO_WINDOW, lastClickedIdentifier);
        super.onSaveInstanceState(outState);
    }

    /*
     * The following methods are meant to be overriden if you want to customize the map for your
     * implementation
     */

    protected int getExtraIconResID() {
        return NO_ICON;
    }

    protected void onExtraIconClick(final ImageView imageView) {
    }

    /**
     * Called after markers are rebuilt, and after an empty list has cleared the map.
     */
    protected void onMappablesUpdated() {
    }

    /**
     * Null keeps the marker_background color; a drawable becomes the generator's background.
     */
    protected Drawable getMarkerDrawable() {
        return null;
    }

    /**
     * controls whether the map centers on the current location when there is nothing to plot.
     */
    protected boolean showCurrentLocationOnEmptyMap() {
        return true;
    }

    /**
     * An item the map can plot. It supplies its location and marker text, builds its own info
     * window, and handles clicks on its marker and its window.
     */
    public interface Mappable {

        View getInfoWindow(final Context context, final LayoutInflater inflater, final ViewGroup parent);

        DMLocation getLocation();

        String getMarkerText(final Context context);

        void onInfoWindowClickListener(final int position, final Context context);

        /**
         * Returning true makes the fragment treat the click as handled and open the info window
         * itself.
         */
        boolean onMarkerClickListener(final Context context);

        /**
         * False leaves the item without a marker, though it still takes a list index.
         */
        boolean showMarker();
    }
}
