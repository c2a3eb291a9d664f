/*
 * Turns a captured media file into an encrypted, stored attachment off the main thread, then
 * queues it for upload. The background step measures the original, reads its duration unless it is
 * an image, encrypts it into the internal cache, and builds a MediaFile with optional location
 * coordinates. It then saves the MediaFile and any audio flags in one transaction, writes a
 * thumbnail for non-audio files and deletes the plain original. Back on the main thread the
 * listener receives the MediaFile, and only then is an object-created upload request made in a
 * second transaction. The instance initializer fills the injected helpers before any of this runs.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFile.AttachmentType;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.db.MediaFileFlagDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.interfaces.EncryptionComplete;
import com.lanbedex.dm.framework.upload.MediaFileUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynch task to handle media file encryption and uploads
 */
public class EncryptMediaFileAsyncTask extends AsyncTask<MediaFileRelatable, Void, MediaFile> {

    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Plain source file. It is read for size, duration and thumbnail, then deleted at the end of
     * doInBackground.
     */
    private final File originalFile;
    private final Context context;
    private final AttachmentType attachmentType;
    private final String title;
    /**
     * Null when the five-argument constructor is used; the flags are stored only for audio
     * attachments.
     */
    private final List<MediaFileFlag> flags;

    private final EncryptionComplete encryptCompleteListener;

    {
        // Instance initializers run once per object before the constructor body, so the injected
        // fields are filled whichever constructor is called, including the delegating one.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public EncryptMediaFileAsyncTask(final File file,
                                     final String title,
                                     final Context context,
                                     final AttachmentType attachmentType,
                                     final EncryptionComplete encryptionComplete) {
        this(file, title, context, attachmentType, null, encryptionComplete);
    }

