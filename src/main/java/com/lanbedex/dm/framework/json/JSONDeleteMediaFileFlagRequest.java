package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting the delete of a MediaFile flag
 */

public class JSONDeleteMediaFileFlagRequest extends JSONBaseRequest {

    private String attachmentFlagID;

    private String relatedType;

    /**
     * Both values are fixed at construction; the class has no setters.
     */
    public JSONDeleteMediaFileFlagRequest(String attachmentFlagID, String relatedType) {
        this.attachmentFlagID = attachmentFlagID;
        this.relatedType = relatedType;
    }
}
