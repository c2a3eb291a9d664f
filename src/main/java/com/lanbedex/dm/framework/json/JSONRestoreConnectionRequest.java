package com.lanbedex.dm.framework.json;

/**
 * Request body carrying credentials, salt and preferred language, each sent exactly as set.
 */
public class JSONRestoreConnectionRequest extends JSONBaseRequest {
    private String credentials;
    private String salt;
    private String preferredLanguage;

    public void setCredentials(final String credentials) {
        this.credentials = credentials;
    }

    public void setSalt(final String salt) {
        this.salt = salt;
    }

    public void setPreferredLanguage(final String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }
}
