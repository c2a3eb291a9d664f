/*
 * Carries the fields of a note-creation request: who wrote it, which record it is attached to, its
 * text, when it was written, the two lists of selected items and any custom values. The object
 * holds no logic and is filled through setters. Only the author, related ID and type, visit ID,
 * contents and created time can be read back, so the other fields are write-only here.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;

import java.util.List;

/**
 * The POJO to use when requesting a note creation
 */

public class JSONCreateNoteRequest extends JSONBaseRequest {

    private String author;

    /**
     * Identifies the record the note belongs to, and is read together with relatedType, which says
     * what kind of record this ID names.
     */
    private String relatedID;

    private NoteRelatable.RELATABLE_TYPE relatedType;

    private String visitID;

    private String contents;

    /**
     * Stays null when built from a null Date, because JSONDateTime.from returns null rather than
     * an object for a null input.
     */
    private JSONDateTime createdDateTime;

    private List<ClientMultiSelectAdapter.SelectedItem> with;

    private List<ClientMultiSelectAdapter.SelectedItem> about;

    private String method;

    private String location;

    private String noteType;

    private String username;

    /**
     * setCustomData keeps the caller's list reference, so later changes to that list show here.
     */
    private List<DynamicData> customData;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(String relatedID) {
        this.relatedID = relatedID;
    }

    public NoteRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(NoteRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

    public String getVisitID() {
        return visitID;
    }

    public void setVisitID(String visitID) {
        this.visitID = visitID;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public JSONDateTime getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(JSONDateTime createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setWith(List<ClientMultiSelectAdapter.SelectedItem> with) {
        this.with = with;
    }

    public void setAbout(List<ClientMultiSelectAdapter.SelectedItem> about) {
        this.about = about;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCustomData(List<DynamicData> customData) {
        this.customData = customData;
    }
}
