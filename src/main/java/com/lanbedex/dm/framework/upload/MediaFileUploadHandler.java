/*
 * Turns local media-file changes into server calls for the upload queue, and supplies the text
 * shown when such an upload fails. The static getUploadRequestDetails expands one media-file
 * action into queue entries for the file and its flags, which createUploadRequest hands to
 * Uploader; cancelOperationFor withdraws those entries plus the related annotation entries. The
 * perform methods override BaseUploadHandler hooks. Each one calls init on the injected
 * serverRequestUtil with its own response handler in SYNCHRONOUS mode, then sends one JSON
 * request. Replies that carry an attachment header ID or a thumbnail binary ID are written back to
 * the MediaFile row.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.res.Resources;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.json.JSONCreateMediaFileRequest;
import com.lanbedex.dm.framework.json.JSONDateTime;
import com.lanbedex.dm.framework.json.JSONDeleteMediaFileRequest;
import com.lanbedex.dm.framework.json.JSONUpdateMediaFileRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaFileUploadHandler extends BaseUploadHandler<MediaFile> {
    /**
     * JSON key under which create and modify replies return the server's ID for the media file. On
     * create, getSORID reads it as the SOR ID; on modify, it is copied into the row only when
     * present.
     */
    private static final String ATTACHMENT_HEADER_ID = "attachmentHeaderID";
    /**
     * Optional reply key. When a create or modify reply has it, the value is stored on the media
     * file as its attachment thumbnail binary ID.
     */
    private static final String ATTACHMENT_THUMBNAIL_BINARY_ID = "attachmentThumbnailBinaryID";

    /**
     * One injected instance serves all three perform methods, so each of them calls init with its
     * own response handler immediately before sending its request.
     */
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    /**
     * Injected together with serverRequestUtil; the static createUploadRequest cannot reach this
     * field and takes its preferences as a parameter instead.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Shared handler that getUploadRequestDetails puts into each media-file entry it builds. init
     * always replaces it, while getInstance creates it only when init has not run yet.
     */
    private static UploadHandler instance;

    public MediaFileUploadHandler() {
        super(MediaFileDao.getInstance());

        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new MediaFileUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new MediaFileUploadHandler();
        }

        return instance;
    }

    /**
     * Expands the action with getUploadRequestDetails and passes the entries to Uploader, together
     * with the negation of the manual-upload setting and the caller's safeToUpload flag. A
     * SQLException from reading the file's flags reaches the caller. An unrecognised action raises
     * a RuntimeException before Uploader is called.
     */
    public static void createUploadRequest(
            final MediaFile mediaFile,
            final UploadAction uploadAction,
            final UploadHandlerGroup uploadHandlerGroup,
            final LanbedexSharedPreferences sharedPreferences,
            final boolean safeToUpload
    )
            throws SQLException
    {
        Uploader.createUploadRequests(
                getUploadRequestDetails(mediaFile, uploadAction),
                uploadHandlerGroup,
                !sharedPreferences.isManualUpload(),
                null,
                safeToUpload
        );
    }

    /**
     * Withdraws queued requests in one transaction, matching each by action, internal ID and
     * handler name. It removes the given action for every flag of the file, then the given action
     * for the file itself, then the annotation requests.
     */
    public void cancelOperationFor(final UploadAction uploadAction, final MediaFile mediaFile) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                Collection<MediaFileFlag> mediaFileFlags = mediaFile.getMediaFileFlags();
                String mediaFileFlagHandlerName = MediaFileFlagUploadHandler
                        .getInstance()
                        .getName();

                for (MediaFileFlag mediaFileFlag : mediaFileFlags) {
                    Uploader.removeRequests(
                            uploadAction,
                            mediaFileFlag.getInternalID(),
                            mediaFileFlagHandlerName
                    );
                }

                Uploader.removeRequests(
                        uploadAction,
                        mediaFile.getInternalID(),
                        MediaFileUploadHandler.this.getName()
                );
                // Annotation requests are matched on the media file's own internal ID and across
                // UploadAction.listAll(), so they are dropped whatever uploadAction was passed.
                Uploader.removeRequests(
                        UploadAction.listAll(),
                        mediaFile.getInternalID(),
                        MediaFileAnnotationUploadHandler
                                .getInstance()
                                .getName()
                );
            }
        });
    }

    /**
     * Builds the queue entries for one action. Each entry holds the handler, the internal ID, the
     * SOR ID, the action and a numeric fifth value. For a file with upload size 1000 and two
     * flags, OBJECT_CREATED gives the file at 1150 followed by both flags at 148. OBJECT_REMOVED
     * gives both flags at 128 followed by the file at 130. OBJECT_MODIFIED gives only the file at
     * 1150, with no flag entries.
     */
    public static Collection<UploadRequestDetails> getUploadRequestDetails(
            final MediaFile mediaFile,
            final UploadAction uploadAction
    )
            throws SQLException
    {
        Collection<UploadRequestDetails> uploadRequestDetailsList = new ArrayList<>();

        switch (uploadAction) {
            case OBJECT_CREATED:
                uploadRequestDetailsList.add(
                        new UploadRequestDetails(
                                getInstance(),
                                mediaFile.getInternalID(),
                                mediaFile.getSORMediaFileID(),
                                UploadAction.OBJECT_CREATED,
                                mediaFile.getUploadSize() + 150L
                        )
                );
                // On creation the flag entries come after their file; on removal, below, they come
                // before it.
                for (MediaFileFlag mediaFileFlag : mediaFile.getMediaFileFlags()) {
                    uploadRequestDetailsList.add(
                            new UploadRequestDetails(
                                    MediaFileFlagUploadHandler.getInstance(),
                                    mediaFileFlag.getInternalID(),
                                    mediaFileFlag.getSORMediaFileFlagID(),
                                    UploadAction.OBJECT_CREATED,
                                    148L
                            )
                    );
                }
                break;
            case OBJECT_REMOVED:
                for (MediaFileFlag mediaFileFlag : mediaFile.getMediaFileFlags()) {
                    uploadRequestDetailsList.add(
                            new UploadRequestDetails(
                                    MediaFileFlagUploadHandler.getInstance(),
                                    mediaFileFlag.getInternalID(),
                                    mediaFileFlag.getSORMediaFileFlagID(),
                                    UploadAction.OBJECT_REMOVED,
                                    128L
                            )
                    );
                }
                uploadRequestDetailsList.add(
                        new UploadRequestDetails(
                                getInstance(),
                                mediaFile.getInternalID(),
                                mediaFile.getSORMediaFileID(),
                                UploadAction.OBJECT_REMOVED,
                                130L
                        )
                );
                break;
            case OBJECT_MODIFIED:
                uploadRequestDetailsList.add(
                        new UploadRequestDetails(
                                getInstance(),
                                mediaFile.getInternalID(),
                                mediaFile.getSORMediaFileID(),
                                UploadAction.OBJECT_MODIFIED,
                                mediaFile.getUploadSize() + 150L
                        )
                );
                break;
            // Any action with no case above lands here. A null uploadAction never reaches this
            // line, because switching on a null enum throws NullPointerException.
            default:
                throw new RuntimeException("Unrecognised Upload Action '" + uploadAction + "'.");
        }

        return uploadRequestDetailsList;
    }

    /**
     * Returns the same localised label for every request, read from the application context's
     * resources.
     */
    @Override
    public String getLocalisedName(final UploadRequest uploadRequest) {
        return DatabaseHelper.getInstance()
                .getApplicationContext()
                .getResources()
                .getString(
                        R.string.upload_object_type_media_file
                );
    }

    /**
     * Reads the file by the request's internal ID inside a transaction. Only a file attached to a
     * note gets a title: the reference of that note's NoteRelatable, with the note read by the
     * relatable's internal ID. Any other relatable type yields an empty string.
     */
    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                MediaFile mediaFile = MediaFileDao.getInstance().read(uploadRequest.getObjectInternalID());

                MediaFileRelatable mediaFileRelatable = mediaFile.getMediaFileRelatable();
                if (mediaFileRelatable.getMediaFileRelatableType().equals(MediaFileRelatable.RELATABLE_TYPE.NOTE)) {
                    Note mediaFileRelatableNote = NoteDao.getInstance().read(mediaFileRelatable.getInternalID());
                    return mediaFileRelatableNote.getNoteRelatable().getReference();
                }

                return "";
            }
        });
    }

    /**
     * Fills the upload_error_mediafile_description format string with three values in order: the
     * creation time as formatted by DateUtil, the file name, and the string form of the file type.
     * The file is read by internal ID inside a transaction.
     */
    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        final Context context = DatabaseHelper.getInstance().getApplicationContext();
        final Resources resources = context.getResources();
        return Transaction
                .get(
                        new Transaction.Getter<String>() {
                            @Override
                            public String get() throws Exception {
                                MediaFile mediaFile = MediaFileDao.getInstance().read(uploadRequest.getObjectInternalID());
                                String humanReadableCreatedDateTime = DateUtil
                                        .getSystemFormattedHumanReadableDate(
                                                context,
                                                mediaFile.getCreatedDateTime()
                                        );
                                return String.format(
                                        resources.getString(
                                                R.string.upload_error_mediafile_description
                                        ),
                                        humanReadableCreatedDateTime,
                                        mediaFile.getName(),
                                        mediaFile.getType().toString()
                                );
                            }
                        }
                );
    }

    /**
     * Builds and sends the create request. It returns false with no network call while the related
     * entity lacks a SOR ID; otherwise it returns true once createMediaFile returns.
     */
    @Override
    protected boolean performUploadCreate(
            final UploadRequest uploadRequest,
            final MediaFile mediaFile
    )
    {
        // Read inside a transaction, as are the note relatable lookups further down.
        final MediaFileRelatable mediaFileRelatable = Transaction.get(new Transaction.Getter<MediaFileRelatable>() {
            @Override
            public MediaFileRelatable get() throws Exception {
                return mediaFile.getMediaFileRelatable();
            }
        });

        // The entity associated with the media file must have an SOR ID.
        if (mediaFileRelatable.getSORID() == null) {
            return false;
        }

        JSONCreateMediaFileRequest mediaFileCreationRequest = new JSONCreateMediaFileRequest();

        // Notes are referenced by note ID, other relatables by related ID.
        if (mediaFileRelatable instanceof Note) {
            final Note mediaFileRelatableNote = (Note) mediaFileRelatable;
            NoteRelatable mediaFileRelatableRelatable = Transaction.get(new Transaction.Getter<NoteRelatable>() {
                @Override
                public NoteRelatable get() throws Exception {
                    return mediaFileRelatableNote.getNoteRelatable();
                }
            });
            mediaFileCreationRequest.setNoteID(mediaFileRelatable.getSORID());
            // For notes, the related type comes from the note's own NoteRelatable type rather than
            // from the media file's relatable type.
            mediaFileCreationRequest.setRelatedType(mediaFileRelatableRelatable.getNoteRelatableType().toString());
        }
        else {
            mediaFileCreationRequest.setRelatedID(mediaFileRelatable.getSORID());
            // name() gives the declared enum constant name, independent of any toString override.
            mediaFileCreationRequest.setRelatedType(mediaFileRelatable.getMediaFileRelatableType().name());
        }

        mediaFileCreationRequest.setCreationDateTime(JSONDateTime.from(mediaFile.getCreatedDateTime()));
        mediaFileCreationRequest.setDuration(mediaFile.getDuration());
        mediaFileCreationRequest.setFilename(mediaFile.getName());

        mediaFileCreationRequest.setCoordinates(mediaFile.getCoordinates());

        // Custom data maps each field ID to its value; when two items share a field ID, the
        // HashMap keeps the later value.
        HashMap<String, String> dynamicData = new HashMap<>();
        for (DynamicData dynamicDataItem : mediaFile.getDynamicData()) {
            dynamicData.put(dynamicDataItem.getFieldID(), dynamicDataItem.getValue());
        }
        mediaFileCreationRequest.setCustomData(dynamicData);

        // Response handler bound to this request and file. getSORID says where the new ID sits in
        // the reply, and postSetSORID stores the extra fields.
        BaseUploadHandler<MediaFile>.PostCreationServerResponse serverResponse =
                new BaseUploadHandler<MediaFile>.PostCreationServerResponse(uploadRequest, mediaFile) {
                @Override
                protected String getSORID(final JSONObject jsonResponse) throws JSONException {
                    return jsonResponse.getString(ATTACHMENT_HEADER_ID);
                }

                @Override
                protected void postSetSORID(final MediaFile retrievedUploadable, final JSONObject jsonResponse)
                        throws SQLException {
                    // The thumbnail ID is optional in the reply, so it is copied only when
                    // present; the row is updated in either case.
                    if (jsonResponse.has(ATTACHMENT_THUMBNAIL_BINARY_ID)) {
                        retrievedUploadable.setAttachmentThumbnailBinaryID(
                                jsonResponse.optString(ATTACHMENT_THUMBNAIL_BINARY_ID)
                        );
                    }

                    MediaFileDao.getInstance().update(retrievedUploadable);
                }
            };

        // init comes before createMediaFile so that the shared serverRequestUtil carries this
        // request's handler when the call is made.
        serverRequestUtil.init(
                DatabaseHelper.getInstance().getApplicationContext(),
                serverResponse,
                null,
                HTTPExecutionMode.SYNCHRONOUS
        );
        serverRequestUtil.createMediaFile(mediaFileCreationRequest, mediaFile);
        return true;
    }

    /**
     * Sends an update keyed by the file's stored SOR ID, passed as the attachment header ID. The
     * related type is worked out the same way as on create, and the method returns true after
     * updateMediaFile returns.
     */
    @Override
    protected boolean performUploadModify(
            final String sorObjectID,
            final MediaFile mediaFile,
            final HashMap<String, String> modifiedValues
    )
    {
        final MediaFileRelatable mediaFileRelatable = Transaction.get(new Transaction.Getter<MediaFileRelatable>() {
            @Override
            public MediaFileRelatable get() throws Exception {
                return mediaFile.getMediaFileRelatable();
            }
        });

        JSONUpdateMediaFileRequest mediaFileUpdateRequest = new JSONUpdateMediaFileRequest();
        if (mediaFileRelatable instanceof Note) {
            NoteRelatable mediaFileRelatableRelatable = Transaction.get(new Transaction.Getter<NoteRelatable>() {
                @Override
                public NoteRelatable get() throws Exception {
                    return ((Note) mediaFileRelatable).getNoteRelatable();
                }
            });
            mediaFileUpdateRequest.setRelatedType(mediaFileRelatableRelatable.getNoteRelatableType().toString());
        }
        else {
            mediaFileUpdateRequest.setRelatedType(mediaFileRelatable.getMediaFileRelatableType().name());
        }
        mediaFileUpdateRequest.setAttachmentHeaderID(mediaFile.getSORID());

        HashMap<String, String> dynamicData = new HashMap<>();
        List<DynamicData> mediaFileDynamicData = mediaFile.getDynamicData();
        // name is put before the dynamic data, so a dynamic data item whose field ID is name
        // replaces the file name in the request.
        dynamicData.put("name", mediaFile.getName());
        for (DynamicData dynamicDataItem : mediaFileDynamicData) {
            dynamicData.put(
                    dynamicDataItem.getFieldID(),
                    dynamicDataItem.getValue()
            );
        }
        mediaFileUpdateRequest.setCustomData(dynamicData);
        // Each of the two reply keys is copied only when the JSON is non-null and contains that
        // key. The file is saved in its own transaction even when neither key appears.
        ServerResponse serverResponse = (HTTPResult result) -> {
            JSONObject jsonResponse = result.getJsonResponse();

            if (jsonResponse != null && jsonResponse.has(ATTACHMENT_HEADER_ID)) {
                mediaFile.setSORID(jsonResponse.optString(ATTACHMENT_HEADER_ID));
            }
            if (jsonResponse != null && jsonResponse.has(ATTACHMENT_THUMBNAIL_BINARY_ID)) {
                mediaFile.setAttachmentThumbnailBinaryID(
                        jsonResponse.optString(ATTACHMENT_THUMBNAIL_BINARY_ID)
                );
            }
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    MediaFileDao.getInstance().update(mediaFile);
                }
            });
        };
        serverRequestUtil.init(
                DatabaseHelper.getInstance().getApplicationContext(),
                serverResponse,
                null,
                HTTPExecutionMode.SYNCHRONOUS
        );
        serverRequestUtil.updateMediaFile(mediaFileUpdateRequest);
        return true;
    }

    /**
     * Deletes by SOR ID. The response handler, the lookup and the request all happen in one
     * transaction, and the handler is NOTHING_TO_DO. The local row is read by SOR ID so its
     * relatable can supply the related type.
     */
    @Override
    protected void performUploadRemove(
            final String sorMediaFileID,
            final HashMap<String, String> modifiedValues
    )
    {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                serverRequestUtil.init(
                        DatabaseHelper.getInstance().getApplicationContext(),
                        BaseUploadHandler.NOTHING_TO_DO,
                        null,
                        HTTPExecutionMode.SYNCHRONOUS
                );

                MediaFile mediaFile = MediaFileDao.getInstance().readAtMostOneBySORID(sorMediaFileID);
                MediaFileRelatable mediaFileRelatable = mediaFile.getMediaFileRelatable();

                String relatedType;
                // A note contributes its own NoteRelatable type; any other relatable contributes
                // its MediaFileRelatable type. Both are converted with toString.
                if (mediaFileRelatable instanceof Note) {
                    relatedType = ((Note) mediaFileRelatable)
                            .getNoteRelatable()
                            .getNoteRelatableType()
                            .toString();
                }
                else {
                    relatedType = mediaFileRelatable.getMediaFileRelatableType().toString();
                }

                JSONDeleteMediaFileRequest mediaFileDeletionRequest = new JSONDeleteMediaFileRequest(
                        sorMediaFileID,
                        relatedType
                );

                serverRequestUtil.deleteMediaFile(mediaFileDeletionRequest);
            }
        });
    }

    /**
     * Handler name that cancelOperationFor uses to match this handler's queued requests.
     */
    @Override
    public String getName() {
        return "MediaFile";
    }
}
