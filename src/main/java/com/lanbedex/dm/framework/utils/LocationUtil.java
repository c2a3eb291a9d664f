package com.lanbedex.dm.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.LocationDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.interfaces.LocationReceiver;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.listeners.LocationChangeListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.networking.ConnectionUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * <h1>LocationUtil</h1>
 * This class will perform any common Location-related operations.
 *
 */
public final class LocationUtil {
    /**
     * Minimum time in milliseconds and minimum distance in meters between location updates.
     */
    private static final long MIN_TIME = 400;
    private static final float MIN_DISTANCE = 1000;
    /**
     * One mile is 1609.344 meters, so 3218.688 m converts to 2.0 miles.
     */
    private static final double METERS_IN_A_MILE = 1609.344;
    public static final int METERS_IN_KILOMETERS = 1000;
    /**
     * One instance for the process. Only the context from the first getInstance call builds the
     * Geocoder; later contexts are ignored.
     */
    private static volatile LocationUtil instance;

    private final Geocoder geocoder;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Default constructor.  Make private to ensure single instance
     */
    private LocationUtil(final Context context) {
        // Must run before anything reads sharedPreferences, which stays null until injection.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        geocoder = new Geocoder(context);
    }

    public static LocationUtil getInstance(final Context context) {
        if (instance == null) {
            instance = new LocationUtil(context);
        }

        return instance;
    }

