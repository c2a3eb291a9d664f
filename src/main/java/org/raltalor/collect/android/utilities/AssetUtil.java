/*
 * Loads files packaged in the app's assets, either as raw bytes or as a JSON object.
 * getJSONFromAsset builds on getBytesFromAsset, and both log failures and return null instead of
 * throwing, so callers must check for null.
 */
package org.raltalor.collect.android.utilities;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files bundled in the application's assets.
 */
public final class AssetUtil {

    private static final String TAG = "AssetUtil";

    private AssetUtil() {
    }

    /**
     * The asset's bytes, or null when it cannot be read.
     */
    public static byte[] getBytesFromAsset(final Context context, final String fileName) {
        // The try-with-resources block closes the asset stream whether the copy finishes or
        // throws.
        try (InputStream in = context.getAssets().open(fileName)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int read;
            // Chunks are appended until read returns -1, so the asset's size need not be known in
            // advance.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "Unable to read asset " + fileName, e);
            return null;
        }
    }

    /**
     * The asset parsed as a JSON object, or null when it cannot be read or parsed.
     */
    public static JSONObject getJSONFromAsset(final Context context, final String fileName) {
        final byte[] bytes = getBytesFromAsset(context, fileName);
        if (bytes == null) {
            return null;
        }
        try {
            // Decoding is always UTF-8, whatever the platform default is. A missing asset and
            // malformed JSON both end as null, and only the log tells them apart.
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            Log.e(TAG, "Unable to parse asset " + fileName, e);
            return null;
        }
    }
}
