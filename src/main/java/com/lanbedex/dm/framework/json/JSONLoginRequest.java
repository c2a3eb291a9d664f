/*
 * Holds the login request sent with a user's credentials. The constructor fills the device and app
 * details from Build and DeviceUtil. Callers then set the credentials, language, PIN, device key,
 * captcha answer, coordinates, config timestamp and access code through setters. Only username and
 * password can be read back.
 */
package com.lanbedex.dm.framework.json;

import android.os.Build;

import com.lanbedex.dm.framework.utils.DeviceUtil;

public class JSONLoginRequest {
    public static final String OS_TYPE_ANDROID = "Android";

    private String configDateTime;

    private String username;
    private String password;
    /**
     * Fields marked unused have no getter in this class. They are written only by the constructor
     * or a setter, and the annotation only silences the compiler warning.
     */
    @SuppressWarnings("unused")
    private String deviceAuthKey;
    private String preferredLanguage;
    private String deviceUUID;
    private String deviceInfo;
    @SuppressWarnings("unused")
    private String osType;
    @SuppressWarnings("unused")
    private String osVersion;
    @SuppressWarnings("unused")
    private String internalAppVersion;
    @SuppressWarnings("unused")
    private int appReleaseNum;
    @SuppressWarnings("unused")
    private String appVersion;
    @SuppressWarnings("unused")
    private String captchaResponseKey;
    @SuppressWarnings("unused")
    private String pin;
    @SuppressWarnings("unused")
    private JSONCoordinates coordinates;
    @SuppressWarnings("unused")
    private String accessCode;

    /**
     * Device UUID, OS type and release, model, and app version code and name are captured once,
     * here. A request reflects the device state when it was built, not when it is used, and
     * DeviceUtil.getInstance() must return a usable instance at this point.
     */
    public JSONLoginRequest() {
        DeviceUtil deviceUtil = DeviceUtil.getInstance();
        deviceUUID = deviceUtil.getUUID();
        osType = OS_TYPE_ANDROID;
        osVersion = Build.VERSION.RELEASE;
        deviceInfo = Build.MODEL;
        internalAppVersion    = "5.7.1.1";
        appReleaseNum = deviceUtil.getAppVersionCode();
        appVersion = deviceUtil.getAppVersionName();
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }


    public void setDeviceAuthKey(String deviceAuthKey) {
        this.deviceAuthKey = deviceAuthKey;
    }

    /**
     * The captcha answer is stored in captchaResponseKey, so the setter and field names differ.
     */
    public void setCaptcha(String captcha) {
        this.captchaResponseKey = captcha;
    }

    public void setCoordinates(JSONCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    public void setConfigDateTime(String configDateTime) {
        this.configDateTime = configDateTime;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }
}
