/*
 * Request holding an attachment header ID and a related type, both set only by the constructor;
 * only the ID is exposed.
 */
package com.lanbedex.dm.framework.json;

public class JSONReadAttachmentContentsRequest extends JSONBaseRequest {
    private String attachmentHeaderID;
    private String relatedType;

    /**
     * The sorAttachId argument becomes attachmentHeaderID.
     */
    public JSONReadAttachmentContentsRequest(final String sorAttachId, final String relatedType) {
        attachmentHeaderID = sorAttachId;
        this.relatedType = relatedType;
    }

    public String getAttachmentHeaderID() {
        return attachmentHeaderID;
    }
}
