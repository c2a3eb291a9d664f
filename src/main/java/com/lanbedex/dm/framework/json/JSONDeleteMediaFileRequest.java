package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting the delete of an MediaFile
 */

public class JSONDeleteMediaFileRequest extends JSONBaseRequest {

    /**
     * Final fields: the header ID and related type are fixed at construction and are still
     * serialized.
     */
    private final String attachmentHeaderID;
    private final String relatedType;

    public JSONDeleteMediaFileRequest(String attachmentHeaderID, String relatedType) {
        this.attachmentHeaderID = attachmentHeaderID;
        this.relatedType = relatedType;
    }
}
