/*
 * Request body carrying an attachment header ID, a label, a related type and an integer position,
 * each set by its own setter. position stays 0 unless setPosition is called.
 */
package com.lanbedex.dm.framework.json;

public class JSONCreateMediaFileFlagRequest extends JSONBaseRequest {

    private String attachmentHeaderID;
    private String label;
    private String relatedType;
    private int position;

    public void setPosition(final int position) {
        this.position = position;
    }

    public void setAttachmentHeaderID(final String attachmentHeaderID) {
        this.attachmentHeaderID = attachmentHeaderID;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setRelatedType(final String relatedType) {
        this.relatedType = relatedType;
    }
}
