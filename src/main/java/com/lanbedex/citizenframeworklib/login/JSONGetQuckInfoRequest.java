/*
 * Carries the device UUID, an optional device auth key and a preferred language for the quick-info
 * call.
 */
package com.lanbedex.citizenframeworklib.login;

import com.lanbedex.dm.framework.utils.DeviceUtil;

/**
 * JSON request object for getting the quick information
 */
public class JSONGetQuckInfoRequest {

    private String deviceUUID;
    private String deviceAuthKey;

    private String preferredLanguage;

    public JSONGetQuckInfoRequest() {
        // The UUID is read once from the DeviceUtil singleton at construction. The auth key and
        // language stay null until their setters run.
        deviceUUID = DeviceUtil.getInstance().getUUID();
    }

    public void setDeviceAuthKey(final String deviceAuthKey) {
        this.deviceAuthKey = deviceAuthKey;
    }

    public void setPreferredLanguage(final String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }
}
