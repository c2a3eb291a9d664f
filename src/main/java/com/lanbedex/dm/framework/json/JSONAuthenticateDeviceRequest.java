/*
 * Carries the values for a device authentication request. The device UUID and OS type are fixed
 * when the object is built, and the auth key, preferred language, release number and internal app
 * version are set afterwards through setters. No getters are declared, so this class's own methods
 * can only write values, not read them back.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.utils.DeviceUtil;

/**
 * Requests an authentication token to be generated for the device.
 *
 */
public class JSONAuthenticateDeviceRequest {

    private final String deviceUUID;
    private String deviceAuthKey;
    private final String osType;
    private String preferredLanguage;
    private int appReleaseNum;
    private String internalAppVersion;

    public JSONAuthenticateDeviceRequest() {
        // The UUID is read once from the DeviceUtil singleton at construction, so a later change
        // to it does not reach a request that already exists.
        this.deviceUUID = DeviceUtil.getInstance().getUUID();
        osType = "Android";
    }

    public void setDeviceAuthKey(final String deviceAuthKey) {
        this.deviceAuthKey = deviceAuthKey;
    }

    public void setPreferredLanguage(final String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public void setAppReleaseNum(final int appReleaseNum) {
        this.appReleaseNum = appReleaseNum;
    }

    public void setInternalAppVersion(final String internalAppVersion) {
        this.internalAppVersion = internalAppVersion;
    }
}
