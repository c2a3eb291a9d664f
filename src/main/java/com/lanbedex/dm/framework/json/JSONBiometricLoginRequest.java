/*
 * Carries the fields of a biometric login request. The constructor fills the device and app
 * identity from DeviceUtil and the Android Build constants: UUID, OS type and version, device
 * model, internal app version, release number and version name. Credentials, salt, language, auth
 * key, coordinates and config date-time are supplied afterwards through setters.
 */
package com.lanbedex.dm.framework.json;

import android.os.Build;

import com.lanbedex.dm.framework.utils.DeviceUtil;

/**
 * Logs a user in via biometrics.
 */
public class JSONBiometricLoginRequest {

    private String credentials;
    private String salt;
    private String preferredLanguage;
    private String deviceUUID;
    private String deviceAuthKey;
    private String osType;
    private String osVersion;
    private String deviceInfo;
    private String internalAppVersion;
    private int appReleaseNum;
    private String appVersion;
    private String configDateTime;
    private JSONCoordinates coordinates;

    public JSONBiometricLoginRequest() {
        DeviceUtil du = DeviceUtil.getInstance();
        this.deviceUUID = du.getUUID();
        osType = "Android";
        osVersion = Build.VERSION.RELEASE;
        deviceInfo = Build.MODEL;
        // Unlike the device auth request, the internal app version here is a fixed literal with no
        // setter, so only editing this line changes it.
        internalAppVersion = "5.7.1.1";
        appReleaseNum = du.getAppVersionCode();
        appVersion = du.getAppVersionName();
    }

    public void setCredentials(final String credentials) {
        this.credentials = credentials;
    }

    public void setSalt(final String salt) {
        this.salt = salt;
    }

    public void setPreferredLanguage(final String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public void setDeviceAuthKey(final String deviceAuthKey) {
        this.deviceAuthKey = deviceAuthKey;
    }

    public void setCoordinates(final JSONCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    public void setConfigDateTime(final String configDateTime) {
        this.configDateTime = configDateTime;
    }
}
