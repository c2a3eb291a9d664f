/*
 * Fetches attachment summaries for a note from the server and applies them to stored media files,
 * then signals completion with an AttachmentsLoaded local broadcast. loadAttachmentDetailsList
 * sends the request only when online and given a note ID; otherwise it broadcasts completion at
 * once. The reply is handled on an I/O thread, where updateAttachmentSummaries refreshes
 * thumbnails and adds flags for each known media file. Completion is broadcast after every reply,
 * whether or not it held data.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.db.MediaFileFlagDao;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Load the details of attachments and thumbnails from the server.
 */
public class AttachmentsLoader {

	/**
	 * JSON keys read from each entry of the reply's data array and from its attachmentFlags array.
	 */
	private static final String ATTACHMENT_FLAGS = "attachmentFlags";
	private static final String ATTACHMENT_FLAG_ID = "attachmentFlagID";
	private static final String POSITION = "position";
	private static final String THUMBNAIL_DATA = "thumbnailData";
	private static final String LABEL = "label";
	private static final String DATA = "data";
	private static final String ATTACHMENT_HEADER_ID = "attachmentHeaderID";
	
	private final Context context;
	private final ProgressBar progressBar;
	private final static String TAG = "AttachmentsLoader";
	/**
	 * Handed to the server helper in loadAttachmentDetailsList. The reply is processed off the
	 * calling thread on an I/O executor.
	 */
	private final ServerResponse serverResponse = new ServerResponse() {

		@Override
		public void onServerResponse(final HTTPResult result) {
			DMExecutors.ioThread(() -> {
				final JSONObject response = result.getJsonResponse();
				if (response != null && response.has(DATA)) {
					updateAttachmentSummaries(response);
				}

				// Sent even for a reply without data, so listeners hear that the load ended either
				// way.
				sendDownloadBroadcast();
			});
		}

	};
	@Inject
	BaseServerRequestUtil serverRequestUtil;
	@Inject
	BaseFileCacheUtil fileCacheUtil;

	public AttachmentsLoader(Context context, ProgressBar progressBar) {
		this.context = context;
		this.progressBar = progressBar;
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
	}

	/**
	 * Ends with the AttachmentsLoaded broadcast on every path: at once when offline or when
	 * sorNoteID is null, otherwise after the server reply.
	 */
	public void loadAttachmentDetailsList(final String sorNoteID) {
		if (ConnectionUtil.getInstance().isOnline()) {
			if (sorNoteID == null) {
				sendDownloadBroadcast();
			} else {
				serverRequestUtil.init(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);

				// The request carries both the note ID and the type of the note's relatable, which
				// is read from the stored note.
				NoteRelatable.RELATABLE_TYPE type = Transaction.get(new Transaction.Getter<NoteRelatable.RELATABLE_TYPE>() {
					@Override
					public NoteRelatable.RELATABLE_TYPE get() throws Exception {
						return NoteDao.getInstance().readAtMostOneBySORNoteID(sorNoteID).getNoteRelatable().getNoteRelatableType();
					}
				});

				JSONListAttachmentSummariesRequest jsonListAttachmentSummariesRequest = new JSONListAttachmentSummariesRequest(sorNoteID, type);

				serverRequestUtil.listAttachmentSummaries(jsonListAttachmentSummariesRequest);
			}
		} else {
			sendDownloadBroadcast();
		}
	}

