/*
 * Process-wide registry of running document downloads, keyed by file ID so one file never
 * downloads twice at once. downloadDocument creates a DocumentDownloader, records it, asks the
 * Downloadable to send its request and wires progress to whatever list is on screen. The
 * downloader later calls finishDownload to leave the map, and reads fileCacheUtil,
 * analyticsTracker and getContext from here. All map access goes through synchronized methods.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.widget.ListView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.documents.DocumentListItem;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ProgressListenerUtil;
import com.lanbedex.dm.framework.views.CircleProgress;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Runs the document downloads, one per file ID, and reports their progress to the list (ListView)
 * or detail adapter (RecyclerView) currently on screen. When a download ends, a "documentDownloaded"
 * local broadcast tells the screens, with the extras "success", "documentID", "downloadableType",
 * "documentFileName", "documentExtension" and "documentTitle".
 */
public final class DocumentDownloadManager {

    private static DocumentDownloadManager instance;

    /**
     * Package-private so DocumentDownloader can read it when saving files.
     */
    @Inject
    /* package */ BaseFileCacheUtil fileCacheUtil;

    /**
     * Read by DocumentDownloader to log finished downloads.
     */
    @Inject
    /* package */ AnalyticsTracker analyticsTracker;

    /**
     * Guarded by this object's monitor; each entry lives from downloadDocument until
     * finishDownload or removeDownload.
     */
    private final Map<String, DocumentDownloader> downloads = new HashMap<>();
    /**
     * Read only when a download starts, so changing it later does not move a running download's
     * progress.
     */
    private ListView listView;
    private BaseDetailAdapter<DocumentListItem> adapter;
    private Context context;

    public static synchronized DocumentDownloadManager getInstance() {
        if (instance == null) {
            instance = new DocumentDownloadManager();
        }
        return instance;
    }

    private DocumentDownloadManager() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * The list whose rows show the progress; null while no such list is on screen.
     */
    public void setListView(final ListView listView) {
        this.listView = listView;
    }

    public BaseDetailAdapter<DocumentListItem> getAdapter() {
        return adapter;
    }

    /**
     * The adapter whose rows show the progress; null while none is on screen.
     */
    public void setAdapter(final BaseDetailAdapter<DocumentListItem> adapter) {
        this.adapter = adapter;
    }

    /**
     * The context requests are made with; the application's when none was set.
     */
    public Context getContext() {
        if (context == null) {
            // The application object is itself a Context, so requests can be built even when no
            // screen has set one.
            return InjectionWrapper.getInstance().getLanbedexApplication();
        }
        return context;
    }

    public void setContext(final Context context) {
        this.context = context;
    }

    /**
     * Starts downloading the file, shown at the position of the list or adapter on screen. A file
     * already downloading is left as it is.
     */
    public synchronized void downloadDocument(final int position, final Downloadable downloadable) {
        // Duplicate calls for a file already in progress return here, whatever position they pass.
        final String fileID = downloadable.getFileID();
        if (downloads.containsKey(fileID)) {
            return;
        }
        final DocumentDownloader downloader = new DocumentDownloader(this, downloadable);
        // Recorded before the request is sent, so a response answered before
        // sendFileDownloadRequest returns still finds its entry in finishDownload; the monitor is
        // reentrant, so that call does not block here.
        downloads.put(fileID, downloader);

        final HTTPUtil request = downloadable.sendFileDownloadRequest(getContext(), downloader);
        downloader.setRequest(request);
        // A null request gets no progress listener, and cancel then has nothing to stop.
        if (request != null) {
            request.setOnProgressListener(getProgressListener(position, downloader));
        }
    }

    /**
     * The percentage downloaded so far of the file, or -1 when it isn't downloading.
     */
    public synchronized int getPercentageForDocument(final String fileID) {
        final DocumentDownloader downloader = downloads.get(fileID);
        // For example, 512 of 2048 bytes received gives 25; a file never started, already finished
        // or removed gives -1.
        return downloader == null ? -1 : downloader.getPercentageDownloaded();
    }

    /**
     * Stops the download of the file, if one runs.
     */
    public synchronized void removeDownload(final String fileID) {
        // Removed before cancelling, so the cancelled request's response fails finishDownload and
        // is dropped.
        final DocumentDownloader downloader = downloads.remove(fileID);
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /**
     * Forgets a download that has ended, unless it was replaced by a newer one meanwhile.
     */
    /* package */ synchronized boolean finishDownload(final DocumentDownloader downloader) {
        final String fileID = downloader.getDocument().getFileID();
        // Identity, not equality: if file A is removed and downloaded again, the first
        // downloader's late response finds the second downloader here and gets false.
        if (downloads.get(fileID) == downloader) {
            downloads.remove(fileID);
            return true;
        }
        return false;
    }

    /**
     * Where the progress of a download goes: the rows of the list or adapter on screen when it
     * starts, else the downloader alone.
     */
    private ProgressListenerUtil getProgressListener(final int position, final DocumentDownloader downloader) {
        // A list view wins over an adapter when both are set; with neither, progress only updates
        // the downloader's own percentage.
        if (listView != null) {
            return new ListViewProgressUtil(listView, position, downloader);
        } else if (adapter != null) {
            return new RecyclerViewProgressUtil(adapter, position, downloader);
        }
        return downloader;
    }

    /**
     * A file that can be downloaded from the server and kept in the file cache.
     */
    public interface Downloadable {

        /**
         * Which screens a finished download concerns.
         */
        enum DownloadableType {
            /**
             * Sent as a Serializable extra in the documentDownloaded broadcast.
             */
            DOCUMENT, E_NOTICE, UPLOAD
        }

        String getFileID();

        void setFileID(String fileID);

        boolean isFileDownloaded();

        void setFileDownloaded(boolean fileDownloaded);

        /**
         * The name of the downloaded (encrypted) file in the internal temporary folder.
         */
        String getFileName();

        void setFileName(String fileName);

        String getFileExtension();

        void setFileExtension(String fileExtension);

        String getFileTitle();

        void setFileTitle(String fileTitle);

        /**
         * Stores the changed download details.
         */
        void update() throws SQLException;

        /**
         * Sends the request for the file's contents, answering the response.
         */
        HTTPUtil sendFileDownloadRequest(Context context, ServerResponse serverResponse);

        DownloadableType getDownloadableType();

        /**
         * The key of the Base64 file contents in the response.
         */
        String getDocumentDownloadResponseKey();

        /**
         * The analytics event recorded for a finished download, or null for none.
         */
        String getDocumentDownloadedAnalyticsEvent();
    }

    /**
     * A list row that shows the progress of a download.
     */
    public interface DocumentDownloadItem {
        CircleProgress getProgressIndicator();
    }
}
