package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting a phone number delete
 */
public class JSONDeletePhoneRequest extends JSONBaseRequest {

    private String clientID;

    private String phoneID;

    /**
     * Argument order is clientID, then phoneID. Swapping them still compiles.
     */
    public JSONDeletePhoneRequest(String clientID, String phoneID) {
        this.clientID = clientID;
        this.phoneID = phoneID;
    }

}
