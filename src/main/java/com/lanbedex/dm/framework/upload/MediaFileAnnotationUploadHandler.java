/*
 * Uploads a media file's drawn annotations to the server with its thumbnail and, when the
 * annotation preference asks for it, a merged image, and also sends remove requests for them.
 * createUploadRequest queues a request for the shared handler instance. Create and modify build
 * the same annotation request from the media file's server media ID, its thumbnail binary ID and
 * the type of the object the file is attached to, and they differ only in the server call. Both
 * return false without sending while the media file or its related object has no server ID. Remove
 * finds the media file by server ID and sends only the thumbnail, and every server call here runs
 * synchronously.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.annotations.AttachmentAnnotationsPreference;
import com.lanbedex.dm.framework.annotations.JSONAnnotationRequest;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.UploadableFile;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;

import javax.inject.Inject;

public class MediaFileAnnotationUploadHandler extends BaseUploadHandler<MediaFile> {

    /**
     * Shared handler, set by init or on the first getInstance call; createUploadRequest passes it
     * to the uploader.
     */
    private static UploadHandler instance;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    AttachmentAnnotationsPreference attachmentAnnotationsPreference;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    public MediaFileAnnotationUploadHandler() {
        super(MediaFileDao.getInstance());
        // Fills serverRequestUtil, sharedPreferences, attachmentAnnotationsPreference and
        // fileCacheUtil through the application component before the object is used.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Always builds a fresh handler, replacing any earlier one.
     */
    public static void init() {
        instance = new MediaFileAnnotationUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new MediaFileAnnotationUploadHandler();
        }
        return instance;
    }

    @Override
    protected boolean requiresTempIDDuringCreate() {
        return false;
    }

    /**
     * Queues one request through the uploader using the static instance field, so init or
     * getInstance must have run first. The auto flag is true only when manual upload is off, no
     * argument map is given, and allowCreate is passed through unchanged.
     */
    public static void createUploadRequest(MediaFile entity, UploadAction uploadAction, final UploadHandlerGroup uploadHandlerGroup, final LanbedexSharedPreferences sharedPreferences, boolean allowCreate)
            throws SQLException {
        Uploader.createUploadRequest(instance, entity.getInternalID(), entity.getSORID(), uploadAction, 10L, uploadHandlerGroup, !sharedPreferences.isManualUpload(), null, allowCreate);
    }

    @Override
    public String getLocalisedName(final UploadRequest uploadRequest) {
        // The localised name is a fixed string resource, whatever the request.
        return this.getContext().getString(R.string.upload_object_type_media_file_annotation);
    }

    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        // The title is the reference of the note that the media file is attached to, and an empty
        // string for any other relatable type. It runs in a transaction because it reads both the
        // media file and the note.
        return Transaction.get( new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                MediaFile mediaFile = MediaFileDao.getInstance().read(uploadRequest.getObjectInternalID());
                MediaFileRelatable mediaFileRelatable = mediaFile.getMediaFileRelatable();
                if (mediaFileRelatable.getMediaFileRelatableType().equals
                        (MediaFileRelatable.RELATABLE_TYPE.NOTE)) {
                    Note note = NoteDao.getInstance().read(mediaFileRelatable.getInternalID());
                    return note.getNoteRelatable().getReference();
                } else {
                    //TODO: Do we have international ids for other relatable types?
                    return "";
                }
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        // The context is taken outside the getter because the getter needs it for date formatting.
        final Context context = DatabaseHelper.getInstance().getApplicationContext();
        final Resources resources = context.getResources();
        return Transaction.get( new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                MediaFile mediaFile = MediaFileDao.getInstance().read(uploadRequest.getObjectInternalID());
                String attachmentDateTime = DateUtil.getSystemFormattedHumanReadableDate(context, mediaFile.getCreatedDateTime());
                String attachmentName = mediaFile.getName();
                String attachmentType = mediaFile.getType().toString();

                // Fills the template with the creation date formatted for the device, the file
                // name and the media type, in that order.
                return String.format(resources.getString(R.string.upload_error_mediafile_description), attachmentDateTime, attachmentName, attachmentType);
            }
        });
    }

    @Override
    protected boolean performUploadCreate(final UploadRequest uploadRequest, final MediaFile mediaFile) {
        // The related object is fetched inside a transaction and then used outside it, for the ID
        // check and the type lookup.
        MediaFileRelatable mediaFileRelatable = Transaction.get(new Transaction.Getter<MediaFileRelatable>() {
            @Override
            public MediaFileRelatable get() throws Exception {
                return mediaFile.getMediaFileRelatable();
            }
        });

        if ("deleted".equals(mediaFile.getRecordStatus())) {
            // A deleted media file needs no annotation upload; treat it as done
            return true;
        }

        // Sends nothing and returns false while the media file or its related object has no server
        // ID.
        if (mediaFile.getSORID() == null || mediaFileRelatable.getSORID() == null) {
            return false;
        }
        String mediaFileRelatableType;
        // For a note, the type sent is the note's own note type. Any other relatable sends its
        // relatable-type enum as a string.
        if (mediaFileRelatable instanceof Note) {
            mediaFileRelatableType = ((Note) mediaFileRelatable).getNoteType();
        } else {
            mediaFileRelatableType = mediaFileRelatable.getMediaFileRelatableType().toString();
        }

        JSONAnnotationRequest request = new JSONAnnotationRequest(
                mediaFileRelatableType,
                mediaFile.getSORMediaFileID(),
                mediaFile.getAttachmentThumbnailBinaryID());
        // init runs before the send with the base class's NOTHING_TO_DO callback, so this method
        // handles no reply itself.
        serverRequestUtil.init(this.getContext(), BaseUploadHandler.NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);

        // The annotation layer is read from its stored path and sent as PNG under the part name
        // annotations.
        UploadableFile annotationFile = new UploadableFile(
                "annotations",
                "annotations",
                Uri.fromFile(new File(mediaFile.getAnnotationPath())),
                "image/png",
                true);
        // The thumbnail URI is resolved to an internal cache file and sent as JPEG.
        UploadableFile thumbnailFile = new UploadableFile(
                "thumbnail",
                "thumbnail",
                Uri.fromFile(fileCacheUtil.getInternalFile(mediaFile.getThumbnailURI(), true)),
                "image/jpeg",
                true);

        // The merged image is attached only when the save-annotation-images preference is on;
        // otherwise null goes in as the composite file.
        UploadableFile compositeFile = null;
        if (attachmentAnnotationsPreference.isSaveAnnotationImages()) {
            compositeFile = new UploadableFile(
                    "combined",
                    "combined",
                    Uri.fromFile(new File(mediaFile.getMergedImagePath())),
                    "image/jpeg",
                    true);
        }
        serverRequestUtil.insertImageAnnotation(request, annotationFile, thumbnailFile, compositeFile);
        // Returns true once the insert call has been made.
        return true;
    }

    @Override
    protected boolean performUploadModify(final String sorObjectID, final MediaFile mediaFile, HashMap<String, String> arguments) {
        MediaFileRelatable mediaFileRelatable = Transaction.get(new Transaction.Getter<MediaFileRelatable>() {
            @Override
            public MediaFileRelatable get() throws Exception {
                return mediaFile.getMediaFileRelatable();
            }
        });

        if (mediaFile.getSORID() == null || mediaFileRelatable.getSORID() == null) {
            return false;
        }

        String mediaFileRelatableType;
        if (mediaFileRelatable instanceof Note) {
            mediaFileRelatableType = ((Note) mediaFileRelatable).getNoteType();
        } else {
            mediaFileRelatableType = mediaFileRelatable.getMediaFileRelatableType().toString();
        }

        JSONAnnotationRequest request = new JSONAnnotationRequest(
                mediaFileRelatableType,
                mediaFile.getSORMediaFileID(),
                mediaFile.getAttachmentThumbnailBinaryID());
        serverRequestUtil.init(this.getContext(), BaseUploadHandler.NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);

        UploadableFile annotationFile = new UploadableFile(
                "annotations",
                "annotations",
                Uri.fromFile(new File(mediaFile.getAnnotationPath())),
                "image/png",
                true);
        UploadableFile thumbnailFile = new UploadableFile(
                "thumbnail",
                "thumbnail",
                Uri.fromFile(fileCacheUtil.getInternalFile(mediaFile.getThumbnailURI(), true)),
                "image/jpeg",
                true);
        UploadableFile compositeFile = null;
        if (attachmentAnnotationsPreference.isSaveAnnotationImages()) {
            compositeFile = new UploadableFile(
                    "combined",
                    "combined",
                    Uri.fromFile(new File(mediaFile.getMergedImagePath())),
                    "image/jpeg",
                    true);
        }
        serverRequestUtil.updateImageAnnotation(request, annotationFile, thumbnailFile, compositeFile);

        return true;
    }

    @Override
    protected void performUploadRemove(final String sorMediaFileID, HashMap<String, String> arguments) {
        // The whole removal runs inside one transaction, including the lookup by server ID and the
        // related-object read.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), NOTHING_TO_DO, null,
                        HTTPExecutionMode.SYNCHRONOUS);

                // Finds the local media file by its server ID; at most one match is expected.
                MediaFile mediaFile = MediaFileDao.getInstance().readAtMostOneBySORID(sorMediaFileID);

                MediaFileRelatable mediaFileRelatable = mediaFile.getMediaFileRelatable();
                String mediaFileRelatableType;

                // For a note, the type sent is the type of the object the note belongs to, whereas
                // create and modify send the note's own type.
                if (mediaFileRelatable instanceof Note) {
                    Note note = (Note) mediaFileRelatable;
                    mediaFileRelatableType = note.getNoteRelatable().getNoteRelatableType().toString();
                } else {
                    mediaFileRelatableType = mediaFileRelatable.getMediaFileRelatableType().toString();
                }

                JSONAnnotationRequest request = new JSONAnnotationRequest(
                        mediaFileRelatableType,
                        mediaFile.getSORMediaFileID(),
                        mediaFile.getAttachmentThumbnailBinaryID());
                // The thumbnail is resolved through the file cache, as in create and modify.
                UploadableFile thumbnail = new UploadableFile(
                        "thumbnail",
                        "thumbnail",
                        Uri.fromFile(fileCacheUtil.getInternalFile(mediaFile.getThumbnailURI(), true)),
                        "image/jpeg",
                        true);
                // Only the thumbnail goes with the remove request.
                serverRequestUtil.removeImageAnnotation(request, thumbnail);
            }
        });
    }

    @Override
    public String getName() {
        // Fixed, non-localised name, unlike getLocalisedName.
        return "MediaFileAnnotation";
    }
}
