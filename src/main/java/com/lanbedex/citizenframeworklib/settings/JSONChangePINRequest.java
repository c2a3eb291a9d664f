/*
 * Request model that holds the current PIN and the replacement PIN as strings, each set through
 * its own setter.
 */
package com.lanbedex.citizenframeworklib.settings;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

public class JSONChangePINRequest extends JSONBaseRequest {
    /*
        Model for Change PIN request.
     */

    private String oldPin;
    private String newPin;

    public void setOldPin(final String oldPin) {
        this.oldPin = oldPin;
    }

    public void setNewPin(final String newPin) {
        this.newPin = newPin;
    }
}