    public EncryptMediaFileAsyncTask(final File file,
                                     final String title,
                                     final Context context,
                                     final AttachmentType attachmentType,
                                     final List<MediaFileFlag> flags,
                                     final EncryptionComplete encryptionComplete) {
        this.originalFile = file;
        this.title = title;
        this.context = context;
        this.attachmentType = attachmentType;
        this.flags = flags;
        this.encryptCompleteListener = encryptionComplete;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    private final String LATITUDE = "latitude";
    private final String LONGITUDE = "longitude";

    @Override
    protected MediaFile doInBackground(final MediaFileRelatable... mediaFileRelatables) {
        // Only the first relatable is used. execute must be given at least one, otherwise indexing
        // the empty array throws.
        final MediaFileRelatable mediaFileRelatable = mediaFileRelatables[0];

        // get the total file length before encrypting the file
        final long fileLength = originalFile.length();

        //get file duration
        int duration = 0;
        // Images keep a duration of 0; audio and video get the millisecond duration from their
        // metadata.
        if (attachmentType != AttachmentType.IMAGE) {
            LogUtil.debug("MEDIA", "File length is " + originalFile.length());
            duration = this.getMediaFileDuration(originalFile.getAbsolutePath());
        }

        //move to our internal caches
        final File encryptedFile = fileCacheUtil.getInternalFile(String.valueOf(System.currentTimeMillis()), true);
        // The encrypted copy goes to a cache file named after the current time in milliseconds,
        // and the MediaFile stores that path. The plain original is still needed below for the
        // thumbnail.
        CipherUtil.getInstance().encryptFile(originalFile.getAbsolutePath(), encryptedFile.getAbsolutePath(), context);

        final MediaFile mediaFile = new MediaFile();
        mediaFile.setName(title);
        mediaFile.setCreatedDateTime(new Date());
        mediaFile.setType(attachmentType);

        // A null location leaves the coordinates unset.
        final Location location = LocationUtil.getInstance(context).getLocation(context);

        //add latitude and longitude to all sorts of attachments
        if ((attachmentType == AttachmentType.IMAGE ||
                attachmentType == AttachmentType.VIDEO ||
                attachmentType == AttachmentType.AUDIO) && (location != null)) {
            // For example, latitude 51.5 and longitude -0.12 give
            // {"latitude":51.5,"longitude":-0.12}. JSONObject.put throws for NaN or infinite
            // values; the error is then logged and the partly filled object is still stored.
            final JSONObject jObjectLoc = new JSONObject();
            try {
                jObjectLoc.put(LATITUDE, location.getLatitude());
                jObjectLoc.put(LONGITUDE, location.getLongitude());
            } catch (JSONException e) {
                LogUtil.error("COORDINATES", "Error parsing JSON coordinates", e);
            }
            //Set the coordinates string
            mediaFile.setCoordinates(jObjectLoc.toString());
        }

        mediaFile.setFileURI(encryptedFile.getAbsolutePath());
        mediaFile.setMediaFileRelatable(mediaFileRelatable);
        // Stays 0 for images or when the duration metadata can't be parsed.
        mediaFile.setDuration(duration);
        //setting media file length
        mediaFile.setUploadSize(fileLength);

        //save the media file
        storeMediaFile(mediaFile);

        //save it to disk and set the image as thumbnail
        if (attachmentType != AttachmentType.AUDIO) {
            // The thumbnail is built from the unencrypted original, so this must run before the
            // delete below. Audio files get no thumbnail.
            setThumbnail(mediaFile);
        }

        //delete unencrypted file after it was moved to the actual folder
        if (originalFile.exists()) {
            originalFile.delete();
        }

        return mediaFile;
    }

    /**
     * Store the newly created mediaFile in the database with the optional flags.
     *
     * @param mediaFile The {@link MediaFile} to be stored.
     */
    private void storeMediaFile(final MediaFile mediaFile) {
        // Runs as one Transaction.Work. The media file is inserted first so that each flag can
        // point at it through setMediaFile before the flag's own insert.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                MediaFileDao.getInstance().insert(mediaFile);

                // Flags are written only for audio, and a null list is skipped.
                if(mediaFile.getType() == AttachmentType.AUDIO && flags != null) {
                    final MediaFileFlagDao flagDao = MediaFileFlagDao.getInstance();
                    for(final MediaFileFlag flag : flags) {
                        flag.setMediaFile(mediaFile);
                        flagDao.insert(flag);
                    }
                }
            }
        });
    }

    private void setThumbnail(final MediaFile mediaFile) {
        //determine the thumbnail
        Bitmap thumbnail;
        // Images are decoded in full from the original and shrunk by BaseImageUtil. Any other
        // non-audio type gets a full-screen-kind video frame from ThumbnailUtils.
        if (attachmentType == AttachmentType.IMAGE) {
            Bitmap fullSizeBitmap = BitmapFactory.decodeFile(originalFile.getAbsolutePath());
            thumbnail = BaseImageUtil.createAttachmentThumbnail(context, fullSizeBitmap);
        } else {
            thumbnail = ThumbnailUtils.createVideoThumbnail(originalFile.getPath(),
                    MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        }

        //save it to disk
        fileCacheUtil.saveImage(mediaFile, null, thumbnail);
    }

    @Override
    protected void onPostExecute(final MediaFile mediaFile) {
        super.onPostExecute(mediaFile);

        //pass it back to the caller awaiting callback for Asynch task
        if (encryptCompleteListener != null) {
            // The listener sees the MediaFile before the upload request below is created.
            encryptCompleteListener.onEncryptComplete(mediaFile);
        }
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                // True when the relatable already has a non-null SORID; the flag is passed on to
                // the upload handler.
                boolean hasForeignKey = mediaFile.getMediaFileRelatable().getSORID() != null;
                //push this to the server
                MediaFileUploadHandler.createUploadRequest(mediaFile, UploadAction.OBJECT_CREATED, uploadHandlerGroup, sharedPreferences, hasForeignKey);
            }
        });
    }

    /**
     * Method to get media file duration
     *
     * @param filePath Path of file for which duration has to be calculated.
     * @return duration of the media file (audio/video)
     */
    private int getMediaFileDuration(final String filePath) {
        final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        int duration;
        LogUtil.debug("MEDIA", filePath);
        metadataRetriever.setDataSource(filePath);
        //Get Duration in ms
        final String durationStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // Integer.parseInt throws NumberFormatException both for non-numeric text and for
            // null, so missing metadata also yields 0. For example, "12345" gives 12345 ms.
            duration = Integer.parseInt(durationStr);
        } catch (NumberFormatException npe) {
            duration = 0;
        }
        return duration;
    }
}
