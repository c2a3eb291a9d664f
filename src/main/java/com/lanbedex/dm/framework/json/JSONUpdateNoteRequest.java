/*
 * Request carrying a note's full state: ID, author, contents, type, method, location, creation
 * time, custom data, related type and two lists of selected clients. Every field is written
 * through a setter and none is read back here, so the caller fills the object before use; fields
 * left unset stay null.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;

import java.util.List;

public class JSONUpdateNoteRequest extends JSONBaseRequest {
    private String contents;
    private List<DynamicData> customData;
    @SuppressWarnings({"PMD.FieldDeclarationsShouldBeAtStartOfClass", "PMD.SingularField" })
    private String createdDateTime;
    private String location;
    private String method;
    private String noteID;
    private String noteType;
    /**
     * with and about both hold ClientMultiSelectAdapter selections, kept as separate lists.
     */
    private List<ClientMultiSelectAdapter.SelectedItem> with;
    private List<ClientMultiSelectAdapter.SelectedItem> about;
    /**
     * Here relatedType is a NoteRelatable enum rather than a string.
     */
    private NoteRelatable.RELATABLE_TYPE relatedType;
    private String author;

    public void setAuthor(final String author) {
        this.author = author;
    }

    public void setNoteID(final String noteID) {
        this.noteID = noteID;
    }

    public void setContents(final String contents) {
        this.contents = contents;
    }

    public void setWith(final List<ClientMultiSelectAdapter.SelectedItem> with) {
        this.with = with;
    }

    public void setAbout(final List<ClientMultiSelectAdapter.SelectedItem> about) {
        this.about = about;
    }

    public void setCreatedDateTime(final String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public void setNoteType(final String noteType) {
        this.noteType = noteType;
    }

    public void setCustomData(final List<DynamicData> customData) {
        this.customData = customData;
    }

    public void setRelatedType(final NoteRelatable.RELATABLE_TYPE type) {
        relatedType = type;
    }

}
