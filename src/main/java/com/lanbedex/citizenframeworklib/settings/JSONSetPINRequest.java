/*
 * Write-only: with setters and no getters, the password and PIN can be read back only through
 * direct field access such as reflection.
 */
package com.lanbedex.citizenframeworklib.settings;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

/**
 * Carries the account password and the new PIN. Both stay null until their setters run.
 */
public class JSONSetPINRequest extends JSONBaseRequest {

    private String password;
    private String pin;

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setPin(final String pin) {
        this.pin = pin;
    }
}
