/*
 * Forwards download progress to a DocumentDownloader and to the progress circle of a list row.
 * onProgressEvent can be called from any thread; it posts to the ListView's thread, updates the
 * downloader, then updates the row only if it is on screen. The row is reached by mapping the
 * adapter position to a child view and reading its DocumentDownloadItem tag.
 */
package com.lanbedex.dm.framework.networking;

import android.view.View;
import android.widget.ListView;

import com.lanbedex.dm.framework.utils.ProgressListenerUtil;
import com.lanbedex.dm.framework.views.CircleProgress;

public class ListViewProgressUtil implements ProgressListenerUtil
{
    private final DocumentDownloader documentDownloader;
    private final ListView documentListView;
    private final int position;

    public ListViewProgressUtil(ListView listView, int position, DocumentDownloader documentDownloader)
    {
        this.documentListView = listView;
        this.position = position;
        this.documentDownloader = documentDownloader;
    }

    @Override
    public void onProgressEvent(final long progressValue, final long maxProgress)
    {
        // With no list, the event is dropped entirely and the downloader is not notified either.
        if(documentListView != null)
        {
            documentListView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(documentListView == null)
                    {
                        return;
                    }

                    // The visible range is read when the posted runnable runs, so it reflects any
                    // scrolling since the event was posted.
                    int firstItem = documentListView.getFirstVisiblePosition();
                    int lastItem = documentListView.getLastVisiblePosition();
                    // The downloader is updated first, so the percentage read below already
                    // includes this event.
                    documentDownloader.onProgressEvent(progressValue, maxProgress);
                    if (position >= firstItem && position <= lastItem) {
                        // Children are indexed from the first visible row, e.g. position 12 with
                        // first visible 10 is child 2.
                        final View view = documentListView.getChildAt(position - firstItem);
                        final Object tag = view.getTag();
                        // Rows whose tag is not a DocumentDownloadItem are left unchanged.
                        if (tag != null && tag instanceof DocumentDownloadManager.DocumentDownloadItem) {
                            CircleProgress progressIndicator = ((DocumentDownloadManager.DocumentDownloadItem) tag).getProgressIndicator();
                            if(progressIndicator != null)
                            {
                                int percentage = documentDownloader.getPercentageDownloaded();
                                progressIndicator.setProgress(percentage);
                                CircleProgress.ProgressUpdater progressUpdater = progressIndicator.getProgressUpdater();
                                if(progressUpdater != null)
                                {
                                    // The updater receives the same percentage that was just set
                                    // on the indicator.
                                    progressUpdater.update(percentage);
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
