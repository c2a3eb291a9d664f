/*
 * Lifecycle of one download: the manager creates it, records the request it sent and forwards
 * cancels to it. Progress callbacks update the percentage that the manager reports. The server
 * response first checks with the manager that this download is still current. The decoding,
 * encryption, saving, database update and analytics then run on an IO thread, and the outcome is
 * broadcast on the main thread.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.ProgressListenerUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * One download of DocumentDownloadManager: it tracks the percentage received, and when the
 * response arrives stores the file encrypted in the internal temporary folder, marks the
 * downloadable as downloaded and broadcasts "documentDownloaded".
 */
public class DocumentDownloader implements ServerResponse, ProgressListenerUtil {

    /**
     * Both the scale of the percentage and its upper clamp.
     */
    private static final int PERCENT = 100;

    private final DocumentDownloadManager manager;
    private final DocumentDownloadManager.Downloadable document;
    /**
     * Volatile because it is set on the thread that starts the download and read by cancel from
     * whichever thread removes it.
     */
    private volatile HTTPUtil request;
    /**
     * Written by progress callbacks and read through the manager, possibly on another thread.
     */
    private volatile int percentageDownloaded;

    /* package */ DocumentDownloader(final DocumentDownloadManager manager,
                                     final DocumentDownloadManager.Downloadable document) {
        this.manager = manager;
        this.document = document;
    }

    public DocumentDownloadManager.Downloadable getDocument() {
        return document;
    }

    public int getPercentageDownloaded() {
        return percentageDownloaded;
    }

    /* package */ void setRequest(final HTTPUtil request) {
        this.request = request;
    }

    /* package */ void cancel() {
        final HTTPUtil current = request;
        if (current != null) {
            current.cancel();
        }
    }

    /**
     * @param current the bytes received so far
     * @param max     the size of the whole response
     */
    @Override
    public void onProgressEvent(final long current, final long max) {
        if (max > 0) {
            // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25. A max of 0 or less leaves
            // the last value, and a current above max is capped at 100. The product is taken as a
            // long, so large files do not overflow before the division.
            percentageDownloaded = (int) Math.min(PERCENT, current * PERCENT / max);
        }
    }

    @Override
    public void onServerResponse(final HTTPResult result) {
        // A download stopped meanwhile is dropped.
        if (!manager.finishDownload(this)) {
            return;
        }
        // Taken before leaving this thread, so the IO work and the broadcast use the same context.
        final Context context = manager.getContext();
        DMExecutors.ioThread(() -> {
            final JSONObject response = result.getJsonResponse();
            final String key = document.getDocumentDownloadResponseKey();
            boolean success = false;
            // A failed request, an empty body or a missing key skips saving, and the broadcast
            // then goes out with success false.
            if (result.isSuccess() && response != null && response.has(key)) {
                final byte[] contents = Base64.decode(response.optString(key), Base64.DEFAULT);
                final File file = manager.fileCacheUtil.saveInternalFile(null, null,
                        CipherUtil.getInstance().encryptBytes(contents, context), true);
                document.setFileName(file.getName());
                // Both fields are changed before update, so the stored row records the new file
                // name and state together.
                document.setFileDownloaded(true);
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        document.update();
                    }
                });
                final String event = document.getDocumentDownloadedAnalyticsEvent();
                if (event != null) {
                    manager.analyticsTracker.trackEvent(event, null);
                }
                success = true;
            }

            final Intent intent = new Intent("documentDownloaded");
            intent.putExtra("success", success);
            intent.putExtra("documentID", document.getFileID());
            intent.putExtra("downloadableType", document.getDownloadableType());
            intent.putExtra("documentFileName", document.getFileName());
            intent.putExtra("documentExtension", document.getFileExtension());
            intent.putExtra("documentTitle", document.getFileTitle());
            // Posted to the main looper; the IO thread only builds the intent.
            new Handler(Looper.getMainLooper()).post(
                    () -> LocalBroadcastManager.getInstance(context).sendBroadcast(intent));
        });
    }
}
