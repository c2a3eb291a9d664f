package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting an address delete
 */
public class JSONDeleteAddressRequest extends JSONBaseRequest {

    private String clientID;

    private String addressID;

    /**
     * Both IDs are set only here; the class has no setters or getters.
     */
    public JSONDeleteAddressRequest(String clientID, String addressID) {
        this.clientID = clientID;
        this.addressID = addressID;
    }

}
