/*
 * Notices list screen built on BaseDocumentsFragment, filling in the data, texts and keys the base
 * class asks for through its overrides. All data comes from the injected CitizenDataAccess, which
 * is set in onCreate. Loading is handed to loadNotices, the rows shown are read back from
 * listNotices, and whether anything has been loaded comes from a flag in CitizenSharedPreferences.
 * Downloading a notice marks it as read, and downloads are always allowed here.
 */
package com.lanbedex.citizenframeworklib.documents;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.NoticeData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;

import java.util.List;

import javax.inject.Inject;

public class NoticesFragment extends BaseDocumentsFragment {

    /**
     * Public so other code can refer to this screen's informational key without an instance.
     */
    public static final String INFORMATIONAL_KEY = "notices";

    @SuppressWarnings("NullableProblems") // Injected
    @Inject
    CitizenDataAccess citizenDataAccess;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets citizenDataAccess, which the download, loading and listing methods below all rely
        // on.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    protected void onDocumentDownload(final String documentID) {
        // Called with the ID of the downloaded document; the notice with that ID is marked as
        // read.
        citizenDataAccess.markNoticeAsRead(documentID);
    }

    @Override
    public boolean refreshScreen(final DocumentDownloadManager.Downloadable.DownloadableType screenType) {
        // Only E_NOTICE download events refresh this screen; every other downloadable type returns
        // false.
        return screenType == DocumentDownloadManager.Downloadable.DownloadableType.E_NOTICE;
    }

    @Override
    public void loadDataFromServer(final boolean refresh) {
        ProgressBar progressBar = refresh ? null : getProgressBar(); // No progress bar when refreshing

        citizenDataAccess.loadNotices(refresh, progressBar);
    }

    @Override
    public List<NoticeData> getDataListToDisplay() {
        return citizenDataAccess.listNotices();
    }

    @Override
    public boolean isDataLoaded() {
        // A new preferences wrapper is built on each call, so the flag is read fresh rather than
        // cached.
        return new CitizenSharedPreferences(getContext()).isNoticesLoaded();
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.notices_empty_body);
    }

    @Override
    protected boolean allowDownload() {
        return true;
    }

    @Override
    public String getBroadcastAction() {
        return "NoticesLoaded";
    }

    @Override
    protected String getInformationalKey() {
        return NoticesFragment.INFORMATIONAL_KEY;
    }

    @Override
    public String getName() {
        return "Notices";
    }

    @Override
    protected String getScreenID() {
        return "NOTICES";
    }
}
