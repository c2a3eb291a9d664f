/*
 * Turns local notes into server calls for the upload queue. createUploadRequest queues a note with
 * a priority derived from its text and with its relatable's type as an argument, and the
 * overridden performUpload methods later turn a queued note into a server call. Create and modify
 * both return false while the note's relatable has no SOR ID. Otherwise they fill a JSON request
 * from the note, its about and with clients and its custom data, and send it synchronously through
 * serverRequestUtil, whose reply handler writes the returned note ID back to the database. Removal
 * builds a delete-draft request from the note's SOR note ID and the related type stored with the
 * queued request, and the other methods supply error texts, failure handling and local deletion of
 * a note together with its media.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.res.Resources;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.VisitDao;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.json.JSONCreateNoteRequest;
import com.lanbedex.dm.framework.json.JSONDateTime;
import com.lanbedex.dm.framework.json.JSONDeleteDraftNoteRequest;
import com.lanbedex.dm.framework.json.JSONUpdateNoteRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoteUploadHandler extends BaseUploadHandler<Note> {

    /**
     * Key in the upload arguments map: createUploadRequest stores the relatable's type name under
     * it, and performUploadRemove reads it back from the queued request's arguments.
     */
    private static final String RELATED_TYPE = "relatedType";

    // Singleton setup
    private static UploadHandler instance;

    public static void init() {
        instance = new NoteUploadHandler();
    }

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Hands the note DAO to the base class, then fills the injected fields from the application's
     * component; both fields are null until that second call returns.
     */
    public NoteUploadHandler() {
        super(NoteDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new NoteUploadHandler();
        }
        return instance;
    }

    /**
     * Add
     */
    public static Long createUploadRequest(final Note note,
                                           final UploadAction uploadAction,
                                           final UploadHandlerGroup uploadHandlerGroup,
                                           final LanbedexSharedPreferences sharedPreferences,
                                           final boolean safeToUpload)
            throws SQLException {

        // Builds a single queued request for the note and returns the ID the uploader gives back,
        // or null for removals. Upload starts automatically unless manual upload is set in the
        // preferences.
        List<UploadRequestDetails> uploadRequests = new ArrayList<>();

        // Priority is the text length plus 160; for example, a 40-character note gets 200 and an
        // empty one gets 160. The text must be non-null here.
        long priority;

        // Priority grows with the note's text length, from a base of 160
        priority = note.getText().length() + 160;

        // Attach to notes upload handler
        UploadRequestDetails request = new UploadRequestDetails(
                instance,
                note.getInternalID(),
                note.getSORNoteID(),
                uploadAction,
                priority);
        uploadRequests.add(request);

        // Upload handler arguments
        HashMap<String, String> arguments = new HashMap<>();
        // The type is captured as a string at queue time, so the removal call can send it from the
        // arguments alone.
        arguments.put(RELATED_TYPE, note.getNoteRelatable().getNoteRelatableType().toString());

        Long uploadRequestID;

        // Removals pass true as the last flag, whatever the caller gave, and discard the returned
        // ID, so the caller gets null for OBJECT_REMOVED.
        if (uploadAction.equals(UploadAction.OBJECT_REMOVED)) {
            Uploader.createUploadRequests(uploadRequests, uploadHandlerGroup, !sharedPreferences.isManualUpload(), arguments, true);
            uploadRequestID = null;
        } else {
            uploadRequestID = Uploader.createUploadRequests(uploadRequests, uploadHandlerGroup, !sharedPreferences.isManualUpload(), arguments, safeToUpload);
        }

        return uploadRequestID;
    }

    @Override
    public String getLocalisedName(UploadRequest uploadRequest) {
        // The same localised label is returned for every request, whatever note it points to.
        return getContext().getString(R.string.upload_object_type_note);
    }

    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        // Reads the note by the request's internal ID inside a transaction and uses its
        // relatable's reference as the title; the note must still exist locally.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return NoteDao.getInstance().read(uploadRequest.getObjectInternalID()).getNoteRelatable().getReference();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        final Context context = getContext();
        final Resources resources = context.getResources();

        // Fills the error string with the creation date formatted for the device, the count of
        // attached media files and the note text, in that order.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Note note = NoteDao.getInstance().read(uploadRequest.getObjectInternalID());
                String humanDate = DateUtil.getSystemFormattedHumanReadableDate(context, note.getCreatedDateTime());
                String description = note.getText();
                int numImages = note.getMediaFiles().size();

                return resources.getString(R.string.upload_note_error_description, humanDate, numImages, description);
            }
        });
    }

    /**
     * Modify
     */
    @Override
    protected boolean performUploadModify(final String sorObjectID, final Note note, final HashMap<String, String> arguments) {

        final NoteRelatable relatable = Transaction.get(new Transaction.Getter<NoteRelatable>() {
            @Override
            public NoteRelatable get() throws SQLException {
                return note.getNoteRelatable();
            }
        });

        // Related object has not been uploaded yet, so abort here
        if (relatable.getSORID() == null) {
            return false;
        }

        // Reply handler: when the reply has a noteID, that value becomes the note's SOR ID and is
        // saved in its own transaction. A reply without it changes nothing.
        ServerResponse response = result -> Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                JSONObject jsonResponse = result.getJsonResponse();

                if (jsonResponse.has("noteID")) {
                    String noteID = jsonResponse.get("noteID").toString();
                    note.setSORID(noteID);

                    NoteDao noteDAO = NoteDao.getInstance();
                    noteDAO.update(note);
                }
            }
        });
        // init must come before updateNote so that this handler, and not one from an earlier call,
        // receives the reply; the call blocks until it is done.
        serverRequestUtil.init(getContext(), response, null, HTTPExecutionMode.SYNCHRONOUS);

        // Setting the error message
        if (note.getText().isEmpty()) {
            // An empty note gets the localised error text and is saved before the request is
            // built, so the contents sent match the local copy.
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                    note.setText(NoteUploadHandler.this.getContext().getString(R.string.note_error_text));

                    NoteDao noteDao = NoteDao.getInstance();
                    noteDao.update(note);
                }
            });
        }

        final JSONUpdateNoteRequest jsonUpdateObject = new JSONUpdateNoteRequest();
        jsonUpdateObject.setNoteID(note.getSORNoteID());
        jsonUpdateObject.setContents(note.getText());

        // Returns false, before anything is sent, when an about or with client list cannot be
        // converted to SOR IDs.
        if (!setWithAndAboutForUpdate(note, jsonUpdateObject)) {
            return false;
        }

        // Updates send the creation time as a UTC string, while creation sends a JSONDateTime
        // built from the same value.
        jsonUpdateObject.setCreatedDateTime(note.getCreatedDateTimeUTCString());

        jsonUpdateObject.setLocation(note.getLocation());
        jsonUpdateObject.setMethod(note.getMethod());
        jsonUpdateObject.setNoteType(note.getNoteType());
        jsonUpdateObject.setRelatedType(relatable.getNoteRelatableType());

        // Custom data is read inside a transaction because getCustomData declares SQLException.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                List<DynamicData> data = getCustomData(note);
                jsonUpdateObject.setCustomData(data);
            }
        });

        // True only means the request was sent; the result reaches the database through the reply
        // handler above.
        serverRequestUtil.updateNote(jsonUpdateObject);
        return true;
    }

    /**
     * Create
     */
    @Override
    protected boolean performUploadCreate(final UploadRequest uploadRequest, final Note note) {
        final NoteRelatable relatable = Transaction.get(new Transaction.Getter<NoteRelatable>() {
            @Override
            public NoteRelatable get() throws SQLException {
                return note.getNoteRelatable();
            }
        });

        // Related object has not been uploaded yet, so abort here
        if (relatable.getSORID() == null) {
            return false;
        }

        // The getter returns true when creation should go ahead and false when it should not.
        // Empty text with no media clears the SOR ID, saves the note and skips the server. Empty
        // text with media is replaced by the error text and saved, so the note can still be
        // created.
        boolean shouldAbortEarly = Transaction.get(new Transaction.Getter<Boolean>() {
            @Override
            public Boolean get() throws SQLException {
                if (note.getText().isEmpty()) {
                    if (note.getMediaFiles().isEmpty()) {
                        note.setSORID(null);

                        NoteDao noteDao = NoteDao.getInstance();
                        noteDao.update(note);

                        // Abort early and don't perform the initial creation of this note
                        return false;
                    } else {
                        note.setText(NoteUploadHandler.this.getContext().getString(R.string.note_error_text));

                        NoteDao noteDao = NoteDao.getInstance();
                        noteDao.update(note);
                    }
                }
                return true;
            }
        });

        // A server call happens only for a true result; in both cases the method returns true at
        // the end.
        if (shouldAbortEarly) {
            // The visit whose last note is this one, if there is one. With none, the request goes
            // out without a visit ID.
            final Visit visit = Transaction.get(new Transaction.Getter<Visit>() {
                @Override
                public Visit get() throws SQLException {
                    return VisitDao.getInstance().readAtMostOneByLastNote(note);
                }
            });

            BaseUploadHandler<Note>.PostCreationServerResponse serverResponse;
            // Reply handler from the base class for this request and note. This subclass reads the
            // new ID from noteID and widens which other queued requests receive it.
            serverResponse = new BaseUploadHandler<Note>.PostCreationServerResponse(uploadRequest, note) {
                @Override
                protected String getSORID(JSONObject response) throws JSONException {
                    return response.getString("noteID");
                }
                // Besides the base rule, this returns true for a queued request whose object type
                // is the complete-note handler's name and whose internal ID matches the creation
                // request's. For example, after the note with internal ID 7 is created, a
                // complete-note request for internal ID 7 gets true even when the base rule says
                // false.
                @Override
                protected boolean shouldUpdateSorID(UploadRequest creationUploadRequest,
                                                 UploadRequest uploadRequest, String persistedSorId) {
                    boolean shouldUpdateSorID = super.shouldUpdateSorID(creationUploadRequest, uploadRequest, persistedSorId);
                    if (shouldUpdateSorID) return true;

                    String noteAddActivityUploadObjectType = CompleteNoteUploadHandler.getInstance().getName();
                    boolean objectTypeIsNoteAddActivity = uploadRequest.getObjectType().equals(noteAddActivityUploadObjectType);
                    boolean isTargetingCreationRequestInternalId = creationUploadRequest.getObjectInternalID() == uploadRequest.getObjectInternalID();
                    boolean shouldNotifyOfCreatedNote = objectTypeIsNoteAddActivity && isTargetingCreationRequestInternalId;
                    return shouldNotifyOfCreatedNote;
                }
            };

            // Create new server request util with its own response
            BaseServerRequestUtil requestUtil = serverRequestUtil.newInstance();
            requestUtil.init(getContext(), serverResponse, null, HTTPExecutionMode.SYNCHRONOUS);

            final JSONCreateNoteRequest jsonCreateObject = new JSONCreateNoteRequest();
            // The relatable's SOR ID, known to be non-null from the check above, and its type tie
            // the new note to it on the server.
            jsonCreateObject.setRelatedID(relatable.getSORID());
            jsonCreateObject.setRelatedType(relatable.getNoteRelatableType());
            if (visit != null) {
                jsonCreateObject.setVisitID(visit.getSorVisitID());
            }

            jsonCreateObject.setAuthor(note.getAuthor());
            jsonCreateObject.setContents(note.getText());

            // Same client conversion rule as for updates; false here leaves the request unsent.
            if (!setWithAndAboutForCreate(note, jsonCreateObject)) {
                return false;
            }

            jsonCreateObject.setLocation(note.getLocation());
            jsonCreateObject.setMethod(note.getMethod());
            jsonCreateObject.setCreatedDateTime(JSONDateTime.from(note.getCreatedDateTime()));
            jsonCreateObject.setNoteType(note.getNoteType());
            jsonCreateObject.setUsername(note.getUsername());

            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    List<DynamicData> data = getCustomData(note);
                    jsonCreateObject.setCustomData(data);
                }
            });

            // Sent through the separate util, so the reply reaches serverResponse above.
            requestUtil.createNote(jsonCreateObject);
        }

        return true;
    }

    /**
     * Both upload paths read custom data through this one method; callers run it inside a
     * transaction.
     */
    private List<DynamicData> getCustomData(final Note note) throws SQLException {
        return note.getDynamicData();
    }

    /**
     * Copies the about and with client lists into the create request as SOR IDs. Null or empty
     * lists are skipped. A conversion that returns null makes the method return false, and by then
     * an about list may already have been set on the request when the with list is the one that
     * fails.
     */
    private boolean setWithAndAboutForCreate(final Note note, final JSONCreateNoteRequest jsonCreateObject) {
        if (note.getAboutClients() != null && note.getAboutClients().size() != 0) {
            List<?> sorIdStrings = ClientUtil.convertInternalIDsToSORIDs(note.getAboutClients());
            if (sorIdStrings == null) {
                // abort
                return false;
            }

            jsonCreateObject.setAbout(ClientUtil.convertInternalIDsToSORIDs(note.getAboutClients()));
        }

        if (note.getWithClients() != null && note.getWithClients().size() != 0) {
            List<?> sorIdStrings = ClientUtil.convertInternalIDsToSORIDs(note.getWithClients());
            if (sorIdStrings == null) {
                // abort
                return false;
            }

            jsonCreateObject.setWith(ClientUtil.convertInternalIDsToSORIDs(note.getWithClients()));
        }
        return true;
    }

    /**
     * Same rules as setWithAndAboutForCreate, applied to the update request.
     */
    private boolean setWithAndAboutForUpdate(final Note note, final JSONUpdateNoteRequest jsonUpdateObject) {
        if (note.getAboutClients() != null && note.getAboutClients().size() != 0) {
            List<?> sorIdStrings = ClientUtil.convertInternalIDsToSORIDs(note.getAboutClients());
            if (sorIdStrings == null) {
                // abort
                return false;
            }

            jsonUpdateObject.setAbout(ClientUtil.convertInternalIDsToSORIDs(note.getAboutClients()));
        }

        if (note.getWithClients() != null && note.getWithClients().size() != 0) {
            List<?> sorIdStrings = ClientUtil.convertInternalIDsToSORIDs(note.getWithClients());
            if (sorIdStrings == null) {
                // abort
                return false;
            }

            jsonUpdateObject.setWith(ClientUtil.convertInternalIDsToSORIDs(note.getWithClients()));
        }
        return true;
    }

    /**
     * Finds the local note by its SOR note ID and takes the related ID from its relatable, while
     * the related type comes from the arguments stored at queue time. Then it sends a delete-draft
     * request for that note ID.
     */
    @Override
    protected void performUploadRemove(final String noteID, final HashMap<String, String> arguments) {
        final NoteDao noteDAO = NoteDao.getInstance();
        final Note note = Transaction.get(new Transaction.Getter<Note>() {
            @Override
            public Note get() throws SQLException {
                return noteDAO.readExactlyOneBySORNoteID(noteID);
            }
        });

        final NoteRelatable relatable = Transaction.get(new Transaction.Getter<NoteRelatable>() {
            @Override
            public NoteRelatable get() throws SQLException {
                return note.getNoteRelatable();
            }
        });

        JSONDeleteDraftNoteRequest jsonDeleteObject = new JSONDeleteDraftNoteRequest();
        jsonDeleteObject.setNoteID(noteID);

        jsonDeleteObject.setRelatedID(relatable.getSORID());
        jsonDeleteObject.setRelatedType(arguments.get(RELATED_TYPE));

        Context appContext = DatabaseHelper.getInstance().getApplicationContext();
        // No reply handling is needed, so the NOTHING_TO_DO response is installed before sending.
        serverRequestUtil.init(appContext, NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);

        serverRequestUtil.sendDeleteDraftNote(jsonDeleteObject);
    }

    @Override
    public void onSyncFail(UploadRequest uploadRequest) {
        // Failure handling is delegated, passing the context and preferences it needs.
        NoteUploadFailHandler.onFail(uploadRequest, getContext(), sharedPreferences);
    }

    @Override
    public void deleteItem(final UploadRequest uploadRequest, final UploadHandlerGroup uploadHandlerGroup) {

        // Runs in one transaction. A removal request is queued for each attached media file, with
        // its last flag set to true, and the note row is deleted only afterwards, because the
        // media list is read from that note.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                NoteDao noteDao = NoteDao.getInstance();
                Note note = noteDao.read(uploadRequest.getObjectInternalID());

                for (MediaFile mediaFile : note.getMediaFiles()) {
                    MediaFileUploadHandler.createUploadRequest(
                            mediaFile,
                            UploadAction.OBJECT_REMOVED,
                            uploadHandlerGroup,
                            NoteUploadHandler.this.sharedPreferences,
                            true);
                }

                noteDao.delete(note);
            }
        });

    }

    @Override
    public String getDeleteAlertText(UploadRequest uploadRequest) {
        return getContext().getString(R.string.dialog_upload_error_delete_alert_message_note);
    }

    @Override
    public String getName() {
        return "Note";
    }

}
