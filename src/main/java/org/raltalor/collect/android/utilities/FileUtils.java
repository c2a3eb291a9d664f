/*
 * Provides stand-alone helpers for creating folders, reading a whole file into memory, copying one
 * file over another and decoding an image downsampled for the screen. They share no state. Read
 * and copy failures are logged rather than thrown, so callers see them only as a null result or
 * not at all.
 */
package org.raltalor.collect.android.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the form library.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean createFolder(final String path) {
        final File dir = new File(path);
        // An existing path returns true without calling mkdirs.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] getFileAsBytes(final File file) {
        try (InputStream in = new FileInputStream(file)) {
            final long length = file.length();
            // Java arrays are indexed by int, so a file longer than Integer.MAX_VALUE bytes cannot
            // be held and is refused.
            if (length > Integer.MAX_VALUE) {
                Log.e(TAG, "File " + file.getName() + " is too large");
                return null;
            }
            final byte[] bytes = new byte[(int) length];
            int offset = 0;
            int read;
            // A single read may return fewer bytes than asked for, so the loop keeps filling the
            // remaining space until the array is full or the stream ends. For example, a
            // 10000-byte file might arrive as 8192 bytes and then 1808.
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += read;
            }
            // Ending short means the file shrank while it was being read, and a half-filled array
            // is not returned.
            if (offset < bytes.length) {
                Log.e(TAG, "Could not completely read file " + file.getName());
                return null;
            }
            return bytes;
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + file.getName(), e);
            return null;
        }
    }

    /**
     * Copies the source file over the destination. A missing source copies nothing.
     */
    public static void copyFile(final File sourceFile, final File destFile) {
        // A missing source returns before the destination is opened, so no destination file is
        // created.
        if (!sourceFile.exists()) {
            Log.e(TAG, "Source file does not exist: " + sourceFile.getAbsolutePath());
            return;
        }
        // Opening the destination this way creates or truncates it, and both streams are closed
        // even when the copy fails.
        try (InputStream in = new FileInputStream(sourceFile); OutputStream out = new FileOutputStream(destFile)) {
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot copy " + sourceFile.getAbsolutePath() + " to " + destFile.getAbsolutePath(), e);
        }
    }

    /**
     * Decodes the image sampled down by the whole factor that brings it within the screen, times
     * the given extra factor.
     */
    public static Bitmap getBitmapScaledToDisplay(final Context context, final File file, final int scaleFactor) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int screenHeight = metrics.heightPixels;
        final int screenWidth = metrics.widthPixels;

        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);

        // The first decode only filled in the image's size. Integer division then gives how many
        // screens fit in each direction: a 4000x3000 image on a 1080-wide, 1920-high screen gives
        // 3000/1920 = 1 and 4000/1080 = 3.
        final int heightScale = screenHeight > 0 ? bounds.outHeight / screenHeight : 1;
        final int widthScale = screenWidth > 0 ? bounds.outWidth / screenWidth : 1;
        // The larger ratio wins, and both it and scaleFactor are raised to at least 1. The example
        // above with scaleFactor 2 asks for inSampleSize 6, which the decoder may round down to a
        // power of two.
        int scale = Math.max(Math.max(heightScale, widthScale), 1) * Math.max(scaleFactor, 1);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
