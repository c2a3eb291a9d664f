/*
 * Request changing one phone entry of a client: client ID, phone ID, type and number, all set in
 * the constructor after the parent constructor runs.
 */
package com.lanbedex.dm.framework.json;

public class JSONUpdatePhoneRequest extends JSONBaseRequest {
    private String clientID;
    private String phoneID;
    private String phoneType;
    private String number;

    public JSONUpdatePhoneRequest(final String clientID, final String phoneID, final String phoneType, final String number) {
        super();
        this.clientID = clientID;
        this.phoneID = phoneID;
        this.phoneType = phoneType;
        this.number = number;
    }
}
