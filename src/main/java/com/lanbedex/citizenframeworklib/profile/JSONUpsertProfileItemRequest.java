/*
 * Carries the identifiers of a profile item and a map of string values for an upsert request. The
 * fields are only written here, through setters.
 */
package com.lanbedex.citizenframeworklib.profile;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

import java.util.HashMap;

public class JSONUpsertProfileItemRequest extends JSONBaseRequest {

    private String dynamicDataID;
    private String profileItemID;
    private HashMap<String, String> values;

    public void setDynamicDataID(String dynamicDataID) {
        this.dynamicDataID = dynamicDataID;
    }

    public void setProfileItemID(String profileItemID) {
        this.profileItemID = profileItemID;
    }

    /**
     * Keeps the caller's map itself, so changes the caller makes to it later show up in this
     * request.
     */
    public void setData(HashMap<String, String> values) {
        this.values = values;
    }
}
