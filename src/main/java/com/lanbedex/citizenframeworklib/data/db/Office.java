/*
 * Stores one office as a row: its server ID, title, address, custom data text and optional
 * coordinates, with a generated key that no accessor exposes.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity for one office. OfficeDao queries the "officeID" column by name, so that field
 * keeps its name. customData holds the office's custom data as a JSON list of DynamicData.
 */
@DatabaseTable
public class Office {

    @DatabaseField(generatedId = true)
    private long internalOfficeID;

    @DatabaseField(canBeNull = true)
    private String officeID;

    @DatabaseField(canBeNull = true)
    private String title;

    @DatabaseField(canBeNull = true)
    private String address;

    /**
     * Kept as text; nothing here parses it, so a malformed value is stored as given.
     */
    @DatabaseField(canBeNull = true)
    private String customData;

    /**
     * Boxed Double rather than double, so an office with no location keeps null instead of 0.0,
     * which is a real coordinate; callers must check for null before unboxing.
     */
    @DatabaseField(canBeNull = true)
    private Double latitude;

    @DatabaseField(canBeNull = true)
    private Double longitude;

    public String getOfficeID() {
        return officeID;
    }

    public void setOfficeID(String officeID) {
        this.officeID = officeID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
