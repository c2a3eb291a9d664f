package com.lanbedex.dm.framework.json;

/**
 * JSON get request object for getting a location image
 */

public class JSONGetLocationImageRequest extends JSONBaseRequest {

    /**
     * The image is named by its binary ID only, which is null until set.
     */
    private String imageBinaryID;

    public void setImageBinaryID(String imageBinaryID) {
        this.imageBinaryID = imageBinaryID;
    }

    public String getImageBinaryID() {
        return imageBinaryID;
    }
}
