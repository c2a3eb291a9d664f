/*
 * Fetches an image or thumbnail through the relatable's own network request and decodes the Base64
 * text in the JSON reply on an I/O thread, resizing it there. On the main thread it then caches
 * the image, shows it and notifies the callback. execute shows the progress bar and records
 * fullPhoto. The shared response listener decodes the reply and posts the result to onPostExecute,
 * which hides the bar and reads the same fullPhoto flag when saving.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.interfaces.ImageLoad;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper to download images from the server, either thumbnails or the full photos,
 * if required, and save them in the cache
 *
 */
public class ImageDownloadUtil {
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    /* package */ BaseFileCacheUtil fileCacheUtil;

    private final Context context;
    private final ProgressBar progressBar;
    private final ImageRelatable imageRelatable;
    private final ImageView imageView;
    private final ImageLoad imageLoadCallback;
    private final int maxWidth;
    private final int maxHeight;
    /**
     * Set by each execute call and read when a reply is saved, so the value used at save time is
     * the one from the latest execute.
     */
    private boolean fullPhoto;

    private final ServerResponse serverResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            DMExecutors.ioThread(() -> {
                final JSONObject jsonObject = result.getJsonResponse();
                final String imageKey = imageRelatable.getServerResponseKeyImage();
                final String thumbnailKey = imageRelatable.getServerResponseKeyThumbnail();

                // If the JSON is null or has neither key, null is posted, which only hides the
                // progress bar.
                if (jsonObject != null && (jsonObject.has(imageKey) || jsonObject.has(thumbnailKey))) {
                    try {
                        //get the base 64 bitmap
                        final String encodedString = jsonObject.has(imageKey) ?
                                jsonObject.getString(imageKey) : jsonObject.getString(thumbnailKey);
                        final Handler mainHandler = new Handler(context.getMainLooper());
                        // An empty string is posted as null, which only hides the progress bar.
                        if (!encodedString.isEmpty()) {
                            final Bitmap bitmap = BaseImageUtil.getBitmapFromBase64(context,
                                    encodedString,
                                    0);
                            //post to main thread
                            mainHandler.post(() -> onPostExecute(BaseImageUtil.resize(bitmap, maxWidth, maxHeight)));
                        } else {
                            mainHandler.post(() -> onPostExecute(null));
                        }
                    } catch (JSONException e) {
                        // The exception is thrown on the executor thread and onPostExecute is
                        // never reached, so the progress bar stays visible.
                        throw new RuntimeException("Exception processing response while photo or thumbnail, response was:\n" + jsonObject.toString(), e);
                    }
                } else {
                    new Handler(context.getMainLooper()).post(() -> onPostExecute(null));
                }
            });
        }
    };

    public ImageDownloadUtil(final Context context,
                             final ImageRelatable imageRelatable,
                             final ImageView imageView,
                             final ImageLoad imageLoadCallback,
                             final ProgressBar noConnectionProgressBar,
                             final int maxWidth,
                             final int maxHeight) {
        this.context = context;
        this.imageRelatable = imageRelatable;
        this.imageView = imageView;
        this.imageLoadCallback = imageLoadCallback;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        // A detached ProgressBar stands in when none is given, so the visibility calls need no
        // null checks.
        this.progressBar = noConnectionProgressBar == null ? new ProgressBar(context) : noConnectionProgressBar;

        // Injection must finish before execute, which uses serverRequestUtil.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public void execute(final boolean fullPhoto) {
        this.progressBar.setVisibility(View.VISIBLE);
        this.fullPhoto = fullPhoto;
        this.imageRelatable.createNetworkRequest(serverRequestUtil, context, fullPhoto, serverResponse);
    }

    private void onPostExecute(final Bitmap bitmap) {
        this.progressBar.setVisibility(View.GONE);
        // A null bitmap skips saving, display and the callback; only the bar is hidden.
        if (bitmap != null) {
            // The image is saved before the view or callback gets it, using the fullPhoto flag
            // from the latest execute.
            this.imageRelatable.saveImageToDisk(fileCacheUtil, bitmap, fullPhoto);

            //update the image view
            if (this.imageView != null) {
                this.imageView.setImageBitmap(bitmap);
            }

            //call the other callbacks
            if (this.imageLoadCallback != null) {
                this.imageLoadCallback.onImageLoaded(bitmap);
            }
        }
    }
}
