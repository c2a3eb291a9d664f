/*
 * Request that names a note to complete and the item it belongs to, by ID and relatable type,
 * added to the base request fields; only setters are shown.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.NoteRelatable;

public class JSONCompleteNoteRequest extends JSONBaseRequest {
    private String relatedID;
    private String noteID;
    private NoteRelatable.RELATABLE_TYPE relatedType;

    public void setRelatedID(final String relatedID) {
        this.relatedID = relatedID;
    }

    public void setNoteID(final String noteID) {
        this.noteID = noteID;
    }

    public void setRelatedType(final NoteRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }
}