	/**
	 * Send an intent to indicate the download sequence has completed.
	 */
	private void sendDownloadBroadcast() {
		Intent intent = new Intent();
		intent.setAction("AttachmentsLoaded");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

	/**
	 * Processes each entry of the response's data array in order. The media file is matched by
	 * attachmentHeaderID, and entries with no stored match are skipped. For example, with three
	 * entries where only the second has no matching row, the first and third are updated. A
	 * JSONException ends the loop, leaving earlier entries applied.
	 */
	public void updateAttachmentSummaries(final JSONObject response) {
        try {
			final MediaFileDao mediaFileDao = MediaFileDao.getInstance();
			final MediaFileFlagDao mediaFileFlagDao = MediaFileFlagDao.getInstance();

			final JSONArray mediaFileList = response.getJSONArray(DATA);
			final int mediaFileCount = mediaFileList.length();
            // Taken once and reused for every updateAttachmentImage broadcast in the loop.
            LocalBroadcastManager broadCast = LocalBroadcastManager.getInstance(context);
            for (int i = 0; i < mediaFileCount; i++) {
				final JSONObject jsonMediaFileInfo = mediaFileList.getJSONObject(i);
				// read the associated mediaFile entry
				final MediaFile mediaFile = Transaction.get(new Transaction.Getter<MediaFile>() {
                    @Override
                    public MediaFile get() throws SQLException, JSONException {
                        return mediaFileDao.readAtMostOneBySORID(jsonMediaFileInfo.getString(ATTACHMENT_HEADER_ID));
                    }
                });

				if (mediaFile != null) {
					Boolean shouldUpdateThumbnail = false;
					if (jsonMediaFileInfo.has(THUMBNAIL_DATA)) {
						String thumbnailImageData = jsonMediaFileInfo.optString(THUMBNAIL_DATA);
						// A thumbnail is used only when its string is non-empty and the media
						// file's type has a dynamic thumbnail.
						if (!StringUtil.isNullOrEmpty(thumbnailImageData) && mediaFile.getType().hasDynamicThumbnail()) {
							shouldUpdateThumbnail = true;
						}
					}

                    if (shouldUpdateThumbnail) {
                        String thumbnailData = jsonMediaFileInfo.optString(THUMBNAIL_DATA);
                        // The Base64 thumbnail is decoded to a bitmap and written to the file
                        // cache for this media file before the row is updated.
                        Bitmap thumbnail = BaseImageUtil.getBitmapFromBase64(context, thumbnailData, 0);
                        fileCacheUtil.saveImage(mediaFile, null, thumbnail);
                    }

                    // The row is updated for every matched entry, whether or not a thumbnail was
                    // saved.
                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws SQLException {
                            mediaFileDao.update(mediaFile);
                        }
                    });

                    if (shouldUpdateThumbnail) {
                        // Sent only after a saved thumbnail. It carries the SOR media file ID so
                        // lists can redraw that one attachment.
                        Intent updateImage = new Intent("updateAttachmentImage");//broadCast that an attachment is downloaded and need to update image
                        updateImage.putExtra("mediaFileID", mediaFile.getSORMediaFileID());//to update same attachment in a list
                        broadCast.sendBroadcast(updateImage);
                    }

					if (jsonMediaFileInfo.has(ATTACHMENT_FLAGS)) {
						final JSONArray flags = jsonMediaFileInfo.getJSONArray(ATTACHMENT_FLAGS);
						final int flagCount = flags.length();

						// Each flag becomes a new row for this media file, with position as its
						// time and an optional label, inserted in its own transaction.
						for (int j = 0; j < flagCount; j++) {
							final JSONObject jsonFlag = flags.getJSONObject(j);

							final MediaFileFlag flag = new MediaFileFlag();
							flag.setMediaFile(mediaFile);
							flag.setSORID(jsonFlag.getString(ATTACHMENT_FLAG_ID));
							flag.setTime(jsonFlag.getInt(POSITION));

							if (jsonFlag.has(LABEL)) {
								flag.setLabel(jsonFlag.getString(LABEL));
							}

							Transaction.run(new Transaction.Work() {
								@Override
								public void work() throws SQLException {
									mediaFileFlagDao.insert(flag);
								}
							});
						}

					}


				}
			}

		} catch (JSONException e) {
			LogUtil.error(TAG, "Exception parsing attachment summary details from server", e);
		}
	}
}
