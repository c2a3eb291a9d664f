package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting the deletion of a draft note
 */

public class JSONDeleteDraftNoteRequest extends JSONBaseRequest {

    /**
     * All three fields are setter-only plain strings. Any field left unset stays null.
     */
    private String relatedType;

    private String relatedID;

    private String noteID;

    public void setRelatedID(String relatedID) {
        this.relatedID = relatedID;
    }

    public void setNoteID(String noteID) {
        this.noteID = noteID;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }
}
