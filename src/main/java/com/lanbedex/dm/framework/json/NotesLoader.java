/*
 * Upserts notes from a server response into the local database, each tied to one relatable owner,
 * then stores each note's custom data and attachments. Notes are matched by their SOR note ID. The
 * client lists in with and about are converted from SOR IDs to internal IDs before saving.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;

import java.sql.SQLException;
import java.util.List;

public final class NotesLoader {
    /**
     * Throws, so the class cannot be instantiated, even by reflection.
     */
    private NotesLoader() {
        throw new RuntimeException("NotesLoader uses static methods.");
    }

    /**
     * A null list is a no-op.
     */
    public static void insertNotes(Context context, BaseFileCacheUtil fileCacheUtil, List<JSONNote> notes,
                                   NoteRelatable noteRelatable) throws SQLException {
        if (notes != null) {
            NoteDao noteDao = NoteDao.getInstance();

            for (JSONNote jsonNote : notes) {
                boolean isInsert = false;
                Note note = noteDao.readAtMostOneBySORNoteID(jsonNote.getNoteID());
                if (note == null) {
                    isInsert = true;
                    note = new Note();
                }
                note.setSORID(jsonNote.getNoteID());
                note.setNoteRelatable(noteRelatable);
                note.setCreatedDateTime(jsonNote.getCreatedDateTime());
                note.setAuthor(jsonNote.getAuthor());
                note.setText(jsonNote.getText());
                note.setNoteType(jsonNote.getNoteType());
                note.setModifiable(jsonNote.isModifiableInd());
                note.setDraft(jsonNote.isDraftInd());
                note.setWithClients(ClientUtil.convertSorIDsToInternalIDs(jsonNote.getWith()));
                note.setAboutClients(ClientUtil.convertSorIDsToInternalIDs(jsonNote.getAbout()));
                note.setLocation(jsonNote.getLocation());
                note.setMethod(jsonNote.getMethod());

                // Only a new note starts with its attachments marked as not loaded; an update
                // leaves the existing value unchanged.
                if (isInsert) {
                    note.setAttachmentLoaded(false);
                    noteDao.insert(note);
                } else {
                    noteDao.update(note);
                }

                // Custom data and media files are handled after the note is written, and the
                // attachments are linked with the note itself as their owner.
                jsonNote.insertCustomData(note);

                MediaFileLoader.insertMediaFiles(context, fileCacheUtil, note, jsonNote.getAttachmentHeaders());
            }
        }
    }
}
