package com.lanbedex.dm.framework.networking;

import android.os.Handler;
import android.os.Looper;

import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.documents.DocumentDataListItem;
import com.lanbedex.dm.framework.documents.DocumentListItem;
import com.lanbedex.dm.framework.utils.ProgressListenerUtil;

/**
 * Holder for information passed back when downloading a document from a RecyclerView.
 * <p>
 * Used to pass both the adapter and position in the adapter of the item being downloading.  The
 * main entry point is {@link #onProgressEvent(long, long)} which is called whenever updates to the
 * progress of a download are received.
 *
 */
public class RecyclerViewProgressUtil implements ProgressListenerUtil {

    private final BaseDetailAdapter<DocumentListItem> adapter;
    private final int position;
    private final Handler handler;
    private final DocumentDownloader documentDownloader;

    /**
     * Creates a new wrapper object to encapsulate the information required to process the
     * {@link #onProgressEvent(long, long)} function.
     *
     * @param adapter           The adapter associated with processing the event.
     * @param position          The position in the adapter of the view to update.
     * @param documentDownloader The DocumentDownloader that is tracking the download.
     */
    public RecyclerViewProgressUtil(final BaseDetailAdapter<DocumentListItem> adapter,
                                    final int position,
                                    final DocumentDownloader documentDownloader) {
        this.adapter = adapter;
        this.position = position;
        this.documentDownloader = documentDownloader;

        // notifyItemChanged has to run on the main thread. Posting to the main looper lets
        // progress events arrive from any thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onProgressEvent(final long current, final long max) {
        DocumentDownloadManager.Downloadable currentDownloadable = null;
        if (adapter != null) {
            // The position is fixed at construction, but the row may hold a different item by now,
            // so the item is looked up again for each event.
            DocumentListItem item = adapter.getItem(position);
            if (item instanceof DocumentDataListItem) {
                // Rows that aren't DocumentDataListItem leave currentDownloadable null, and the
                // event is dropped.
                currentDownloadable = ((DocumentDataListItem) item).getDownloadable();
            }
        }

        // If the position in the RecyclerView still has a line in it that is being downloaded
        if (currentDownloadable != null
                // And the line being downloaded is the same as the one that was requested
                && currentDownloadable.getFileID().equals(documentDownloader.getDocument().getFileID())) {

            // Update information passed to the object
            documentDownloader.onProgressEvent(current, max);

            // Update the adapter which will change the icon displayed on the row
            handler.post(() -> adapter.notifyItemChanged(position));
        }
    }
}
