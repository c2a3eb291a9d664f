/*
 * Request body describing a media file to create. It holds the file's filename, duration, creation
 * time, coordinates as a string, the related record's type and ID, a note ID and custom string
 * data. Each value is set by its own setter; duration stays 0 and the rest stay null until set.
 */
package com.lanbedex.dm.framework.json;

import java.util.HashMap;

public class JSONCreateMediaFileRequest extends JSONBaseRequest {
    private String coordinates;
    private String relatedType;
    private String relatedID;
    private String noteID;
    private String filename;
    private int duration;
    private JSONDateTime creationDateTime;
    private HashMap<String, String> customData;

    public void setCreationDateTime(final JSONDateTime creationDateTime) {
        this.creationDateTime = creationDateTime;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public void setFilename(final String filename) {
        this.filename = filename;
    }

    public void setCoordinates(final String coordinates) {
        this.coordinates = coordinates;
    }

    public void setRelatedType(final String relatedType) {
        this.relatedType = relatedType;
    }

    public void setRelatedID(final String relatedID) {
        this.relatedID = relatedID;
    }

    public void setNoteID(final String noteID) {
        this.noteID = noteID;
    }

    /**
     * This stores the given map itself, so later changes the caller makes to it appear in this
     * request.
     */
    public void setCustomData(final HashMap<String, String> customData) {
        this.customData = customData;
    }
}
