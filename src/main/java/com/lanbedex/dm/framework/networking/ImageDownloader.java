/*
 * Downloads a bitmap from a URL on a background thread and falls back to a drawable resource when
 * the download or decoding fails. A successful download is added to the shared memory cache in the
 * background. onPostExecute then sets the bitmap on the optional ImageView and notifies the
 * optional callback. Only a real download is also written to the given file as PNG. imageFound
 * carries the outcome from the background step to onPostExecute.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lanbedex.dm.framework.interfaces.ImageLoad;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.MemoryCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Silences the deprecation warnings for extending AsyncTask.
 */
@SuppressWarnings({"deprecation", "RedundantSuppression"})
public class ImageDownloader extends AsyncTask<Void, Void, Bitmap>
{
    private final Context context;
    private static final String TAG = "ImageDownloader";

    private final String url;
    private final ImageView imageView;
    private final File file;
    private final ImageLoad callback;
    // Set in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute after
    // doInBackground returns.
    private boolean imageFound;
    private final int fallbackId;
    // PNG is lossless, so Bitmap.compress ignores this quality value for the PNG output used here.
    private static final int COMPRESSION_QUALITY = 90;


    public ImageDownloader(Context context, String url, ImageView imageView, File file, ImageLoad callback, int fallbackImageId)
    {
        this.context = context;
        this.url = url;
        this.imageView = imageView;
        this.file = file;
        this.callback = callback;
        this.fallbackId = fallbackImageId;
    }

    @Override
    protected Bitmap doInBackground(Void... params)
    {
        return downloadImage();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        if (imageView != null)
        {
            imageView.setImageBitmap(bitmap);
        }

        if (callback != null)
        {
            callback.onImageLoaded(bitmap);
        }

        // The fallback image is never written to the file, so only a downloaded image is stored
        // there.
        if (imageFound)
        {
            // try-with-resources closes the stream even if compression throws.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file))
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, COMPRESSION_QUALITY, fileOutputStream);
            }
            catch (IOException e)
            {
                LogUtil.error(TAG, e);
            }
        }
    }

    private Bitmap downloadImage()
    {
        Bitmap bitmap;
        try
        {
            // URL.getContent is cast to an InputStream and decoded directly; a body that cannot be
            // decoded yields null.
            bitmap = BitmapFactory.decodeStream((InputStream) new URL(url).getContent());
            if (bitmap == null)
            {
                // Turning a null decode into an IOException sends it through the same fallback
                // path as a network failure.
                throw new IOException("Image could not be decoded: " + url);
            }

            // Save to memory cache if the download worked and return the image
            MemoryCacheUtil.getInstance().addBitmapToMemoryCache(url, bitmap);
            imageFound = true;
        }
        catch (IOException e)
        {
            LogUtil.error(TAG, e);

            // Return the fallback image if there was an error
            bitmap = BitmapFactory.decodeResource(context.getResources(), fallbackId);
            imageFound = false;
        }
        return bitmap;
    }
}
