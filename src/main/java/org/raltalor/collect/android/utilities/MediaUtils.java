/*
 * Provides two media helpers: one copies whatever a content Uri points at into a file, and the
 * other composites one bitmap over another into a new bitmap of a fixed size.
 */
package org.raltalor.collect.android.utilities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Media helpers of the form library.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * Writes the content behind the uri into the file.
     */
    public static void saveURIContentToFile(final Activity activity, final Uri uri, final File file) throws IOException {
        // Both resources are opened before the null check, so the target file is already created
        // or truncated even when the Uri cannot be opened. Failures reach the caller as
        // IOException.
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Unable to open " + uri);
            }
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Draws the base image and then the overlay on top of it, both stretched to width x height.
     */
    public static Bitmap getCombinedBitmaps(final Bitmap base, final Bitmap overlay, final int width, final int height) {
        // ARGB_8888 keeps an alpha channel, so transparent parts of the overlay let the base show
        // through. A null source rect stretches each whole bitmap to the destination, whatever its
        // aspect ratio.
        final Bitmap combined = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(combined);
        final Rect dest = new Rect(0, 0, width, height);
        canvas.drawBitmap(base, null, dest, null);
        canvas.drawBitmap(overlay, null, dest, null);
        return combined;
    }
}
