package com.lanbedex.citizenframeworklib.documents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;

/**
 * Shows a list of Documents.
 *
 * @param <T> the type of downloadable item shown in the list.
 */
public abstract class BaseDocumentsFragment<T extends SelfServiceDownloadable> extends BaseDMListFragment<DocumentsAdapter<T>, T> {

    /**
     * Receivers and the list view registered here are removed in onPause, so each resume pairs
     * with exactly one registration.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The shared download manager holds this list view only while the fragment is resumed.
        // onPause sets it back to null.
        DocumentDownloadManager.getInstance().setListView(getListView());

        final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(requireContext());
        // These action strings must match the ones the download code broadcasts, or the receivers
        // never fire.
        lbm.registerReceiver(documentDownloadedReceiver, new IntentFilter("documentDownloaded"));
        lbm.registerReceiver(downloadStopReceiver, new IntentFilter("downloadStop"));

        // Refresh the list for the adapter.
        if (!adapter.isEmpty()) {
            // Broadcasts are missed while paused, so an already populated list is re-read here to
            // pick up downloads that finished meanwhile. An empty adapter is left alone.
            adapter.refreshData(getDataListToDisplay());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DocumentDownloadManager.getInstance().setListView(null);

        final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(requireContext());
        lbm.unregisterReceiver(documentDownloadedReceiver);
        lbm.unregisterReceiver(downloadStopReceiver);
    }

    /**
     * Set only in initAdapter. downloadStopReceiver dereferences it without a null check.
     */
    private DocumentsAdapter<T> adapter = null;

    /**
     * Specify the type of layout we use for this fragment (list, cards).
     *
     * @return the enum for the layout type for this fragment.
     */
    @Override
    protected ContentType getContentType() {
        return ContentType.LIST;
    }

    @Override
    public DocumentsAdapter<T> initAdapter() {
        // The download flag is read once, here. A later change to allowDownload() does not reach
        // an existing adapter.
        adapter = new DocumentsAdapter<>(getActivity(), allowDownload());
        return adapter;
    }

    protected abstract boolean allowDownload();

    /**
     * Receives finished document downloads, refreshes the list and shares the downloaded file.
     */
    private final BroadcastReceiver documentDownloadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The type is null when the extra is missing, and it is passed to refreshScreen
            // unchanged.
            DocumentDownloadManager.Downloadable.DownloadableType type = (DocumentDownloadManager.Downloadable.DownloadableType)
                    intent.getSerializableExtra("downloadableType");
            // Every resumed subclass receives this broadcast. The type check lets only the
            // matching screen react and share the file.
            if (refreshScreen(type)) {
                final String documentHeaderID = intent.getStringExtra("documentID");
                // The subclass updates its data first, so the reload below sees the downloaded
                // state.
                onDocumentDownload(documentHeaderID);
                onEndDataRefresh();
                loadList();

                final String documentFileName = intent.getStringExtra("documentFileName");
                final String documentExtension = intent.getStringExtra("documentExtension");
                final String documentTitle = intent.getStringExtra("documentTitle");
                SelfServiceFileCacheUtil.getInstance().shareInternalFile(getActivity(),
                        documentFileName, documentExtension, documentTitle);
            }
        }
    };

    /**
     * Validate if this is the fragment we should refresh for the downloadable type received.
     *
     * @param downloadableType the downloadable type received in the broadcast.
     *
     * @return true if this is the fragment we should refresh.
     */
    protected abstract boolean refreshScreen(final DocumentDownloadManager.Downloadable.DownloadableType downloadableType);

    /**
     * When a document download is done we need to update this fragment's data.
     *
     * @param documentHeaderID the ID for the document downloaded.
     */
    protected abstract void onDocumentDownload(final String documentHeaderID);

    /**
     * Only redraws rows so progress indicators reflect the stopped download. No data is reloaded.
     */
    private final BroadcastReceiver downloadStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Just forces the list to be redrawn
            adapter.notifyDataSetChanged();
        }
    };
}
