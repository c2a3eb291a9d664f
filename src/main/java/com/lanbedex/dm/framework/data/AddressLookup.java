/*
 * One instance keeps the geocoder and the search settings. Each loadAddresses call runs a blocking
 * geocoder query, bounded or not, and turns every result into the app's Address through
 * LocationUtil and setDataFromRaw.
 */
package com.lanbedex.dm.framework.data;

import android.location.Geocoder;

import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks up address suggestions for typed text through the geocoder, limited to the configured
 * bounding box when it is enabled and complete.
 */
public class AddressLookup {

    private final Geocoder geocoder;
    private final boolean boundingBoxEnabled;
    private final Double lowerLeftLat;
    private final Double lowerLeftLon;
    private final Double upperRightLon;
    private final Double upperRightLat;
    private final int maxResults;

    /**
     * Mind the order: here upper-right longitude comes before upper-right latitude, while the
     * geocoder call below takes latitude first.
     */
    public AddressLookup(final Geocoder geocoder, final boolean boundingBoxEnabled,
                         final Double lowerLeftLat, final Double lowerLeftLon,
                         final Double upperRightLon, final Double upperRightLat,
                         final int maxResults) {
        this.geocoder = geocoder;
        this.boundingBoxEnabled = boundingBoxEnabled;
        this.lowerLeftLat = lowerLeftLat;
        this.lowerLeftLon = lowerLeftLon;
        this.upperRightLon = upperRightLon;
        this.upperRightLat = upperRightLat;
        this.maxResults = maxResults;
    }

    /**
     * Unsaved addresses for the text, each with its full address line and the geocoder's data. A
     * failed lookup is logged and gives an empty list.
     */
    public List<Address> loadAddresses(final String locationName) {
        final List<Address> addresses = new ArrayList<>();
        try {
            final List<android.location.Address> results;
            // All four corners must be set. If the box is enabled but, say, upperRightLat is null,
            // the search runs unbounded.
            if (boundingBoxEnabled && lowerLeftLat != null && lowerLeftLon != null
                    && upperRightLat != null && upperRightLon != null) {
                results = geocoder.getFromLocationName(locationName, maxResults,
                        lowerLeftLat, lowerLeftLon, upperRightLat, upperRightLon);
            } else {
                results = geocoder.getFromLocationName(locationName, maxResults);
            }
            // A null result leaves the list empty.
            if (results != null) {
                for (final android.location.Address result : results) {
                    final Address address = new Address();
                    address.setAddress(LocationUtil.getFullAddress(result));
                    address.setDataFromRaw(result);
                    addresses.add(address);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // The geocoder throws IllegalArgumentException for a null name or out-of-range
            // coordinates, and it is caught too, so bad input also yields an empty list.
            LogUtil.error(this.getClass().getSimpleName(), "Address lookup failed.", e);
        }
        return addresses;
    }
}
