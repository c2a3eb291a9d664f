/*
 * Builds capture intents for the camera app and turns the picture it produces into a bitmap.
 * Callers pass the same file to getPhotoFromCamera and, on the CAMERA_REQUEST result, to
 * getBitmap, which prefers that file and falls back to the result intent's extra. File decoding
 * goes through getBitmapFromFile: it samples down by a power of two, rotates from the EXIF
 * orientation and then fits exactly with BaseImageUtil.resize. normaliseImageOrientation writes
 * that result back over the file.
 */
package com.lanbedex.dm.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.raltalor.collect.android.utilities.FileProviderUtil;

/**
 * Starts the camera app for photos and videos, and reads the photos it takes: the picture file is
 * decoded, turned upright from its EXIF orientation and scaled down to the maximum size.
 */
public final class CameraUtil {

    /**
     * Request code of the photo capture; the screens' onActivityResult check for it.
     */
    public static final int CAMERA_REQUEST = 1888;
    /**
     * Request code of the video capture.
     */
    public static final int VIDEO_REQUEST = 1889;
    private static final int JPEG_QUALITY = 90;
    private static final String TAG = "CameraUtil";
    /**
     * Created on first use by getInstance and kept for the life of the process; the class holds no
     * other state.
     */
    private static CameraUtil instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized CameraUtil getInstance() {
        if (instance == null) {
            instance = new CameraUtil();
        }
        return instance;
    }

    private CameraUtil() {
    }

    /**
     * The permissions that taking photos needs and that are not granted yet; null when all are.
     */
    public static String[] getRequiredCameraPermissions(final Context context) {
        return getMissingPermissions(context, Manifest.permission.CAMERA);
    }

    /**
     * The permissions that recording videos needs and that are not granted yet; null when all are.
     */
    public static String[] getRequiredVideoPermissions(final Context context) {
        return getMissingPermissions(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Returns null rather than an empty array when every permission is granted, so callers test
     * for null before requesting.
     */
    private static String[] getMissingPermissions(final Context context, final String... permissions) {
        final List<String> missing = new ArrayList<>();
        for (final String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.isEmpty() ? null : missing.toArray(new String[0]);
    }

    /**
     * Opens the camera app to take a photo into the file. The result (CAMERA_REQUEST) goes to the
     * fragment when one is given, else to the activity.
     */
    public void getPhotoFromCamera(final Activity activity, final Fragment fragment, final File file) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.provideFile(file, activity));
        // The grant flags let the camera app write to, and read, the content URI it receives.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (fragment != null) {
            fragment.startActivityForResult(intent, CAMERA_REQUEST);
        } else {
            activity.startActivityForResult(intent, CAMERA_REQUEST);
        }
    }

    /**
     * Lets the user choose a camera app to record a video into the URI (result VIDEO_REQUEST).
     */
    public void getVideoFromCamera(final Activity activity, final Uri outputUri) {
        final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser with no title, so the user picks the recording app each time.
        activity.startActivityForResult(Intent.createChooser(intent, null), VIDEO_REQUEST);
    }

    /**
     * The photo that the camera app returned, at full size.
     */
    public Bitmap getBitmap(final Activity activity, final Intent data, final File file) {
        return getBitmap(activity, data, file, false, 0, 0);
    }

    /**
     * The photo that the camera app wrote to the file, upright and, with resize set, scaled down to
     * fit the maximum width and height. When the file holds nothing, the small picture that some
     * camera apps return in the result's "data" extra is used; null when there is neither.
     */
    public Bitmap getBitmap(final Activity activity, final Intent data, final File file, final boolean resize,
                            final int maxWidth, final int maxHeight) {
        // An empty file is treated like no file, so the intent's extra is tried instead.
        if (file != null && file.exists() && file.length() > 0) {
            return getBitmapFromFile(file, resize, maxWidth, maxHeight);
        }
        final Bundle extras = data == null ? null : data.getExtras();
        // Some camera apps return a small bitmap under the "data" extra.
        final Object thumbnail = extras == null ? null : extras.get("data");
        if (thumbnail instanceof Bitmap) {
            // Without resize, the extra's bitmap is returned as is and is not rotated.
            return resize ? BaseImageUtil.resize((Bitmap) thumbnail, maxWidth, maxHeight) : (Bitmap) thumbnail;
        }
        return null;
    }

    /**
     * Decodes the image file upright and, with resize set, scaled down to fit the maximum width and
     * height (a size of 0 or less keeps the full size); null when it isn't an image.
     */
    public Bitmap getBitmapFromFile(final File file, final boolean resize, final int maxWidth, final int maxHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Sampling is skipped unless both limits are positive; without it the whole file is
        // decoded.
        if (resize && maxWidth > 0 && maxHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sampleSize = 1;
            // Same rule as BaseImageUtil.calculateInSampleSize. For a 4000 x 3000 file with limits
            // of 1000 x 750, it stops at a sample of 4. The check uses the stored, unrotated size;
            // the resize after rotation does the exact fit.
            while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        // Rotation comes before resize so that the limits apply to the upright width and height.
        bitmap = rotate(bitmap, getRotation(file));
        return resize ? BaseImageUtil.resize(bitmap, maxWidth, maxHeight) : bitmap;
    }

    /**
     * Rewrites the image file upright (and, with resize set, scaled down to fit), so that viewers
     * that ignore EXIF orientation show it the right way up.
     */
    public void normaliseImageOrientation(final File file, final boolean resize, final int maxWidth, final int maxHeight) {
        // The file is overwritten with the decoded pixels, re-encoded as JPEG at quality 90.
        final Bitmap bitmap = getBitmapFromFile(file, resize, maxWidth, maxHeight);
        if (bitmap == null) {
            LogUtil.warn(TAG, "Not an image: " + file.getAbsolutePath());
            return;
        }
        try {
            BaseFileCacheUtil.saveImageToFile(file, bitmap, JPEG_QUALITY, false, Bitmap.CompressFormat.JPEG);
        } catch (FileNotFoundException e) {
            LogUtil.error(TAG, "Failed to write " + file.getAbsolutePath(), e);
        }
    }

    /**
     * Missing or unreadable EXIF data counts as 0 degrees, so the image is left as decoded.
     */
    private static int getRotation(final File file) {
        try {
            final ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            return exif.getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap rotate(final Bitmap bitmap, final int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        final Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Builds a new rotated, filtered bitmap; the unrotated one passed in is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
