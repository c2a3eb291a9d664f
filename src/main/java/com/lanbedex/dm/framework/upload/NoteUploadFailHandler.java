/*
 * Reopens a note for editing after its upload fails, unless the failed request was a removal. In
 * one transaction it makes the note modifiable and clears read-only on each of its media files. It
 * puts the note back in draft when completed notes are not editable, saves it, and sends a local
 * broadcast carrying the note's internal ID.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

public class NoteUploadFailHandler {
    /**
     * Intent action of the broadcast sent after a note is reopened; the extra under ARG_NOTE_ID
     * holds the note's internal ID.
     */
    public static final String BROADCAST_UPDATE_NOTE = "broadcastUpdateNote";
    public static final String ARG_NOTE_ID = "noteID";

    /**
     * A failed OBJECT_REMOVED request leaves the note and its media files unchanged and sends no
     * broadcast.
     */
    static void onFail(
            final UploadRequest uploadRequest,
            final Context context,
            final LanbedexSharedPreferences sharedPreferences
    )
    {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                NoteDao noteDao = NoteDao.getInstance();
                Note note = noteDao.read(uploadRequest.getObjectInternalID());
                boolean editableOnceComplete = sharedPreferences.isCompletedNoteEditable();
                if (uploadRequest.getUploadAction() != UploadAction.OBJECT_REMOVED) {
                    note.setModifiable(true);
                    MediaFileDao mediaFileDao = MediaFileDao.getInstance();
                    for (MediaFile mediaFile : note.getMediaFiles()) {
                        mediaFile.setReadOnly(false);
                        // Each media file is saved on its own before the note itself is written.
                        mediaFileDao.update(mediaFile);
                    }
                    // When completed notes are editable, the note keeps its current draft state
                    // and is only made modifiable.
                    if (!editableOnceComplete) {
                        note.setDraft(true);
                    }
                    noteDao.update(note);
                    Intent broadcastIntent = new Intent(BROADCAST_UPDATE_NOTE);
                    broadcastIntent.putExtra(ARG_NOTE_ID, note.getInternalID());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                }
            }
        });
    }
}
