/*
 * Decodes, encodes and resizes bitmaps, and shows the photos of image relatables in image views.
 * The static helpers do the pure conversions, and most decoders and resizers go through resize or
 * calculateInSampleSize. The instance methods depend on the injected fileCacheUtil, so an instance
 * is only usable after its constructor has run the injection. A displayed image is looked up first
 * in the memory cache, then in the file cache; when neither has it, an ImageDownloadUtil task
 * fetches it. The bulk thumbnail parsers look up each reply item's owner by SOR ID, decode its
 * Base64 thumbnail and save it through fileCacheUtil.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bitmap conversions (bytes, Base64, files, drawables), resizing and thumbnails, and the loading of
 * the cached or downloaded photos of image relatables into image views.
 */
public class BaseImageUtil {

    /**
     * Longest side of the thumbnails kept for image relatables.
     */
    private static final int THUMBNAIL_SIZE = 200;
    /**
     * Longest side of attachment thumbnails, in dp.
     */
    private static final int ATTACHMENT_THUMBNAIL_SIZE_DP = 120;
    /**
     * JPEG quality, on the 0 to 100 scale, for the bytes that getByteArrayFromBitmap produces.
     */
    private static final int JPEG_QUALITY = 90;
    /**
     * Keys of the entries of the bulk thumbnail replies: each item of "data" holds the SOR ID of its
     * client or case and the thumbnail under the relatable's thumbnail key.
     */
    private static final String DATA = "data";
    private static final String CLIENT_ID = "clientID";
    private static final String CASE_ID = "caseID";
    private static final String TAG = "BaseImageUtil";

    /**
     * Package-private rather than private so that BaseImageUtil_MembersInjector can assign it.
     */
    @Inject
    /* package */ BaseFileCacheUtil fileCacheUtil;

