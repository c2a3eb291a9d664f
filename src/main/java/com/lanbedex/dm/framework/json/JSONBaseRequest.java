package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.utils.DeviceUtil;

/**
 * Base request DTO.  Used when posting JSON data to the server.
 *
 */
public abstract class JSONBaseRequest {

    private String sID;
    private final String deviceUUID;
    private String requestUsername;
    private String requestKey;

    public String getsID() {
        return this.sID;
    }

    /**
     * The device UUID is read once here and is final, so every subclass request carries the UUID
     * of the device that built it. sID, requestUsername and requestKey stay null until set.
     */
    public JSONBaseRequest() {
        DeviceUtil du = DeviceUtil.getInstance();
        this.deviceUUID = du.getUUID();
    }

    public String getDeviceUUID() {
        return this.deviceUUID;
    }


    /**
     * Additional setter for when doing initialisation of the class via
     * setter methods.
     *
     * @param sID sid.
     */
    public void setsID(final String sID) {
        this.sID = sID;
    }

    public void setRequestUsername(final String requestUsername) {
        this.requestUsername = requestUsername;
    }

    public void setRequestKey(final String requestKey) {
        this.requestKey = requestKey;
    }
}
