/*
 * Read-only view of one attachment header: Gson writes the private fields, and the getters return
 * them unchanged. Missing JSON fields keep Java defaults, so lists and strings may be null,
 * duration 0 and readOnly false.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.DynamicData;

import java.util.Date;
import java.util.List;

/**
 * Header of an attachment (media file) as the server lists it with a case, investigation,
 * emergency case or note: IDs, name, content type, optional Base64 thumbnail, custom data and
 * flags. Filled by Gson; MediaFileLoader stores it as a MediaFile.
 */
public class JSONAttachmentHeader {

    private String attachmentHeaderID;
    private String attachmentThumbnailBinaryID;
    private String name;
    private String type;
    private Date createdDateTime;
    /**
     * This class does not fix the unit; the value is 0 when the server sends no duration.
     */
    private int duration;
    private boolean readOnly;
    private String thumbnailData;
    /**
     * Null, not empty, when absent, so callers must check before iterating; the same holds for
     * attachmentFlags.
     */
    private List<DynamicData> customData;
    private List<JSONFlag> attachmentFlags;

    public String getAttachmentHeaderID() {
        return attachmentHeaderID;
    }

    public String getAttachmentThumbnailBinaryID() {
        return attachmentThumbnailBinaryID;
    }

    public String getName() {
        return name;
    }

    /**
     * The content type, e.g. "image/jpeg".
     */
    public String getType() {
        return type;
    }

    /**
     * Returns the stored Date itself, so a caller who changes it changes this header.
     */
    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getThumbnailData() {
        return thumbnailData;
    }

    public List<DynamicData> getCustomData() {
        return customData;
    }

    public List<JSONFlag> getAttachmentFlags() {
        return attachmentFlags;
    }
}
