/*
 * Request updating an attachment by header ID with a custom key/value map and a related type, each
 * set separately.
 */
package com.lanbedex.dm.framework.json;

import java.util.HashMap;

public class JSONUpdateMediaFileRequest extends JSONBaseRequest {
    private String attachmentHeaderID;
    private HashMap<String, String> customData;
    private String relatedType;

    public void setRelatedType(final String relatedType) {
        this.relatedType = relatedType;
    }

    /**
     * The HashMap is kept by reference, so changes made to it after this call show in the request.
     */
    public void setCustomData(final HashMap<String, String> customData) {
        this.customData = customData;
    }

    public void setAttachmentHeaderID(final String attachmentHeaderID) {
        this.attachmentHeaderID = attachmentHeaderID;
    }
}
