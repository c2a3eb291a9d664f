package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting a phone number creation
 */

public class JSONCreatePhoneNumberRequest extends JSONBaseRequest {

    private String clientID;

    private String phoneType;

    private String number;

    /**
     * All three values are fixed here. With no setters or getters, the fields exist only to be
     * serialized.
     */
    public JSONCreatePhoneNumberRequest(String clientID, String phoneType, String number) {
        this.clientID = clientID;
        this.phoneType = phoneType;
        this.number = number;
    }

}
