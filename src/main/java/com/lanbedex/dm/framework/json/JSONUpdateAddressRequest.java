/*
 * Request identifying a client's address by client and address IDs and carrying that Address's
 * data, taken at construction.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.Address;

import java.util.HashMap;
import java.util.Map;

public class JSONUpdateAddressRequest extends JSONBaseRequest {
    private final String clientID;
    private final String addressID;
    private final HashMap<String, Object> addressData;
    private final Map<String, String> data;

    public JSONUpdateAddressRequest(final String clientID, final String addressID, final Address add) {
        this.clientID = clientID;
        this.addressID = addressID;
        // The address is read twice: toData() gives a string map and getData() an object map.
        data = add.toData();
        addressData = add.getData();
    }
}
