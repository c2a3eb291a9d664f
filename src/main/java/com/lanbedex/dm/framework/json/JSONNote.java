/*
 * Note record with read accessors, plus insertCustomData. That method merges the note's custom
 * field values into the dynamic data stored for a given local Note, inserting or updating each
 * value.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class JSONNote {
    private Date createdDateTime;
    private String author;
    private String contents;
    private String noteID;
    private boolean attachmentLoaded;
    private boolean modifiableInd;
    private boolean draftInd;
    private String noteType;
    private String method;
    private String location;
    private List<ClientMultiSelectAdapter.SelectedItem> with;
    private List<ClientMultiSelectAdapter.SelectedItem> about;
    private List<JSONAttachmentHeader> attachmentHeaders;
    private List<DynamicData> customData;

    public String getNoteID() {
        return noteID;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Returns the contents field under the name getText.
     */
    public String getText() {
        return contents;
    }

    public boolean isAttachmentLoaded() {
        return attachmentLoaded;
    }

    /**
     * These three accessors are package-private, so only code in the json package can read
     * attachment headers and the modifiable and draft flags.
     */
    List<JSONAttachmentHeader> getAttachmentHeaders() {
        return attachmentHeaders;
    }

    boolean isModifiableInd() {
        return modifiableInd;
    }

    boolean isDraftInd() {
        return draftInd;
    }

    public String getNoteType() {
        return noteType;
    }

    public List<ClientMultiSelectAdapter.SelectedItem> getWith() {
        return with;
    }

    public List<ClientMultiSelectAdapter.SelectedItem> getAbout() {
        return about;
    }

    public String getLocation() {
        return location;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Works as an upsert keyed by field ID. For each incoming value it looks up at most one stored
     * row for that field, relatable type NOTE and the note's internal ID. If no row exists, the
     * incoming object is linked to the note and inserted. Otherwise only the value is copied onto
     * the stored row. Example: incoming fields A and B with only A stored means A is updated and B
     * is inserted. A null note or null list writes nothing.
     */
    public void insertCustomData(Note note) throws SQLException {
        if (note == null || customData == null) {
            return;
        }

        DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
        for (DynamicData customDatum : customData) {
            // The lookup keys on note.getInternalID(), so the note needs its internal ID before
            // this method is called.
            DynamicData existing = dynamicDataDAO.readAtMostOne(customDatum.getFieldID(), DynamicDataRelatable.RelatableType.NOTE,
                    note.getInternalID());

            if (existing == null) {
                customDatum.setRelatable(note);
                dynamicDataDAO.insert(customDatum);
            } else {
                existing.setValue(customDatum.getValue());
                dynamicDataDAO.update(existing);
            }
        }
    }
}
