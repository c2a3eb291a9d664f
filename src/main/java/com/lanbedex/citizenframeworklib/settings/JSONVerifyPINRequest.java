/*
 * Request model that holds one PIN string, set through its setter.
 */
package com.lanbedex.citizenframeworklib.settings;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

public class JSONVerifyPINRequest extends JSONBaseRequest {
    /*
        Model for Verify PIN request.
     */

    private String pin;

    public void setPin(final String pin) {
        this.pin = pin;
    }
}
