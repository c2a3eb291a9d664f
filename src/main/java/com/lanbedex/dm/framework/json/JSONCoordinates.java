/*
 * Holds an optional latitude and longitude and converts them between an Android Location, a Maps
 * LatLng, a JSON string with "latitude" and "longitude" keys, and a Parcel. Both fields are boxed
 * Doubles, so null marks an unknown value. The getters report null as -999.0, toJSONString drops
 * both keys unless both are set, and the Parcel form carries nulls through writeValue and
 * readValue.
 */
package com.lanbedex.dm.framework.json;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONCoordinates implements Parcelable {
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    private Double latitude;
    private Double longitude;

    public JSONCoordinates() {
    }

    public JSONCoordinates(final Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public JSONCoordinates(final LatLng latLng) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
    }

    /**
     * A malformed string or a missing key is swallowed and leaves unset fields null. Because
     * latitude is read first, {"latitude":1.5} gives latitude 1.5 and leaves longitude null.
     */
    public JSONCoordinates(final String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);

            this.latitude = jsonObject.getDouble(LATITUDE);
            this.longitude = jsonObject.getDouble(LONGITUDE);
        } catch (JSONException ignored) {
        }
    }

    public Double getLatitude() {
        // Null is reported as -999.0, a value outside any real latitude or longitude.
        return latitude == null ? -999.0 : latitude;
    }

    public Double getLongitude() {
        return longitude == null ? -999.0 : longitude;
    }

    public void setLatitude(final Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(final Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Both fields must be set, since passing a null Double to LatLng's double parameters throws
     * NullPointerException on unboxing.
     */
    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    public String toJSONString() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // If either value is missing, the result is the empty object {}.
        if (latitude != null && longitude != null) {
            jsonObject.put(LONGITUDE, longitude);
            jsonObject.put(LATITUDE, latitude);
        }

        return jsonObject.toString();
    }

    public static final Parcelable.Creator<JSONCoordinates> CREATOR = new Parcelable.Creator<JSONCoordinates>() {
        @Override
        public JSONCoordinates createFromParcel(Parcel source) {
            return new JSONCoordinates(source);
        }

        @Override
        public JSONCoordinates[] newArray(int size) {
            return new JSONCoordinates[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this write order, latitude then
        // longitude.
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
    }

    protected JSONCoordinates(Parcel in) {
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
    }
}
