package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting a foster home photo download
 */

public class JSONGetFosterHomePhotoRequest extends JSONBaseRequest {

    /**
     * The getter and setter both act on this one field. It is null until set.
     */
    private String fosterHomeID;

    public String getFosterHomeID() {
        return fosterHomeID;
    }

    public void setFosterHomeID(String fosterHomeID) {
        this.fosterHomeID = fosterHomeID;
    }
}
