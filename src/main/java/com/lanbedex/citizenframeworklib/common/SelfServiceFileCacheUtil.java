/*
 * Process-wide file cache helper whose cache directory is named by getCacheDirName. init must run
 * before getInstance, which otherwise throws. It adds a method that reads an internal file into a
 * byte array.
 */
package com.lanbedex.citizenframeworklib.common;

import android.content.Context;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SelfServiceFileCacheUtil extends BaseFileCacheUtil {
    private static volatile SelfServiceFileCacheUtil instance;

    public static void init(Context context) {
        // Later init calls keep the first instance and ignore the new context.
        if (instance == null) {
            instance = new SelfServiceFileCacheUtil(context);
        }
    }

    public static SelfServiceFileCacheUtil getInstance() {
        if (instance == null) {
            throw new RuntimeException("SelfServiceFileCacheUtil singleton accessed before initialisation.");
        }

        return instance;
    }

    public SelfServiceFileCacheUtil(final Context context) {
        super(context);
    }

    public byte[] getInternalFileContents(final String fileName, final boolean isTemporary) {
        File fileInternalStorage = getInternalFile(fileName, isTemporary);

        // The buffer is sized from the file length cast to int. An IOException returns null rather
        // than a partly filled array.
        byte[] getDataBytes = new byte[(int) fileInternalStorage.length()];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(fileInternalStorage));
            buf.read(getDataBytes, 0, getDataBytes.length);
            buf.close();
        } catch (IOException e) {
            return null;
        }

        return getDataBytes;
    }

    @Override
    public String getCacheDirName() {
        return "dmss";
    }

}
