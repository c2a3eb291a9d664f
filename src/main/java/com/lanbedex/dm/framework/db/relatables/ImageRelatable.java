/*
 * Declares what an entity with an attached image must supply: the full and thumbnail file names
 * and upload size, its RELATABLE_TYPE and key, Context-based text for the image dialog, offline
 * notice and save button, the server response keys for image and thumbnail, and a camera request
 * code. Implementations also save a Bitmap to disk through a BaseFileCacheUtil, optionally with a
 * thumbnail, hand the upload to an UploadHandlerGroup and build the server request.
 */
package com.lanbedex.dm.framework.db.relatables;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

/**
 * This interface provides abstract methods to access entities to which images can be related.
 */
public interface ImageRelatable extends DatabaseItem {

	/*
	 * The types of entity that images can be related to.
	 */
	enum RELATABLE_TYPE {
		/**
		 * Only CASE, CLIENT, NOTE, FRAME and MEDIA_FILE have a DAO registered in
		 * ImageRelatableDao.
		 */
		CASE, CLIENT, PERSON, NOTE, MESSAGE, CASE_SEARCH_RESULT, FRAME, MEDIA_FILE
	}

	String getFullPhotoFileName();

	void setFullPhotoFileName(final String fullPhotoFileName);

	String getThumbnailPhotoFileName();

	void setThumbnailPhotoFileName(final String thumbnailPhotoFileName);

	void setUploadSize(final long uploadSize);

	long getUploadSize();

	ImageRelatable.RELATABLE_TYPE getImageRelatableType();

	String getImageType(final Context context);

	String getDialogHeading(final Context context);

	String getOfflineText(final Context context);

	String getSaveButtonText(final Context context);

	String getServerResponseKeyImage();

	String getServerResponseKeyThumbnail();

	String getKey();

	int getCameraRequestCode();

	boolean isAllowRename();

	void saveImageToDisk(final BaseFileCacheUtil fileCacheUtil, final Bitmap image, final boolean saveThumbnail);

	void uploadImage(final UploadHandlerGroup uploadHandlerGroup);

	void createNetworkRequest(final BaseServerRequestUtil networkRequest, Context context, final boolean isBackground, final ServerResponse serverResponse);

}
