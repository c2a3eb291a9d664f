/*
 * Carries the ID of the client whose details are requested; the ID can be set but not read back
 * here.
 */
package com.lanbedex.dm.framework.json;

/**
 * Parameters for getting client details
 */

public class JSONGetClientDetailsRequest extends JSONBaseRequest {

    private String clientID;

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }
}
