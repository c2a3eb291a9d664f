/*
 * Request model that holds one account password string, set through its setter.
 */
package com.lanbedex.citizenframeworklib.settings;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

public class JSONVerifyPasswordRequest extends JSONBaseRequest {
    /*
        Model for Verify Password request.
     */

    private String password;

    public void setPassword(final String password) {
        this.password = password;
    }
}
