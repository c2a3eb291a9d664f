/*
 * Extends the framework file cache helper with its own cache directory name and a way to delete
 * the cached upload photos folder under the internal temp directory.
 */
package com.lanbedex.uploads.utils;

import android.content.Context;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class UploadsFileCacheUtil extends BaseFileCacheUtil {
    public UploadsFileCacheUtil(final Context context) {
        super(context);
    }

    @Override
    public String getCacheDirName() {
        return ".dmua";
    }

    /**
     * Deletes the uploadPhotos folder and everything in it without throwing, and does nothing when
     * the folder is absent.
     */
    public void clearCachedPhotos() {
        final File cachedPhotosFolder = new File(getInternalTempDirectory(), "uploadPhotos");

        if (cachedPhotosFolder.exists())
            FileUtils.deleteQuietly(cachedPhotosFolder);
    }
}
