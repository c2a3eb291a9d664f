/*
 * Request holding a device registration token and a platform name, each set through a setter.
 */
package com.lanbedex.dm.framework.json;

public class JSONUpdateRegistrationIdRequest extends JSONBaseRequest {
    private String deviceRegistrationToken;
    private String platform;

    /**
     * The regId argument is stored as deviceRegistrationToken.
     */
    public void setDeviceRegistrationToken(final String regId) {
        this.deviceRegistrationToken = regId;
    }

    public void setPlatform(final String platform) {
        this.platform = platform;
    }
}
