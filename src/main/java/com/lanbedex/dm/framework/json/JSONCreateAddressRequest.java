/*
 * Request body for creating an address for the client named by clientID. It holds both the map
 * from address.toData() and the map from address.getData(), each taken once in the constructor.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.Address;

import java.util.HashMap;
import java.util.Map;

public class JSONCreateAddressRequest extends JSONBaseRequest {
    private final String clientID;
    private final Map<String, String> data;
    private final HashMap<String, Object> addressData;

    public JSONCreateAddressRequest(final String clientID, final Address address) {
        this.clientID = clientID;
        data = address.toData();
        addressData = address.getData();
    }
}
