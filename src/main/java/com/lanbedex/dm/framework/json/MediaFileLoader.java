/*
 * Upserts attachment headers from a server response as local media files tied to one relatable
 * owner. For each file it then caches any thumbnail, stores custom data and upserts the
 * attachment's flags. Each header is matched to an existing MediaFile by its attachment header ID:
 * a match is updated in place, otherwise a new row is inserted. Flags are matched the same way by
 * their own IDs, and each one is linked to the media file just written.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.db.MediaFileFlagDao;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.List;

public class MediaFileLoader {
    /**
     * A null header list is a no-op. Headers are processed in list order. Each media file is
     * inserted or updated before its thumbnail, custom data and flags are handled, so those steps
     * always run against a record that has already been written.
     */
    public static void insertMediaFiles(Context context, BaseFileCacheUtil fileCacheUtil, MediaFileRelatable mediaFileRelatable, List<JSONAttachmentHeader> attachmentHeaders) throws SQLException {
        MediaFileDao mediaFileDao = MediaFileDao.getInstance();

        if (attachmentHeaders != null) {
            for (JSONAttachmentHeader attachmentHeader : attachmentHeaders) {
                MediaFile mediaFile = mediaFileDao.readAtMostOneBySORID(attachmentHeader.getAttachmentHeaderID());

                boolean isInsert = mediaFile == null;
                if (isInsert) {
                    mediaFile = new MediaFile();
                }
                mediaFile.setSORID(attachmentHeader.getAttachmentHeaderID());
                mediaFile.setAttachmentThumbnailBinaryID(attachmentHeader.getAttachmentThumbnailBinaryID());
                mediaFile.setName(attachmentHeader.getName());
                String contentType = attachmentHeader.getType();
                // The raw content type is stored alongside the mapped AttachmentType, so the exact
                // server value stays available after mapping.
                mediaFile.setType(MediaFile.AttachmentType.getFromContentType(contentType));

                mediaFile.setTypeRaw(contentType);
                mediaFile.setCreatedDateTime(attachmentHeader.getCreatedDateTime());
                mediaFile.setMediaFileRelatable(mediaFileRelatable);
                mediaFile.setDuration(attachmentHeader.getDuration());
                mediaFile.setReadOnly(attachmentHeader.isReadOnly());

                String thumbnail = attachmentHeader.getThumbnailData();

                if (isInsert) {
                    mediaFileDao.insert(mediaFile);
                } else {
                    mediaFileDao.update(mediaFile);
                }

                // A thumbnail is decoded from base64 and cached only when the header carries
                // non-empty data. A header without one makes no call to the file cache.
                if (!StringUtil.isNullOrEmpty(thumbnail)) {
                    Bitmap bitmap = BaseImageUtil.getBitmapFromBase64(context, thumbnail, 0);
                    fileCacheUtil.saveImage(mediaFile, null, bitmap);
                }

                DynamicScreenLoader.insertDynamicData(mediaFile, attachmentHeader.getCustomData());

                List<JSONFlag> attachmentFlags = attachmentHeader.getAttachmentFlags();
                if (attachmentFlags != null) {
                    MediaFileFlagDao mediaFileFlagDao = MediaFileFlagDao.getInstance();
                    for (JSONFlag jsonFlag : attachmentFlags) {
                        MediaFileFlag mediaFileFlag = mediaFileFlagDao.readBySORID(jsonFlag.getAttachmentFlagID());
                        // The SOR ID is set only on a new flag, because an existing flag was found
                        // by that same ID. The flag's position from the server is stored as its
                        // time.
                        boolean flagInsert = mediaFileFlag == null;
                        if (flagInsert) {
                            mediaFileFlag = new MediaFileFlag();
                            mediaFileFlag.setSORID(jsonFlag.getAttachmentFlagID());
                        }
                        mediaFileFlag.setMediaFile(mediaFile);
                        mediaFileFlag.setTime(jsonFlag.getPosition());
                        mediaFileFlag.setLabel(jsonFlag.getLabel());

                        if (flagInsert) {
                            mediaFileFlagDao.insert(mediaFileFlag);
                        } else {
                            mediaFileFlagDao.update(mediaFileFlag);
                        }
                    }
                }
            }
        }
    }
}