    /**
     * Get an updated location.  Note, the updated location may take awhile to download and this
     * method may ignore updates and just return available location data.
     *
     * @param context Context used to get the system service.
     * @return The updated location.
     */
    public Location getLocation(final Context context) {
        // Returns null when the context is null or fine location permission is not granted. Only
        // last known fixes are used, network before GPS, and no new fix is requested, so the
        // result can be stale or null.
        if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            return location;
        }
        return null;
    }

    /**
     *
     * Get location details.
     *
     * @param location JSONLocation
     *
     * @throws SQLException
     */
    public void verifyLocation(final JSONLocation location) throws SQLException {
        // Skips a null location, one that already has coordinates, or one with no address.
        // Otherwise the cached record for the address is tried before geocoding.
        if (location == null) {
            return;
        }
        if (location.hasCoordinates() || StringUtil.isNullOrEmpty(location.getAddress())) {
            return;
        }
        final String address = location.getAddress();
        DMLocation dmLocation;
        LocationDao dmLocationDao = LocationDao.getInstance();
        dmLocation = dmLocationDao.readByAddress(address);
        final ConnectionUtil connectionUtil = ConnectionUtil.getInstance();
        // Geocoding happens only when the address is not cached and the device is connected.
        if (dmLocation == null && connectionUtil.isConnected()) {
            dmLocation = new DMLocation();
            dmLocation.setAddress(address);
            if (sharedPreferences != null && sharedPreferences.isGeocodingEnabled()) {
                Address geocodedLocation = null;
                try {
                    // Asks for up to two matches, but only the first is used.
                    List<Address> result = geocoder.getFromLocationName(address, 2);
                    if (result != null && !result.isEmpty()) {
                        geocodedLocation = result.get(0);
                    }
                } catch (IOException e) {
                        // A failed lookup leaves dmLocation without coordinates; it may still be
                        // cached below.
                        LogUtil.error(getClass().getSimpleName(), "Failed to get location from name.", e);
                }
                if (geocodedLocation != null
                        && geocodedLocation.hasLatitude()
                        && geocodedLocation.hasLongitude()) {

                    dmLocation.setLongitude(geocodedLocation.getLongitude());
                    dmLocation.setLatitude(geocodedLocation.getLatitude());
                }
            }

            final boolean hasCoordinates = dmLocation.getLatitude() != null && dmLocation.getLongitude() != null;
            final boolean cacheFailedLookups = sharedPreferences.isFailedGeocodeCacheEnabled()
                    && connectionUtil.isConnected();
            // Caching a lookup that found no coordinates stops the same address from being
            // geocoded again until the record expires.
            final boolean useCache = (hasCoordinates || cacheFailedLookups);

            if (sharedPreferences != null && sharedPreferences.isGeocodeCacheEnabled() && useCache) {
                // The cache time in milliseconds is what clearExpiredCachedLocations compares
                // against.
                dmLocation.setCachedDate((new Date()).getTime());
                dmLocationDao.insert(dmLocation);
            }
        }
        // dmLocation is null only when the address was not cached and there was no connection; the
        // location is then left unchanged. A record without coordinates still sets coordinates,
        // with null latitude and longitude.
        if (dmLocation != null) {
            JSONCoordinates coordinates = new JSONCoordinates();
            coordinates.setLatitude(dmLocation.getLatitude());
            coordinates.setLongitude(dmLocation.getLongitude());
            location.setCoordinates(coordinates);
        }
    }

    /**
     * Clear expired Lanbedex location records.
     */
    public void clearExpiredCachedLocations() {
        // All expired deletions run inside one transaction.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                long cacheDuration = sharedPreferences.getGeocodeCacheDuration();
                Date date = new Date();
                long currentTime = date.getTime();

                LocationDao dmLocationDao = LocationDao.getInstance();
                List<DMLocation> savedLocations = dmLocationDao.list();
                for (DMLocation searchLocation : savedLocations) {
                    long locationCacheTime = searchLocation.getCachedDate();
                    // Duration is in the same milliseconds as getTime. Cached at 1000 with
                    // duration 500: at 1600 it is deleted, at 1500 it is kept.
                    if (locationCacheTime + cacheDuration < currentTime) {
                        dmLocationDao.delete(searchLocation);
                    }
                }
            }
        });

    }

    /**
     * Get an updated location.  Note, the updated location may take awhile to download and this
     * method may ignore updates and just return available location data.
     *
     * @param context Context used to get the system service.
     * @return The updated location.
     */
    public DMLocation getDMLocation(final Context context) {
        Location location = getLocation(context);
        if (location == null) {
            return null;
        }
        // No address, and a cached date of 0.
        return new DMLocation(null, location.getLatitude(), location.getLongitude(), 0L);
    }

    /**
     * Verify a location provider is available for look up.
     *
     * @param context Context used to get the service and required resources.
     * @return Return true if a provider is available.
     */
    public boolean hasProvider(final Context context) {
        final LocationManager lm = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
        // Either provider being enabled counts as available.
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * This will display an alert to prompt the user to enable their GPS.
     *
     * @param context The context used to create this view.
     */
    public void showEnableLocationAlert(final Context context) {
        // Dialogs need an Activity that is not finishing; otherwise nothing is shown.
        if (!(context instanceof Activity) || ((Activity) (context)).isFinishing()) {
            return;
        }

        final DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int i) {
                dialog.dismiss();
                final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
                dialog.dismiss();
            }
        };

        final DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int i) {
                dialog.dismiss();
            }
        };

        if (ViewUtil.isValidContext(context)) {
            final AlertUtil alert = new AlertUtil();
            alert.showChoiceAlert(context, context.getString(R.string.location_provider_message), context.getString(R.string.location_provider_positive_button),
                    positiveClickListener, context.getString(R.string.location_provider_negative_button), negativeClickListener);
        }

    }

    /**
     * Show the no location provider alert.
     *
     * @param context Context use to create the alert and display it.
     */
    public void showNoLocationAlert(final Context context) {

        if (!(context instanceof Activity) || ((Activity) (context)).isFinishing()) {
            return;
        }

        if (ViewUtil.isValidContext(context)) {

            AlertUtil alert = new AlertUtil();
            alert.showNotificationAlert(context, context.getString(R.string.location_unknown_message),
                    context.getString(R.string.ok));
        }
    }

    /**
     * Using the network provider, get the current location of the device.
     *
     * @param context            Context used to get services for download the current location.
     * @param locationReceiver   The receiver for the location.
     * @param showProgressDialog Determine if the progress dialog should be shown.  If false, make
     *                           sure the caller is showing a dialog.
     */
    public void getCurrentLocation(final LocationReceiver locationReceiver, final Context context, final boolean showProgressDialog) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.get_location_progress));
        // Without permission the receiver gets null right away. When no provider is enabled, the
        // receiver is never called.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationReceiver.onLocationReceived(null);
            return;
        }

        if (!hasProvider(context)) {
            // Caller should display their own no provider dialog.
            //  This is done because there are multiple use cases:
            //  1.  The calling location has multiple items that will act on the current location.
            //  2.  Using wizards, a no provider alert needs to be shown when the user hits next.
            return;
        }

        if (showProgressDialog) {
            progressDialog.show();
        }

        final LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Updates come only from the network provider.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, new LocationListener() {

            @Override
            public void onLocationChanged(final Location location) {
                // One-shot: unregistering on the first fix means the receiver is called once.
                locationManager.removeUpdates(this);
                if (showProgressDialog) {
                    progressDialog.dismiss();
                }
                locationReceiver.onLocationReceived(location);
            }

            @Override
            public void onStatusChanged(final String provider, final int status, final Bundle extras) {
                // Unused provides not required by the listener.
            }

            @Override
            public void onProviderEnabled(final String provider) {
                // Unused provides not required by the listener.
            }

            @Override
            public void onProviderDisabled(final String provider) {
                // If the provider is turned off mid-request, updates stop, the user is prompted to
                // enable location, and the receiver gets null.
                locationManager.removeUpdates(this);
                progressDialog.dismiss();
                showEnableLocationAlert(context);
                locationReceiver.onLocationReceived(null);
            }
        });
    }

    /**
     * Use this method instead of {@link #getCurrentLocation(LocationReceiver, Context, boolean)}
     * when this listener might receive multiple responses from the LocationManager.
     *
     * @param context              Context used to get services for download the current location.
     * @param locationListener     The receiver for the location.
     * @param displayLocationAlert Whether the listener should display the location alert.
     */
    public void getCurrentLocation(final Context context, final LocationChangeListener locationListener, boolean displayLocationAlert) {

        // Without permission the receiver gets null at once. The listener is not removed here; it
        // receives every update until it is unregistered.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationListener.getLocationReceiver().onLocationReceived(null);
            return;
        }

        locationListener.showProgressDialog();
        locationListener.displayLocationAlert(displayLocationAlert);

        final LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, locationListener);
    }


    /**
     * Get the distance from the user's current (ie. GPS location) to a given destination, in
     * meters.
     *
     * @param context          Used to load a Location object if currentLocation doesn't have any
     *                         coordinates.
     * @param destination      Destination to calculate how far away it is.
     * @param currentDMLocation Current location to calculate the distance from.
     * @return Distance, in meters, from the current location to the destination.
     */
    public float getDistanceFromCurrentLocation(final Context context, final DMLocation destination, DMLocation currentDMLocation) {
        // Returns -1 for unknown: the destination lacks coordinates or no current location can be
        // found. In an ascending sort, -1 lands before every real distance.
        if (destination == null || destination.getLatitude() == null || destination.getLongitude() == null) {
            return -1;
        }

        // A missing or unconvertible current location falls back to the device's last known
        // location.
        Location currentLocation = currentDMLocation == null ? null : currentDMLocation.toLocation();
        if (currentLocation == null) {
            currentLocation = getLocation(context);
            if (currentLocation == null) {
                return -1;
            }
        }
        final Location destinationLocation = new Location("custom");
        destinationLocation.setLatitude(destination.getLatitude());
        destinationLocation.setLongitude(destination.getLongitude());

        return currentLocation.distanceTo(destinationLocation);
    }

    /**
     * Get the distance from the user's current (ie. GPS location) to a given destination, in
     * meters.
     *
     * @param context         Used to load a Location object if currentLocation doesn't have any
     *                        coordinates.
     * @param destination     Destination to calculate how far away it is.
     * @param currentLocation Current location to calculate the distance from.
     * @return Distance, in meters, from the current location to the destination.
     */
    public float getDistanceFromCurrentLocation(final Context context, final DMLocation destination, Location currentLocation) {
        if (destination == null || destination.getLatitude() == null || destination.getLongitude() == null) {
            return -1;
        }

        if (currentLocation == null) {
            currentLocation = getLocation(context);
            if (currentLocation == null) {
                return -1;
            }
        }
        final Location destinationLocation = new Location("custom");
        destinationLocation.setLatitude(destination.getLatitude());
        destinationLocation.setLongitude(destination.getLongitude());

        return currentLocation.distanceTo(destinationLocation);
    }

    /**
     * Converts the given distance in meters to the user's preferred units.
     *
     * @param context       Used to load the string to attach to the end of the formatted distance.
     * @param meters        Distance in meters to convert from.
     * @param distanceUnits Units that the distances will be
     * @return Formatted string stating the distance with the user's preferred units.
     */
    public static String convertMetersToUserPreferredDistance(final Context context, final double meters, final String distanceUnits) {
        // Only "mi", in any case, selects miles; every other value selects kilometers.
        // distanceUnits must not be null.
        final boolean isMiles = distanceUnits.equalsIgnoreCase("mi");
        final double convertedUnits;
        final int appendUnitsResource;
        if (isMiles) {
            convertedUnits = convertMetersToMiles(meters);
            appendUnitsResource = R.string.distance_string_miles;
        } else {
            convertedUnits = convertMetersToKilometers(meters);
            appendUnitsResource = R.string.distance_string_km;
        }

        // 2414.016 m in "mi" is 1.5 miles, formatted as "1.50" followed by the miles label.
        final DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(convertedUnits) + " " + context.getString(appendUnitsResource);

    }

    /**
     * Converts meters to miles.
     *
     * @param meters Value to convert.
     * @return The converted value.
     */
    public static double convertMetersToMiles(final double meters) {
        return toDecimalPlaces(meters / METERS_IN_A_MILE, 2);
    }

    /**
     * Converts meters to kilometers.
     *
     * @param meter Value to convert.
     * @return The converted value.
     */
    public static double convertMetersToKilometers(final double meter) {
        return toDecimalPlaces(meter / METERS_IN_KILOMETERS, 2);
    }

    /**
     * Rounds the supplied value to the number of decimal places specified.
     *
     * @param value               The value to add the decimal places.
     * @param numDecimalPlaces    Number of places to add to the value.
     * @return New value with the correct number of decimal places added.
     */
    public static double toDecimalPlaces(final double value, final int numDecimalPlaces) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored as 2.67499…,
        // rounds to 2.67, not 2.68.
        return new BigDecimal(value)
                .setScale(numDecimalPlaces, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Attempt to geocode address and set location on model.
     *
     * @param address model to update
     */
    public void updateAddressData(final com.lanbedex.dm.framework.db.Address address) {
        boolean hasValidLocation = address.hasValidLocation();
        // Geocodes only when geocoding is enabled, the address has no valid location yet, and the
        // device is connected.
        boolean demandConditionsMet = sharedPreferences.isGeocodingEnabled() &&
                !hasValidLocation && ConnectionUtil.getInstance().isConnected();
        if (demandConditionsMet) {
            Context context = DatabaseHelper.getInstance().getApplicationContext();
            Geocoder addressLookup = new Geocoder(context);
            List<android.location.Address> addressList = new ArrayList<android.location.Address>();
            // Any exception, including a null result list reaching addAll, is logged and treated
            // as no results.
            try {
                int maxResultsToLookup = sharedPreferences.getMaxAddressLookupResults();
                List<android.location.Address> rawResults = addressLookup.getFromLocationName(address
                        .getAddress(), maxResultsToLookup);
                addressList.addAll(rawResults);
            } catch (Exception e) {
                LogUtil.error(this.getClass().getSimpleName(),"Error occurred when loading address " +
                        "details", e);
            }
            int addressOptionsLength = addressList.size();
            if (addressOptionsLength >= 1) {
                android.location.Address item = addressList.get(0);
                // The first result is applied. The metadata records how many results there were
                // and that no suggestion has been picked yet.
                address.setDataFromRaw(item);
                HashMap<String, Object> metadata = address.getData();
                if (metadata != null) {
                    metadata.put("suggestionSelected", false);
                    metadata.put("suggestionCount", addressOptionsLength);
                    address.setData(metadata);
                }
                if (item.hasLatitude() && item.hasLongitude()) {
                    address.setLongitude(item.getLongitude());
                    address.setLatitude(item.getLatitude());
                }
                // notify any listeners of addressChange
                Intent intent = new Intent("addressUpdatedBroadcast");
                // Receivers identify the changed address by its internal ID.
                intent.putExtra("addressID", address.getInternalID());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    public static String getFullAddress(android.location.Address result) {
        StringBuilder sb = new StringBuilder();
        int addressLineIndexCount = result.getMaxAddressLineIndex();
        // The upper bound is inclusive. getMaxAddressLineIndex returns -1 when there are no lines,
        // which gives an empty string.
        for (int i = 0; i <= addressLineIndexCount; i++) {
            if (i > 0) {
                sb.append(" ");
            }
            sb.append(result.getAddressLine(i));
        }
        return sb.toString();
    }


    public static boolean isCoordinatesMissing(final Double latitude, final Double longitude) {
        // NaN counts as missing, the same as null.
        return latitude == null || latitude.isNaN() || longitude == null || longitude.isNaN();
    }
}
