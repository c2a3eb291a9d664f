/*
 * Holds one address read from JSON: dates, type, a location with optional coordinates, a read-only
 * flag, a description and custom field data. The getters unwrap the nested location, so callers
 * get plain text and Double coordinates, or null where they are absent. save is the write path. It
 * inserts the address only when the DAO finds none for the relatable and ID, then inserts or
 * updates each custom field against whichever address row it ends up using.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.AddressDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.utils.LocationUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JSONAddress {

    private final String addressID = null;
    private final String startDate = null;
    private final String endDate = null;
    private final JSONLocation location = null;
    private final String addressType = null;
    private boolean readOnly;
    private List<DynamicData> customData;
    private String description;

    public String getStartDate() {
        return startDate;
    }

    public String getAddressText() {
        return location != null ? location.getAddress() : null;
    }

    /**
     * Returns null when there is no location or the location reports no coordinates. Otherwise it
     * returns whatever the coordinates hold, which may itself be null. getLongitude follows the
     * same rule.
     */
    public Double getLatitude() {
        Double latitude = null;
        if (location != null && location.hasCoordinates()) {
            JSONCoordinates coordinates = location.getCoordinates();
            latitude = coordinates.getLatitude();
        }
        return latitude;
    }

    public Double getLongitude() {
        Double longitude = null;
        if (location != null && location.hasCoordinates()) {
            JSONCoordinates coordinates = location.getCoordinates();
            longitude = coordinates.getLongitude();
        }
        return longitude;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getAddressID() {
        return addressID;
    }

    /**
     * An address already stored for this relatable and ID is returned without any change to its
     * own fields. Only its custom data is inserted or updated.
     */
    public Address save(final Context ctx,
                         final AddressRelatable addressRelatable,
                         final AddressDao addressDao)
            throws SQLException {
        Address newAddress;
        Address address = addressDao.read(addressRelatable, addressID);
        if (address == null) {
            newAddress = new Address();
            newAddress.setAddressID(addressID);
            String addressText = getAddressText();
            newAddress.setAddress(addressText);
            newAddress.setStartDate(startDate);
            newAddress.setEndDate(endDate);
            newAddress.setAddressType(addressType);
            // A new JSONLocation is built from the text and coordinates instead of passing the
            // parsed location. Verification therefore works on a copy and leaves the location
            // field untouched.
            JSONLocation newLocation = new JSONLocation();
            newLocation.setAddress(addressText);
            JSONCoordinates coordinates = new JSONCoordinates();
            coordinates.setLatitude(getLatitude());
            coordinates.setLongitude(getLongitude());
            newLocation.setCoordinates(coordinates);
            LocationUtil.getInstance(ctx).verifyLocation(newLocation);
            // Coordinates are read back from newLocation after verification, so the address saves
            // whatever verifyLocation left there, not the values that were parsed.
            JSONCoordinates newCoordinates = newLocation.getCoordinates();
            newAddress.setLongitude(newCoordinates.getLongitude());
            newAddress.setLatitude(newCoordinates.getLatitude());
            newAddress.setReadOnly(readOnly);
            newAddress.setRelatable(addressRelatable);
            newAddress.setDescription(description);
            addressDao.insert(newAddress);
        } else {
            newAddress = address;
        }

        // Update custom field data that already exists for this address, otherwise insert it.
        if (customData != null) {
            DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
            DynamicData existingField;
            // The list is created once, and every pass appends the address's currently stored
            // fields to it. A later pass therefore also sees fields inserted by earlier passes.
            // For example, two entries with fieldID x and nothing stored: the first is inserted,
            // and the second finds it and updates its value.
            List<DynamicData> existingFields = new ArrayList<>();
            for (DynamicData dynamicData : customData) {
                existingField = null;
                existingFields.addAll(dynamicDataDAO.listByRelatable(newAddress));
                for (DynamicData field : existingFields) {
                    // Matching uses fieldID alone, and the first stored field with that ID is the
                    // one updated.
                    if (field.getFieldID().equals(dynamicData.getFieldID())) {
                        existingField = field;
                        break;
                    }
                }
                if (existingField == null) {
                    dynamicData.setRelatable(newAddress);
                    dynamicDataDAO.insert(dynamicData);
                } else {
                    existingField.setValue(dynamicData.getValue());
                    dynamicDataDAO.update(existingField);
                }
            }
        }
        return newAddress;
    }
}
