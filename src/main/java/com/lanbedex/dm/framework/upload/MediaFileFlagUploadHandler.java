/*
 * Uploads media file flags to the server as the BaseUploadHandler for MediaFileFlag.
 * createUploadRequest queues a request through Uploader for the shared instance. Later the perform
 * methods turn the stored flag into a create, update or delete JSON request, sent in synchronous
 * mode through the injected BaseServerRequestUtil. Each request carries a related type derived
 * from the flag's media file: the note's own relatable type when the file belongs to a Note,
 * otherwise the media file's relatable type. Create and modify return false until the parent media
 * file has a SOR media file ID. A create hands the server's new flag ID to a
 * PostCreationServerResponse.
 */
package com.lanbedex.dm.framework.upload;

import android.content.res.Resources;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.db.MediaFileFlagDao;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.json.JSONCreateMediaFileFlagRequest;
import com.lanbedex.dm.framework.json.JSONDeleteMediaFileFlagRequest;
import com.lanbedex.dm.framework.json.JSONUpdateMediaFileFlagRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaFileFlagUploadHandler extends BaseUploadHandler<MediaFileFlag> {
    /**
     * Key in the additional data map under which createUploadRequest stores a note's relatable
     * type.
     */
    private static final String RELATED_TYPE = "relatedType";
    /**
     * JSON key read from the create response to obtain the server-assigned flag ID.
     */
    private static final String ATTACHMENT_FILE_FLAG_ID = "attachmentFlagID";

    @Inject
    LanbedexSharedPreferences sharedPreferences;
    /**
     * Shared request util: each perform method calls init on it right before its request, passing
     * that request's response handler and the synchronous mode.
     */
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * Shared handler that createUploadRequest passes to Uploader; init replaces it, and
     * getInstance creates it on first use.
     */
    private static UploadHandler instance;

    /**
     * Always builds a new handler, replacing any existing one.
     */
    public static void init() {
        instance = new MediaFileFlagUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new MediaFileFlagUploadHandler();
        }

        return instance;
    }

    /**
     * Passes the flag DAO to the base class, then injects the preferences and request util fields,
     * so both are set before any upload method can run.
     */
    public MediaFileFlagUploadHandler() {
        super(MediaFileFlagDao.getInstance());

        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent
                .inject(this);
    }

    @Override
    public String getLocalisedName(UploadRequest uploadRequest) {
        // Returns the same fixed label for every request; the argument is not consulted.
        return DatabaseHelper.getInstance().getApplicationContext().getResources().getString(R.string.upload_object_type_media_flag);
    }

    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        // The title is the reference of the note that owns the flag's media file, read inside one
        // transaction; for any other relatable type it is an empty string.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                MediaFileFlag mediaFileFlag = MediaFileFlagDao.getInstance()
                        .read(uploadRequest.getObjectInternalID());

                MediaFileRelatable mediaFileRelatable = mediaFileFlag.getMediaFile().getMediaFileRelatable();
                if (mediaFileRelatable.getMediaFileRelatableType().equals(MediaFileRelatable.RELATABLE_TYPE.NOTE)) {
                    return NoteDao.getInstance().read(mediaFileRelatable.getInternalID()).getNoteRelatable().getReference();
                } else {
                    return "";
                }
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        // Resources are fetched outside the transaction; only the database reads run inside it.
        final Resources resources = DatabaseHelper.getInstance().getApplicationContext().getResources();
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                MediaFileFlag mediaFileFlag = MediaFileFlagDao.getInstance()
                        .read(uploadRequest.getObjectInternalID());
                MediaFile mediaFile = mediaFileFlag.getMediaFile();
                String description = resources.getString(R.string.upload_error_mediafile_flag_description);
                String label = mediaFileFlag.getLabel();
                // A null label becomes an empty string, since String.format would otherwise print
                // the word null in the message.
                if (label == null) {
                    label = "";
                }
                // The template receives the media file name first and the label second.
                description = String.format(description, mediaFile.getName(), label);

                return description;
            }
        });
    }

    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, final MediaFileFlag mediaFileFlag) {
        // The parent media file is fetched inside a transaction before its SOR ID can be checked.
        final MediaFile mediaFile = Transaction.get(new Transaction.Getter<MediaFile>() {
            @Override
            public MediaFile get() throws Exception {
                return mediaFileFlag.getMediaFile();
            }
        });

        // Without a server ID for the media file there is no attachment header to attach the flag
        // to, so nothing is sent and false is returned.
        if (mediaFile.getSORMediaFileID() == null) {
            return false;
        }

        final MediaFileRelatable relatable = Transaction.get(new Transaction.Getter<MediaFileRelatable>() {
            @Override
            public MediaFileRelatable get() throws Exception {
                return mediaFile.getMediaFileRelatable();
            }
        });

        // Build the request.
        JSONCreateMediaFileFlagRequest mediaFileFlagRequest = new JSONCreateMediaFileFlagRequest();
        // The media file's SOR ID serves as the attachment header ID, and the flag's time serves
        // as its position.
        mediaFileFlagRequest.setAttachmentHeaderID(mediaFile.getSORMediaFileID());
        mediaFileFlagRequest.setPosition(mediaFileFlag.getTime());
        mediaFileFlagRequest.setLabel(mediaFileFlag.getLabel());
        // For a note-owned file, the related type is what the note itself belongs to, not NOTE; a
        // media file on a note attached to some object reports that object's note relatable type.
        if (relatable instanceof Note) {
            final Note note = (Note) relatable;
            final NoteRelatable noteRelatable = Transaction.get(new Transaction.Getter<NoteRelatable>() {
                @Override
                public NoteRelatable get() throws Exception {
                    return note.getNoteRelatable();
                }
            });
            mediaFileFlagRequest.setRelatedType(noteRelatable.getNoteRelatableType().toString());
        } else {
            mediaFileFlagRequest.setRelatedType(relatable.getMediaFileRelatableType().toString());
        }

        // This create response handler takes the new flag's SOR ID from the attachmentFlagID key
        // of the server's reply.
        BaseUploadHandler<MediaFileFlag>.PostCreationServerResponse serverResponse = new PostCreationServerResponse(uploadRequest, mediaFileFlag) {
            @Override
            protected String getSORID(JSONObject response) throws JSONException {
                return response.getString(ATTACHMENT_FILE_FLAG_ID);
            }
        };

        // Init must come before the create call so the shared util sends with this request's
        // response handler.
        serverRequestUtil.init(
                DatabaseHelper.getInstance().getApplicationContext(), serverResponse, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.createMediaFileFlag(mediaFileFlagRequest);

        // True only signals that the request was issued.
        return true;
    }

    @Override
    protected boolean performUploadModify(String sorMediaFileFlagID, final MediaFileFlag mediaFileFlag, HashMap<String, String> additionalData) {
        final MediaFile mediaFile = Transaction.get(new Transaction.Getter<MediaFile>() {
            @Override
            public MediaFile get() throws Exception {
                return mediaFileFlag.getMediaFile();
            }
        });

        // Same guard as in create: returns false until the parent media file has its server ID.
        if (mediaFile.getSORMediaFileID() == null) {
            return false;
        }

        final MediaFileRelatable relatable = Transaction.get(new Transaction.Getter<MediaFileRelatable>() {
            @Override
            public MediaFileRelatable get() throws Exception {
                return mediaFile.getMediaFileRelatable();
            }
        });

        // Build the request
        JSONUpdateMediaFileFlagRequest mediaFileFlagRequest = new JSONUpdateMediaFileFlagRequest();

        // The update is addressed by the flag's own SOR ID rather than the media file's, and
        // carries the same position, label and related type fields as a create.
        mediaFileFlagRequest.setAttachmentFlagID(sorMediaFileFlagID);
        mediaFileFlagRequest.setPosition(mediaFileFlag.getTime());
        mediaFileFlagRequest.setLabel(mediaFileFlag.getLabel());
        if (relatable instanceof Note) {
            final Note note = (Note) relatable;
            final NoteRelatable noteRelatable = Transaction.get(new Transaction.Getter<NoteRelatable>() {
                @Override
                public NoteRelatable get() throws Exception {
                    return note.getNoteRelatable();
                }
            });
            mediaFileFlagRequest.setRelatedType(noteRelatable.getNoteRelatableType().toString());
        } else {
            mediaFileFlagRequest.setRelatedType(relatable.getMediaFileRelatableType().toString());
        }

        // Create the server request util with the handler's nothing to do response.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), BaseUploadHandler.NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.updateMediaFileFlag(mediaFileFlagRequest);

        return true;
    }

    @Override
    protected void performUploadRemove(final String sorObjectID, HashMap<String, String> stringHashMap) {
        // The lookup, the relatable walk and the delete request all run inside one transaction.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // The flag is found by its SOR ID; if no local row has that ID, no delete request
                // is sent.
                MediaFileFlag mediaFileFlag = MediaFileFlagDao.getInstance().readBySORID(sorObjectID);
                if (mediaFileFlag != null) {
                    // Build the request
                    MediaFile mediaFile = mediaFileFlag.getMediaFile();
                    MediaFileRelatable relatable = mediaFile.getMediaFileRelatable();
                    String relatedType;
                    // Same related-type rule as in create and modify, read directly because the
                    // code is already inside a transaction.
                    if (relatable instanceof Note) {
                        Note note = (Note) relatable;
                        relatedType = note.getNoteRelatable().getNoteRelatableType().toString();
                    } else {
                        relatedType = relatable.getMediaFileRelatableType().toString();
                    }
                    // The delete request carries only the flag's SOR ID and the related type.
                    JSONDeleteMediaFileFlagRequest mediaFileFlagRequest = new JSONDeleteMediaFileFlagRequest(sorObjectID, relatedType);

                    // Create the server request util with the handler's nothing to do response.
                    serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
                    serverRequestUtil.deleteMediaFileFlag(mediaFileFlagRequest);
                }
            }
        });
    }

    /**
     * Creates an upload request for a media file flag, stamping the related type of the owning note's
     * relatable on the upload request when the media file belongs to a note.
     *
     * @param mediaFileFlag
     * @param uploadAction
     * @param uploadHandlerGroup
     * @param sharedPreferences
     * @param safeToUpload
     * @throws SQLException
     */
    public static void createUploadRequest(final MediaFileFlag mediaFileFlag,
                                           final UploadAction uploadAction, final UploadHandlerGroup uploadHandlerGroup, final LanbedexSharedPreferences sharedPreferences, boolean safeToUpload)
            throws SQLException {

        // OBJECT_CREATED maps to 148, and every other action maps to 128.
        long threadManagerRequestID = uploadAction.equals(UploadAction.OBJECT_CREATED) ? 148L : 128L;

        final MediaFile mediaFile = Transaction.get(new Transaction.Getter<MediaFile>() {
            @Override
            public MediaFile get() throws Exception {
                return mediaFileFlag.getMediaFile();
            }
        });

        final MediaFileRelatable mediaFileRelatable = Transaction.get(new Transaction.Getter<MediaFileRelatable>() {
            @Override
            public MediaFileRelatable get() throws Exception {
                return mediaFile.getMediaFileRelatable();
            }
        });

        HashMap<String, String> additionalData = new HashMap<>();

        // Only note-owned files put a related type into the additional data; for other relatables
        // the map stays empty.
        if (mediaFileRelatable instanceof Note) {
            final Note note = (Note) mediaFileRelatable;

            final NoteRelatable noteRelatable = Transaction.get(new Transaction.Getter<NoteRelatable>() {
                @Override
                public NoteRelatable get() throws Exception {
                    return note.getNoteRelatable();
                }
            });

            additionalData.put(RELATED_TYPE, noteRelatable.getNoteRelatableType().toString());
        }

        // Automatic upload is the negation of isManualUpload on the preferences passed in, not on
        // the injected field.
        Uploader.createUploadRequest(instance, mediaFileFlag.getInternalID(), mediaFileFlag.getSORMediaFileFlagID(),
                uploadAction, threadManagerRequestID, uploadHandlerGroup, !sharedPreferences.isManualUpload(), additionalData, safeToUpload);
    }

    @Override
    public String getName() {
        // Fixed handler name, independent of locale, unlike getLocalisedName.
        return "MediaFileFlag";
    }
}
