/*
 * Request updating a flag on a media file by flag ID, with its label, related type and position;
 * position stays 0 if never set.
 */
package com.lanbedex.dm.framework.json;

public class JSONUpdateMediaFileFlagRequest extends JSONBaseRequest {
    private String attachmentFlagID;
    private String label;
    private String relatedType;
    private int position;

    public void setPosition(final int position) {
        this.position = position;
    }

    public void setAttachmentFlagID(final String attachmentFlagId) {
        this.attachmentFlagID = attachmentFlagId;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setRelatedType(final String relatedType) {
        this.relatedType = relatedType;
    }
}