    /**
     * Injection fills fileCacheUtil; every instance method that reaches the file cache needs this
     * to have run first.
     */
    public BaseImageUtil() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * JPEG bytes of the bitmap; null for a null bitmap.
     */
    public static byte[] getByteArrayFromBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The stream is in memory, so the returned array holds the whole compressed image.
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        return stream.toByteArray();
    }

    /**
     * Decodes encoded image bytes; null when the bytes are null or not an image.
     */
    public static Bitmap getBitmapFromBytes(final byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Decodes the bytes, sampled down and then scaled to fit within the given width and height.
     */
    public static Bitmap getBitmapFromBytes(final byte[] bytes, final int width, final int height) {
        if (bytes == null) {
            return null;
        }
        // Two passes: the first decode only fills outWidth and outHeight. Those give the
        // power-of-two sample size, and the second decode reads the scaled-down pixels, which
        // resize then fits exactly.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return resize(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), width, height);
    }

    /**
     * Decodes a Base64 image. A sample size above 1 decodes it that many times smaller; 0 or -1
     * decodes it at full size.
     */
    public static Bitmap getBitmapFromBase64(final Context context, final String encoded, final int sampleSize) {
        // The context is not used. A string that is not valid Base64 makes decode throw instead of
        // returning null.
        final byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Options default to a sample size of 1, so 0, 1 and negative values all decode at full
        // size.
        if (sampleSize > 1) {
            options.inSampleSize = sampleSize;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Decodes the image file that a file URI points to.
     */
    public static Bitmap getBitmapFromURI(final Uri uri) {
        // Only the path of the URI is used, so it must name a local file.
        return BitmapFactory.decodeFile(uri.getPath());
    }

    /**
     * Decodes an image file sampled down to about the given height and width (0 for either keeps
     * the full size); null when the file doesn't exist or isn't an image.
     */
    public static Bitmap getScaledBitmapFromFile(final File file, final int height, final int width) {
        // A missing file returns null before any decode is tried.
        if (file == null || !file.exists()) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // calculateInSampleSize takes the width before the height, the reverse of this method's
        // parameters.
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Decodes the bytes and scales the image to fit within the maximum height and width, keeping
     * its proportions.
     */
    public static Bitmap scaleBitmap(final int maxHeight, final int maxWidth, final byte[] bytes) {
        return getBitmapFromBytes(bytes, maxWidth, maxHeight);
    }

    /**
     * Scales the bitmap down to fit within the maximum width and height, keeping its proportions.
     * A bitmap that already fits comes back as a copy; null gives null.
     */
    public static Bitmap resize(final Bitmap image, final int maxWidth, final int maxHeight) {
        if (image == null) {
            return null;
        }
        final int width = image.getWidth();
        final int height = image.getHeight();
        // A size of 0 or less, or an image that already fits, returns a copy at the same size
        // rather than the image itself. Callers can therefore always treat the result as a
        // separate bitmap.
        if (maxWidth <= 0 || maxHeight <= 0 || (width <= maxWidth && height <= maxHeight)) {
            // A new bitmap either way: callers recycle the one they pass in.
            return image.copy(image.getConfig(), image.isMutable());
        }
        // The smaller ratio decides, so both sides fit. For a 1000 x 500 image and a 200 x 200
        // box, the ratios are 0.2 and 0.4, and 0.2 gives 200 x 100.
        final float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
        // The floor of 1 keeps very thin images valid. A 2000 x 3 image at ratio 0.1 would round
        // its height to 0, which createScaledBitmap rejects.
        final int newWidth = Math.max(1, Math.round(width * ratio));
        final int newHeight = Math.max(1, Math.round(height * ratio));
        return Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
    }

    /**
     * The thumbnail kept beside a full photo.
     */
    public static Bitmap getImageThumbnail(final Bitmap image) {
        return resize(image, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    /**
     * The thumbnail shown for an image attachment.
     */
    public static Bitmap createAttachmentThumbnail(final Context context, final Bitmap image) {
        // Converts dp to pixels: at density 2.0 the box is 240 x 240 px.
        final int size = Math.round(ATTACHMENT_THUMBNAIL_SIZE_DP
                * context.getResources().getDisplayMetrics().density);
        return resize(image, size, size);
    }

    /**
     * Draws the drawable onto a bitmap of its intrinsic size (1 x 1 when it has none).
     */
    public static Bitmap drawableToBitmap(final Drawable drawable) {
        // The drawable's own bitmap is returned, not a copy, so recycling it also breaks the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as a colour, reports -1, so the canvas falls
        // back to 1 x 1.
        final int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        final int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The drawable resource of that name, or the default when there is none.
     */
    public static int getDrawableResourceID(final Context context, final String name, final int defaultResID) {
        if (StringUtil.isNullOrEmpty(name)) {
            return defaultResID;
        }
        // getIdentifier returns 0 when no drawable of that name exists, and that 0 maps to the
        // default.
        final int resID = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return resID == 0 ? defaultResID : resID;
    }

    /**
     * Returns the largest power of two that still leaves both sides at or above the requested
     * size. For a 4000 x 3000 image and a request of 1000 x 750, the halves are 2000 x 1500: the
     * sample becomes 2, then 4 because 1000 ≥ 1000 and 750 ≥ 750, and stops at 8 since 500 < 1000.
     * The decode is then 1000 x 750.
     */
    private static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        int inSampleSize = 1;
        // A requested size of 0 or less means no sampling, i.e. a full-size decode.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        final int halfHeight = options.outHeight / 2;
        final int halfWidth = options.outWidth / 2;
        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Checks the memory cache first, then the file cache. A file hit is added to the memory cache
     * so the next lookup skips the disk.
     */
    private Bitmap getCachedBitmap(final String fileName) {
        if (StringUtil.isNullOrEmpty(fileName)) {
            return null;
        }
        Bitmap bitmap = MemoryCacheUtil.getInstance().getBitmapFromMemoryCache(fileName);
        if (bitmap == null) {
            bitmap = fileCacheUtil.getBitmapFromCache(fileName);
            if (bitmap != null) {
                MemoryCacheUtil.getInstance().addBitmapToMemoryCache(fileName, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Only checks that the file exists. A bitmap held in the memory cache alone does not count.
     */
    private boolean isCached(final String fileName) {
        return !StringUtil.isNullOrEmpty(fileName) && fileCacheUtil.getInternalFile(fileName, true).exists();
    }

    public boolean hasCachedThumbnail(final Context context, final ImageRelatable imageRelatable) {
        return isCached(imageRelatable.getThumbnailPhotoFileName());
    }

    /**
     * True when either the thumbnail or the full photo is on disk.
     */
    public boolean hasCachedImage(final Context context, final ImageRelatable imageRelatable) {
        return isCached(imageRelatable.getThumbnailPhotoFileName())
                || isCached(imageRelatable.getFullPhotoFileName());
    }

    /**
     * Shows the cached thumbnail of the relatable. Without one the placeholder (when given) is
     * shown, and with download set the thumbnail is fetched from the server and shown once it
     * arrives.
     */
    public void getPhotoThumbnail(final Context context, final ImageRelatable imageRelatable,
                                  final ImageView imageView, final boolean download, final Drawable placeholder) {
        // This cached bitmap is set on the view directly, not copied, so it is the same object the
        // memory cache holds.
        final Bitmap thumbnail = getCachedBitmap(imageRelatable.getThumbnailPhotoFileName());
        if (thumbnail != null) {
            imageView.setImageBitmap(thumbnail);
            return;
        }
        // Without a placeholder, the view keeps whatever it showed before until the download
        // finishes.
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        if (download) {
            // The download is bounded to the thumbnail size. execute gets false here, while
            // getFullImage passes true.
            new ImageDownloadUtil(context, imageRelatable, imageView, null, null,
                    THUMBNAIL_SIZE, THUMBNAIL_SIZE).execute(false);
        }
    }

    /**
     * Shows the full photo of the relatable, sized to the screen.
     */
    public void getFullImage(final Context context, final ImageRelatable imageRelatable, final ImageView imageView,
                             final ProgressBar progressBar, final int placeholderResID) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        getFullImage(context, imageRelatable, imageView, progressBar, placeholderResID,
                metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Shows the cached full photo of the relatable; without one the placeholder is shown and the
     * photo is downloaded (the progress bar shows meanwhile), scaled to fit the width and height.
     */
    public void getFullImage(final Context context, final ImageRelatable imageRelatable, final ImageView imageView,
                             final ProgressBar progressBar, final int placeholderResID, final int width, final int height) {
        final Bitmap image = getCachedBitmap(imageRelatable.getFullPhotoFileName());
        if (image != null) {
            // resize always hands the view a new bitmap, so the bitmap in the memory cache is
            // never the one shown.
            imageView.setImageBitmap(resize(image, width, height));
            if (progressBar != null) {
                progressBar.setVisibility(android.view.View.GONE);
            }
            return;
        }
        // The progress bar goes to the download task, which is left to manage it. On a cache hit
        // it is hidden above instead.
        imageView.setImageResource(placeholderResID);
        new ImageDownloadUtil(context, imageRelatable, imageView, null, progressBar, width, height).execute(true);
    }

    /**
     * Stores the client (or person) thumbnails of a bulk reply and returns the SOR IDs stored.
     */
    public List<String> parseClientImageThumbnails(final Context context, final JSONObject response) {
        // An ID with no matching client is looked up as a person, so one reply can fill thumbnails
        // for both kinds.
        return parseImageThumbnails(context, response, CLIENT_ID, sorID -> {
            final Client client = ClientDao.getInstance().readAtMostOneBySORID(sorID);
            if (client != null) {
                return client;
            }
            return PersonDao.getInstance().readAtMostOneBySORID(sorID);
        });
    }

    /**
     * Stores the case thumbnails of a bulk reply and returns the SOR IDs stored.
     */
    public List<String> parseCaseImageThumbnails(final Context context, final JSONObject response) {
        return parseImageThumbnails(context, response, CASE_ID,
                sorID -> CaseDao.getInstance().readAtMostOneBySORCaseID(sorID));
    }

    /**
     * Reads the owner of a thumbnail by its SOR ID, inside a transaction.
     */
    private interface ThumbnailOwnerReader {
        ImageRelatable read(String sorID) throws Exception;
    }

    /**
     * Walks the reply's "data" array, skipping items that are not objects or that lack the ID key.
     * Each owner is read in its own transaction and its thumbnail saved. The result lists the
     * stored IDs in reply order, once per stored item, so an ID that occurs twice is saved and
     * listed twice. A reply without "data" gives an empty list.
     */
    private List<String> parseImageThumbnails(final Context context, final JSONObject response, final String idKey,
                                              final ThumbnailOwnerReader reader) {
        final List<String> sorIDs = new ArrayList<>();
        final JSONArray data = response.optJSONArray(DATA);
        if (data == null) {
            return sorIDs;
        }
        for (int i = 0; i < data.length(); i++) {
            final JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            final String sorID = item.optString(idKey, null);
            if (sorID == null) {
                continue;
            }
            // One transaction per item. An exception from the reader surfaces through
            // Transaction.get rather than being caught here.
            final ImageRelatable relatable = Transaction.get(new Transaction.Getter<ImageRelatable>() {
                @Override
                public ImageRelatable get() throws Exception {
                    return reader.read(sorID);
                }
            });
            if (saveThumbnail(context, relatable, item)) {
                sorIDs.add(sorID);
            }
        }
        return sorIDs;
    }

    /**
     * Returns false, and stores nothing, when there is no local owner, when the item lacks the
     * owner's thumbnail key, or when the Base64 is not a decodable image.
     */
    private boolean saveThumbnail(final Context context, final ImageRelatable relatable, final JSONObject item) {
        if (relatable == null) {
            return false;
        }
        // optString without a fallback gives an empty string for a missing key, which the next
        // check turns into false.
        final String encoded = item.optString(relatable.getServerResponseKeyThumbnail());
        if (StringUtil.isNullOrEmpty(encoded)) {
            return false;
        }
        // A sample size of 0 decodes at full size; the server's thumbnail is kept as sent.
        final Bitmap thumbnail = getBitmapFromBase64(context, encoded, 0);
        if (thumbnail == null) {
            LogUtil.warn(TAG, "Thumbnail of " + relatable.getKey() + " could not be decoded.");
            return false;
        }
        fileCacheUtil.saveImage(relatable, null, thumbnail);
        return true;
    }
}
