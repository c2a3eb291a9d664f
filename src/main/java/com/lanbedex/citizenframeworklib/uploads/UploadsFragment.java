/*
 * Shows the upload history as a list backed by CitizenDataAccess, with a floating button that
 * opens UploadsActivity. onCreate injects the data access before any loading. onResume binds the
 * list view to the download manager and registers two local broadcast receivers. It then refreshes
 * rows from memory, either forces a server reload or reloads the list, and may show the app rating
 * prompt. onPause undoes the binding and the registrations. A finished upload download reloads the
 * list and opens the file, and a stopped download redraws the rows.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.UploadData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.ratings.AppRatingsController;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.InformationalContainer;

import java.util.List;

import javax.inject.Inject;

public class UploadsFragment extends BaseDMListFragment<UploadsAdapter, UploadData> {
    public static final String INFORMATIONAL_KEY = "uploads";

    /**
     * The hideFAB flag goes into the fragment arguments, so it survives re-creation and is read
     * back by isFabVisible.
     */
    public static UploadsFragment newInstance(final boolean hideFAB) {
        UploadsFragment fragment = new UploadsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(HIDE_FAB, hideFAB);
        fragment.setArguments(bundle);
        return fragment;
    }

     private static final String HIDE_FAB = "hideFAB";
    /**
     * Set in initAdapter; both onResume and the stop receiver use it, so it must be assigned
     * before they run.
     */
    private UploadsAdapter adapter;

    @Inject CitizenDataAccess citizenDataAccess;

    /**
     * Reacts only to downloads of type UPLOAD. It reloads the list so the row shows its downloaded
     * state, then opens the file named by the broadcast extras; the extra keys must match those
     * the sender uses.
     */
    private final BroadcastReceiver documentDownloadedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            DocumentDownloadManager.Downloadable.DownloadableType downloadableType = (DocumentDownloadManager.Downloadable.DownloadableType) intent.getSerializableExtra("downloadableType");

            if (DocumentDownloadManager.Downloadable.DownloadableType.UPLOAD == downloadableType) {
                loadList();
                String documentFileName = intent.getStringExtra("documentFileName");
                String documentExtension = intent.getStringExtra("documentExtension");
                String documentTitle = intent.getStringExtra("documentTitle");

                SelfServiceFileCacheUtil.getInstance().shareInternalFile(getActivity(), documentFileName, documentExtension, documentTitle);
            }
        }
    };

    private final BroadcastReceiver downloadStopReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A stopped download only needs the rows redrawn, so each row re-reads its percentage
            // from the download manager.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection happens in onCreate so citizenDataAccess is set before onResume loads or lists
        // data.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public boolean isFabVisible() {
        Bundle args = getArguments();
        // Missing arguments or a missing flag both mean the button is shown; only hideFAB set to
        // true hides it.
        if (args == null) {
            return true;
        } else {
            boolean hide = args.getBoolean(HIDE_FAB, false);

            return !hide;
        }
    }

    @Override
    public int getFABIconResID() {
        return R.drawable.ic_add;
    }

    @Override
    public String getFABContentDescription() {
        // getString needs an attached context, so an empty description is returned while the
        // fragment or its context is not valid.
        return (ViewUtil.isValidFragment(this) && ViewUtil.isValidContext(getContext()))
                ? getString(R.string.uploads_fab)
                : "";
    }

    @Override
    public void onFABClick(final View view) {
        // The upload screen is blocked only when the device is offline and local data is not in
        // use; in local-data mode it opens even without a connection.
        if (!ConnectionUtil.getInstance().isOnline() && !BootstrapProperties.getInstance().useLocalData()) {
            Toast.makeText(getContext(), R.string.uploads_offline_error, Toast.LENGTH_LONG).show();
            return;
        }

        UploadsActivity.launchUploadsActivity(this);
    }

    @Override
    public void loadDataFromServer(final boolean forceReload) {
        // A forced reload passes no progress bar to loadUploads; a normal load passes the
        // fragment's progress bar.
        ProgressBar progressBar = forceReload ? null : getProgressBar();
        citizenDataAccess.loadUploads(forceReload, progressBar);
    }

    @Override
    public List<UploadData> getDataListToDisplay() {
        return citizenDataAccess.listUploads();
    }

    @Override
    public UploadsAdapter initAdapter() {
        adapter = new UploadsAdapter(getActivity());
        return adapter;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.uploads_empty_body);
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.LIST;
    }

    @Override
    public void onResume() {
        super.onResume();

        CitizenSharedPreferences sharedPrefs = new CitizenSharedPreferences(getContext());

        DocumentDownloadManager manager = DocumentDownloadManager.getInstance();
        // The download manager holds this list view only while the fragment is resumed; onPause
        // sets it back to null.
        manager.setListView(getListView());

        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(requireContext());

        // Both receivers are registered here and unregistered in onPause, so they run only while
        // the fragment is resumed and each register has a matching unregister.
        localManager.registerReceiver(documentDownloadedReceiver, new IntentFilter("documentDownloaded"));
        localManager.registerReceiver(downloadStopReceiver, new IntentFilter("downloadStop"));

        // Refresh the adapter from memory if it already shows upload data
        if (!adapter.isEmpty()) {
            List<UploadData> uploadHistoryList = getDataListToDisplay();
            adapter.refreshData(uploadHistoryList);
        }

        // Nothing below runs until the upload history has been loaded once. A pending forced
        // refresh registers the data-load receiver, reloads from the server and then clears the
        // flag, so the next resume does a plain loadList.
        if (sharedPrefs.isUploadHistoryLoaded()) {
            boolean forceDataLoadFromServer = sharedPrefs.isForceUploadsRefresh();

            if (forceDataLoadFromServer) {
                registerDataLoadReceiver();
                loadDataFromServer(true);
                sharedPrefs.setForceUploadsRefresh(false);
            } else {
                loadList();
            }

            int minUploadsForRating = sharedPrefs.getMinUploadsForRating();
            int uploadCount = sharedPrefs.getUploadCount();

            FragmentActivity parent = getActivity();

            // For example, a minimum of 3, a count of 3, a rating-capable parent and a last upload
            // marked successful show the prompt. The success flag is cleared first, so one
            // successful upload triggers at most one prompt.
            if (uploadCount >= minUploadsForRating && parent instanceof InformationalContainer
                    && sharedPrefs.isLastUploadSuccess()) {
                sharedPrefs.setLastUploadSuccess(false);
                AppRatingsController.showAppRatingsInformationalIfNeeded(parent);
            }
        }
    }

    @Override
    public boolean isDataLoaded() {
        // Loaded state comes from shared preferences, not from the list contents, so an empty
        // history can still count as loaded.
        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(getContext());
        return sharedPreferences.isUploadHistoryLoaded();
    }


    @Override
    public void onPause() {
        super.onPause();

        DocumentDownloadManager manager = DocumentDownloadManager.getInstance();
        manager.setListView(null);

        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(requireContext());

        localManager.unregisterReceiver(documentDownloadedReceiver);
        localManager.unregisterReceiver(downloadStopReceiver);
    }

    @Override
    public String getBroadcastAction() {
        // Action name given to the base list fragment for this screen's data-load broadcast.
        return "UploadsLoaded";
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    public boolean isFragmentRefreshable() {
        return true;
    }

    @Override
    public String getName() {
        return "Uploads";
    }

    @Override
    protected String getScreenID() {
        // Screen ID and name returned to the base list fragment.
        return "UPLOADS";
    }

    @Override
    protected boolean requiresConnectedAccount() {
        return false;
    }
}
