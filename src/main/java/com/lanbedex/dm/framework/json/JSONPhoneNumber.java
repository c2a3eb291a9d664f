/*
 * Read-only holder for one phone entry that Gson fills from JSON, exposing its ID, number, type,
 * description and read-only flag through getters; with no setters, values come only from
 * deserialisation.
 */
package com.lanbedex.dm.framework.json;

import com.google.gson.annotations.SerializedName;

public class JSONPhoneNumber {
    /**
     * Gson accepts either "phoneID" or "phoneNumberID" when reading, and writes "phoneID".
     */
    @SerializedName(value = "phoneID", alternate = "phoneNumberID")
    private final String phoneID = null;
    @SerializedName(value = "number", alternate = "phoneNumber")
    private final String number = null;
    private final String phoneType = null;
    private String description;
    private boolean readOnly;

    public String getPhoneID() {
        return phoneID;
    }

    public String getNumber() {
        return number;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getDescription() {
        return description;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

}
