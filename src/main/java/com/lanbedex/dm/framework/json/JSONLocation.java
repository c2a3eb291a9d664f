/*
 * Holds an address, optional coordinates and an image binary ID. It converts from org.json objects
 * and DMLocation models, and back to a JSONObject or a DMLocation. hasCoordinates decides whether
 * coordinates are usable, and toDMLocation relies on it to decide whether to copy them.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.models.DMLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONLocation {

    private String address;
    private JSONCoordinates coordinates;
    private String imageBinaryID;

    public JSONLocation() {
    }

    /**
     * A null object leaves every field null.
     */
    public JSONLocation(final JSONObject json) {
        if(json != null) {
            address = json.optString("address");
            // optString gives an empty string for a missing address. optDouble gives NaN for a
            // missing latitude or longitude, so coordinates are created whenever the nested object
            // exists.
            if(json.optJSONObject("coordinates") != null) {
                final JSONObject coordinatesObject = json.optJSONObject("coordinates");
                coordinates = new JSONCoordinates();
                coordinates.setLatitude(coordinatesObject.optDouble("latitude"));
                coordinates.setLongitude(coordinatesObject.optDouble("longitude"));
            }
        }
    }

    /**
     * Only the address is written; coordinates and the image ID never appear in the result. A null
     * address leaves the object empty, since org.json does not keep a key put with null.
     */
    public JSONObject toJSONObject() {
        final JSONObject json = new JSONObject();
        try {
            json.put("address", address);
        }
        catch (final JSONException e) {
            // the address is left out of the object
        }

        return json;
    }

    public JSONLocation(final DMLocation location) {
    	if(location != null) {
    		address = location.getAddress();
    		// Coordinates are copied only when DMLocation reports them valid; otherwise they stay
    		// null and hasCoordinates returns false.
    		if(location.hasValidCoordinates()) {
	    		coordinates = new JSONCoordinates();
	    		coordinates.setLatitude(location.getLatitude());
	    		coordinates.setLongitude(location.getLongitude());
    		}
    	}
    }

	/**
	 * Never returns null: a missing address reads as an empty string, although the field itself
	 * and toDMLocation keep the null.
	 */
	public String getAddress() {
		return address == null ? "" : address;
	}

	public JSONCoordinates getCoordinates() {
		return coordinates;
	}

	/**
	 * A null coordinates object, a null axis or -999 on either axis all count as no coordinates;
	 * for example, latitude 51.5 with longitude -999 gives false.
	 */
	public boolean hasCoordinates() {
		return coordinates != null &&
				coordinates.getLongitude() != null &&
				coordinates.getLatitude() != null &&
				-999 != coordinates.getLongitude() &&
				-999 != coordinates.getLatitude();
	}

	public String getImageBinaryID() {
        return imageBinaryID;
    }

	public void setAddress(final String address) {
		this.address = address;
	}

	public void setCoordinates(final JSONCoordinates coordinates) {
		this.coordinates = coordinates;
	}

    public void setImageBinaryID(final String imageBinaryID) {
        this.imageBinaryID = imageBinaryID;
    }

    public DMLocation toDMLocation() {
    	final DMLocation result = new DMLocation();
    	result.setAddress(address);
    	// Latitude and longitude are copied only when hasCoordinates passes; otherwise the
    	// DMLocation keeps its own default coordinates.
    	if(this.hasCoordinates()) {
	    	result.setLatitude(coordinates.getLatitude());
	    	result.setLongitude(coordinates.getLongitude());
    	}
    	return result;
    }
}
