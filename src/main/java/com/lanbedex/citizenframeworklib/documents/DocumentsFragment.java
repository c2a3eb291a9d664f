/*
 * Specializes the documents list for DocumentData. Records come from the injected
 * CitizenDataAccess, and the loaded and download-enabled flags come from CitizenSharedPreferences.
 * Both fields are filled in onCreate by the citizen component and stay null until then. Only
 * broadcasts with the DOCUMENT downloadable type refresh this screen, and a finished download
 * needs no extra per-document update.
 */
package com.lanbedex.citizenframeworklib.documents;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.DocumentData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;

import java.util.List;

import javax.inject.Inject;

/**
 * Shows a list of Documents.
 */
public class DocumentsFragment extends BaseDocumentsFragment<DocumentData> {

    public static final String INFORMATIONAL_KEY = "documents";

    @Inject
    CitizenDataAccess citizenDataAccess;

    @Inject
    CitizenSharedPreferences citizenSharedPreferences;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs after super.onCreate, so any use of citizenDataAccess or
        // citizenSharedPreferences before this line sees null.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /** @see BaseDocumentsFragment#refreshScreen(DocumentDownloadManager.Downloadable.DownloadableType) */
    @Override
    public boolean refreshScreen(final DocumentDownloadManager.Downloadable.DownloadableType downloadableType) {
        // Example: DOCUMENT returns true, while any other type or a missing extra (null) returns
        // false.
        return downloadableType == DocumentDownloadManager.Downloadable.DownloadableType.DOCUMENT;
    }

    /**
     * When a document download is done we need to update this fragment's data.
     *
     * @param documentHeaderID the ID for the document downloaded.
     */
    @Override
    protected void onDocumentDownload(final String documentHeaderID) {
        // Nothing to do
    }

    @Override
    public List<DocumentData> getDataListToDisplay() {
        return citizenDataAccess.listDocuments();
    }

    @Override
    public void loadDataFromServer(final boolean refresh) {
        // A refresh passes a null progress bar, so only a first load uses the fragment's progress
        // bar.
        final ProgressBar progressBar = (refresh) ? null : getProgressBar();
        citizenDataAccess.loadDocuments(refresh, progressBar);
    }

    @Override
    public boolean isDataLoaded() {
        // The loaded state is read from the preferences rather than from the list contents, so an
        // empty list can still count as loaded.
        return citizenSharedPreferences.isDocumentsLoaded();
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.documents_empty_body);
    }

    @Override
    protected boolean allowDownload() {
        // Checked when initAdapter builds the adapter, so a change to this setting only applies to
        // the next adapter that is created.
        return citizenSharedPreferences.isDocumentDownloadEnabled();
    }

    @Override
    public String getBroadcastAction() {
        return "DocumentsLoaded";
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    public String getName() {
        return "Documents";
    }

    @Override
    protected String getScreenID() {
        return "DOCUMENTS";
    }

}
