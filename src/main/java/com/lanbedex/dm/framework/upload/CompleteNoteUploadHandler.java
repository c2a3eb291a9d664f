/*
 * Marks a note as complete on the server once the note and its media files have been uploaded, and
 * records the outcome in the local database. createUploadRequest queues a modify request for the
 * shared instance. performUploadModify then checks the note's server ID, draft state and media
 * files before sending a complete-note request. If the server accepts it, the note leaves draft
 * state and its editability follows the preferences. If a media file lacks a server ID, the note
 * is turned back into a modifiable draft instead. Failed uploads are handed on to
 * NoteUploadFailHandler.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.json.JSONCompleteNoteRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public final class CompleteNoteUploadHandler extends BaseUploadHandler<Note> {
    /**
     * Shared handler. createUploadRequest reads this field directly, so init or getInstance must
     * run first.
     */
    private static UploadHandler instance;

    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public static void init() {
        instance = new CompleteNoteUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new CompleteNoteUploadHandler();
        }
        return instance;
    }

    /**
     * The component fills serverRequestUtil and sharedPreferences here. Before this returns they
     * are null.
     */
    public CompleteNoteUploadHandler() {
        super(NoteDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public String getLocalisedName(final UploadRequest uploadRequest) {
        return DatabaseHelper.getInstance().getApplicationContext().getResources().getString(R.string.upload_object_type_complete_note);
    }

    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                // The title is the reference of the relatable the note belongs to, looked up from
                // the note stored under the request's internal ID.
                Note note = NoteDao.getInstance().read(uploadRequest.getObjectInternalID());
                return note.getNoteRelatable().getReference();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        final Context context = getContext();
        final Resources resources = context.getResources();
        String errorDescription = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Note note = NoteDao.getInstance().read(uploadRequest.getObjectInternalID());
                String noteDate = DateUtil.getSystemFormattedHumanReadableDate(context, note.getCreatedDateTime());
                String text = note.getText();
                // The description receives the formatted creation date, the media file count boxed
                // as Integer, and the note text. For example, a note with 3 media files passes 3.
                return resources.getString(R.string.upload_note_error_description, noteDate, (Integer) note.getMediaFiles().size(), text);
            }
        });
        return errorDescription;
    }

    @Override
    protected boolean performUploadModify(String sorObjectID, final Note note, final HashMap<String, String> arguments) {
        // A note with no SOR ID has nothing on the server to complete, so the upload reports
        // failure.
        if (StringUtil.isNullOrEmpty(note.getSORID())) {
            return false;
        }
        // Drafts are not completed on the server yet
        if (note.isDraft()) {
            return true;
        }

        // The media file list is only checked when the note is not modifiable. Modifiable notes go
        // straight to building the request.
        List<MediaFile> mediaFileList = Transaction.get(new Transaction.Getter<List<MediaFile>>() {
            @Override
            public List<MediaFile> get() throws SQLException {
                return note.getMediaFiles();
            }
        });

        if (!note.isModifiable()) {
            // A media file without a SOR ID failed to upload; revert the note to a modifiable draft
            for (MediaFile mediaFile : mediaFileList) {
                // The first media file with no server ID stops the upload. The note becomes a
                // modifiable draft and is saved, and listeners of "broadcastUpdateNote" get its
                // internal ID as "noteID".
                if (mediaFile.getSORMediaFileID() == null) {
                    LogUtil.info(CompleteNoteUploadHandler.class.getSimpleName(), "Complete note upload handler : upload failed for " + mediaFile.getName());
                    note.setModifiable(true);
                    note.setDraft(true);
                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws Exception {
                            NoteDao.getInstance().update(note);
                        }
                    });
                    Intent intent = new Intent("broadcastUpdateNote");
                    intent.putExtra("noteID", note.getInternalID());
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    return false;
                }
            }

        }

        // The request carries the note's SOR note ID together with the type and SOR ID of its
        // relatable.
        JSONCompleteNoteRequest jsonCompleteNoteRequest = new JSONCompleteNoteRequest();
        final NoteRelatable noteRelatable = Transaction.get(new Transaction.Getter<NoteRelatable>() {
            @Override
            public NoteRelatable get() throws SQLException {
                return note.getNoteRelatable();
            }
        });

        jsonCompleteNoteRequest.setNoteID(note.getSORNoteID());
        jsonCompleteNoteRequest.setRelatedType(noteRelatable.getNoteRelatableType());
        jsonCompleteNoteRequest.setRelatedID(noteRelatable.getSORID());
        // A one-element array lets the callback record success, because Java only lets an
        // anonymous class capture effectively final locals. It stays false if the server does not
        // report success.
        final boolean[] completed = new boolean[1];
        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onServerResponse(HTTPResult httpResult) {
                if (httpResult.isSuccess()) {
                    completed[0] = true;
                    // After completion the note stays editable only if the preferences allow
                    // editing completed notes. It always leaves draft state.
                    note.setModifiable(sharedPreferences.isCompletedNoteEditable());
                    note.setDraft(false);
                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws Exception {
                            NoteDao.getInstance().update(note);
                        }
                    });
                }
            }
        };
        // The callback is registered in synchronous mode before completeNote sends the request.
        // completed[0] is read right after that call.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(),
                serverResponse,null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.completeNote(jsonCompleteNoteRequest);
        // Returns true only if the server accepted the request.
        return completed[0];
    }

    /**
     * Hands the failed upload to NoteUploadFailHandler.
     *
     * @param uploadRequest the upload request
     */
    @Override
    public void onSyncFail(final UploadRequest uploadRequest) {
        NoteUploadFailHandler.onFail(uploadRequest, getContext(), sharedPreferences);
    }

    @Override
    public String getName() {
        return "Complete Note";
    }

    /**
     * Queues a modify request for the note on the shared instance, with no arguments. safeToUpload
     * is passed through to the Uploader unchanged. Any SQLException from queuing reaches the
     * caller.
     */
    public static void createUploadRequest(final Note note, final UploadHandlerGroup uploadHandlerGroup, final LanbedexSharedPreferences sharedPreferences, final boolean safeToUpload) throws SQLException {
        // Manual upload mode gives false here, and automatic mode gives true.
        boolean syncOnWifiOnly = !sharedPreferences.isManualUpload();
        Uploader.createUploadRequest(instance, note.getInternalID(),
                note.getSORID(), UploadAction.OBJECT_MODIFIED, 167L, uploadHandlerGroup, syncOnWifiOnly, null, safeToUpload);
    }
}
