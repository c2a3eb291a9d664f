/*
 * Stores an address with optional latitude and longitude as an ORMLite row in the locations table,
 * and passes it between Android components as a Parcelable. Coordinates are boxed Doubles, so an
 * unset pair is null; setNullCoordinates instead marks them with out-of-range sentinels, and
 * hasValidCoordinates rejects both cases. The Parcel constructor must read values in exactly the
 * order writeToParcel writes them.
 */
package com.lanbedex.dm.framework.models;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DMLocation.TABLE_NAME)
public class DMLocation implements Parcelable {

    /**
     * Sentinels set by setNullCoordinates; -999 lies outside both the ±90 and ±180 ranges, so
     * hasValidCoordinates returns false for them.
     */
    public static final int LATITUDE_INVALID = -999;
    public static final int LONGITUDE_INVALID = -999;

    private static final int LATITUDE_MAX = 90;
    private static final int LATITUDE_MIN = -90;
    private static final int LONGITUDE_MAX = 180;
    private static final int LONGITUDE_MIN = -180;

    static final String TABLE_NAME = "locations";

    public static final String COLUMN_NAME_ADDRESS = "address";

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * The address is unique and non-null across rows, so the table holds at most one row per
     * address string.
     */
    @DatabaseField(columnName = COLUMN_NAME_ADDRESS, unique = true, canBeNull = false)
    private String address;

    @DatabaseField
    private Double latitude;

    @DatabaseField
    private Double longitude;

    /**
     * Left at 0 by the three-argument constructor.
     */
    @DatabaseField
    private long cachedDate;

    public DMLocation() {
    }

    public DMLocation(String address, Double latitude, Double longitude) {
        this(address, latitude, longitude, 0);
    }

    public DMLocation(String address, Double latitude, Double longitude, long cachedDate) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cachedDate = cachedDate;
    }

    public DMLocation(Parcel in) {

        internalID = in.readLong();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public String getAddress() {

        return address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * True only when both values are present and within range; for example, latitude 45.0 with
     * longitude 200.0 fails on the longitude bound.
     */
    public boolean hasValidCoordinates() {

        return longitude != null && latitude != null
                && longitude >= LONGITUDE_MIN && longitude <= LONGITUDE_MAX
                && latitude >= LATITUDE_MIN && latitude <= LATITUDE_MAX
        ;
    }

    public void setNullCoordinates() {

        setLatitude(LATITUDE_INVALID);
        setLongitude(LONGITUDE_INVALID);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Only the id, the address and the two coordinates go into the parcel; cachedDate is not
        // written, so a copy rebuilt from it keeps the default 0.
        dest.writeLong(internalID);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static Parcelable.Creator<DMLocation> CREATOR = new Parcelable.Creator<DMLocation>() {

        @Override
        public DMLocation createFromParcel(Parcel source) {
            return new DMLocation(source);
        }

        @Override
        public DMLocation[] newArray(int size) {
            return new DMLocation[size];
        }
    };

    public void setAddress(String address) {

        this.address = address;
    }

    public void setLatitude(double latitude) {

        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {

        this.longitude = longitude;
    }

    public long getCachedDate() {
        return cachedDate;
    }

    public void setCachedDate(long cachedDate) {
        this.cachedDate = cachedDate;
    }

    /**
     * Copies only the coordinates into a new platform Location.
     */
    public Location toLocation() {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
