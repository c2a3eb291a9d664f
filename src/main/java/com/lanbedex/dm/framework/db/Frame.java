/*
 * Frame is an ORMLite-mapped row for one step of a storyboard: its words, its position, the stored
 * paths of a full picture and a thumbnail, a deleted date-time string and an upload action. It
 * implements ImageRelatable, so image code can read and write the two paths through the generic
 * photo file name methods, which use the same fields as the plain path getters and setters. Of the
 * Uploadable methods, only the identity methods, update and saveImageToDisk do any work. The rest
 * return null, zero or false, or do nothing. Saving goes through the FrameDao singleton, so
 * FrameDao.init must run before update is called.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

public class Frame extends LogicallyDeletable implements Uploadable, ImageRelatable {

    /**
     * The database assigns this value when the row is created. ORMLite uses it as the key when
     * update writes the row back.
     */
    @DatabaseField(columnName = "internalID", generatedId = true)
    private long internalID;
    /**
     * Held under the column name wordsAndPicturesID, which FrameDao.listByStoryboard compares
     * against a Storyboard's internal ID.
     */
    @DatabaseField(columnName = "wordsAndPicturesID")
    private long storyboardID;
    /**
     * FrameDao.readBySORID looks rows up by this column and passes the matches through
     * readAtMostOneCheck, so each value is meant to belong to one frame at most.
     */
    @DatabaseField(columnName = "sorID")
    private String sorID;
    @DatabaseField(columnName = "words")
    private String words;
    /**
     * FrameDao.listByStoryboard sorts ascending on this column, so it sets the display order of a
     * storyboard's frames.
     */
    @DatabaseField(columnName = "frameOrder")
    private int order;
    /**
     * The full photo file name methods read and write this same field.
     */
    @DatabaseField(columnName = "picturePath")
    private String picturePath;
    /**
     * The thumbnail photo file name methods read and write this same field.
     */
    @DatabaseField(columnName = "thumbnailPath")
    private String thumbnailPath;
    @DatabaseField(columnName = "deletedDateTime")
    private String deletedDateTime;
    /**
     * The change of this frame still to be sent to the server, null when there is none.
     */
    @DatabaseField(columnName = "uploadAction")
    private UploadAction uploadAction;

    @Override
    public long getInternalID() {
        return internalID;
    }

    @Override
    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    @Override
    public String getSORID() {
        return sorID;
    }

    @Override
    public void update() throws SQLException {
        // Writes every mapped column of this object through the shared FrameDao. getInstance
        // returns whatever init last stored, which is null until init runs.
        FrameDao.getInstance().update(this);
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public void setStoryboardID(long storyboardID) {
        this.storyboardID = storyboardID;
    }

    @Override
    public ImageRelatable.RELATABLE_TYPE getImageRelatableType() {
        return ImageRelatable.RELATABLE_TYPE.FRAME;
    }

    /**
     * Uses the same field as getPicturePath, so a change made through either pair shows in the
     * other.
     */
    @Override
    public String getFullPhotoFileName() {
        return this.picturePath;
    }

    @Override
    public void setFullPhotoFileName(String fullPhotoFileName) {
        this.picturePath = fullPhotoFileName;
    }

    @Override
    public String getThumbnailPhotoFileName() {
        return this.thumbnailPath;
    }

    @Override
    public void setThumbnailPhotoFileName(String thumbnailPhotoFileName) {
        this.thumbnailPath = thumbnailPhotoFileName;
    }

    @Override
    public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context context, boolean fullPhoto, ServerResponse serverResponse) {
        // not required
    }

    /**
     * Reports no upload size. setUploadSize discards its argument, so this stays 0.
     */
    @Override
    public long getUploadSize() {
        return 0;
    }

    @Override
    public void setUploadSize(long size) {
        // not required
    }

    @Override
    public String getSaveButtonText(Context context) {
        return null;
    }

    @Override
    public int getCameraRequestCode() {
        return 0;
    }

    @Override
    public String getDialogHeading(Context context) {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getOfflineText(Context context) {
        return null;
    }

    @Override
    public String getServerResponseKeyImage() {
        return null;
    }

    @Override
    public String getServerResponseKeyThumbnail() {
        return null;
    }

    @Override
    public boolean isAllowRename() {
        return false;
    }

    @Override
    public String getImageType(Context context) {
        return null;
    }

    @Override
    public void uploadImage(UploadHandlerGroup uploadHandlerGroup) {
        // not required
    }

    @Override
    public void saveImageToDisk(BaseFileCacheUtil fileCacheUtil, Bitmap photo, boolean uploadFullPhoto) {
        // When uploadFullPhoto is true, the photo is saved as the full image, and a thumbnail is
        // made from it by BaseImageUtil.getImageThumbnail. When it is false, no full image is
        // passed (null), and the given photo is saved as the thumbnail, for example
        // saveImage(this, null, photo).
        if (uploadFullPhoto)
            fileCacheUtil.saveImage(this, photo, BaseImageUtil.getImageThumbnail(photo));
        else
            fileCacheUtil.saveImage(this, null, photo);
    }

    public String getDeletedDateTime() {
        return deletedDateTime;
    }

    public void setDeletedDateTime(String deletedDateTime) {
        this.deletedDateTime = deletedDateTime;
    }

    /**
     * Records the change still to be sent to the server; it is stored with the next save.
     */
    public void markForUpload(UploadAction uploadAction) {
        // Only sets the field. Nothing reaches the database until update or FrameDao.batchSave
        // writes the frame.
        this.uploadAction = uploadAction;
    }

    public long getStoryboardID() {
        return storyboardID;
    }
}
