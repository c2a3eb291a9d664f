/*
 * Shows the required-documents list and starts uploads from it. Data is loaded through the
 * injected CitizenDataAccess and handed to RequiredDocumentsAdapter. The adapter's upload callback
 * either opens the uploads screen directly or, for an item with exactly one document type, first
 * waits for an "uploadConfigLoaded" broadcast and then for an "uploadMethodSelected" broadcast
 * from UploadMethodsDialogFragment. The second receiver is kept in pendingUploadMethodReceiver, so
 * a newer tap replaces it and onDestroy can remove it. onResume reloads the list once the data is
 * marked loaded and may show the rating prompt after a successful upload.
 */
package com.lanbedex.citizenframeworklib.requiredocuments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.DocumentType;
import com.lanbedex.citizenframeworklib.data.db.DocumentTypeDao;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.RequiredDocumentListData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.ratings.AppRatingsController;
import com.lanbedex.citizenframeworklib.uploads.UploadMethodsDialogFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadsActivity;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.InformationalContainer;

import java.util.List;

import javax.inject.Inject;

/**
 * Fragment displaying the list of required documents
 */

public class RequiredDocumentsFragment extends BaseDMListFragment<RequiredDocumentsAdapter, RequiredDocumentListItem> {

    /**
     * Returned by getInformationalKey.
     */
    public static final String INFORMATIONAL_KEY = "requiredDocuments";

    /**
     * Both injected fields stay null until the component injection in onCreate runs;
     * loadDataFromServer and initAdapter depend on them.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;
    @Inject
    CitizenSharedPreferences sharedPreferences;

    /**
     * Receiver waiting for the current upload method dialog's result. It is replaced before each
     * new dialog is shown and is removed in onDestroy.
     */
    private BroadcastReceiver pendingUploadMethodReceiver;

    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        // Injection follows super.onCreate and must come before any use of citizenDataAccess or
        // sharedPreferences.
        super.onCreate( savedInstanceState );
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject( this );
    }

    @Override
    public void loadDataFromServer( final boolean refresh ) {
        // A refresh passes no progress bar, while a first load passes the fragment's own.
        ProgressBar progressBar = refresh?null:getProgressBar();
        citizenDataAccess.loadRequiredDocuments( refresh, progressBar);
    }

    @Override
    public List<RequiredDocumentListItem> getDataListToDisplay() {
        return citizenDataAccess.listRequiredDocuments();
    }

    @Override
    public RequiredDocumentsAdapter initAdapter() {
        final Context context = requireContext();
        RequiredDocumentsAdapter requiredDocumentsAdapter = new RequiredDocumentsAdapter(context, requiredDocumentListData -> {
            // Uploads need a connection unless local data is in use; offline without local data, a
            // tap only shows a toast.
            if (!ConnectionUtil.getInstance().isOnline() && !BootstrapProperties.getInstance().useLocalData()) {
                Toast.makeText(getContext(), R.string.uploads_offline_error, Toast.LENGTH_LONG).show();
            } else {
                //with a single document type, ask for the upload method before launching the uploads screen
                List<String> documentTypes = requiredDocumentListData.getDocumentTypes();
                // The dialog path also needs the disclaimer handled: either disclaimers are off or
                // it has been seen. Items with no type list, more than one type, or an enabled
                // disclaimer not yet seen go straight to the uploads screen with a null method.
                if (documentTypes != null &&
                        documentTypes.size() == 1 &&
                        (!sharedPreferences.isDisclaimerEnabled() || sharedPreferences.isDisclaimerSeen())) {

                    // wait for the upload config to load, then show the upload method dialog
                    final LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
                        BroadcastReceiver oneTypeBroadCastReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(final Context context, final Intent intent) {
                                // unregister receiver
                                instance.unregisterReceiver(this);
                                // The receiver is removed before success is checked, so it fires
                                // once. On failure, or once the user has left the screen, the tap
                                // has no further effect.
                                if(intent.getBooleanExtra("success", false) && getContext() != null && !isStateSaved()) {
                                    // documentTypes was checked to hold exactly one entry, so
                                    // index 0 is its only code. The matching DocumentType is read
                                    // inside a Transaction and passed to the dialog.
                                    String soleDocumentType = documentTypes.get(0);
                                    DocumentType documentType = Transaction.get(new Transaction.Getter<DocumentType>() {
                                        @Override
                                        public DocumentType get() throws Exception {
                                            return DocumentTypeDao.getInstance().readByCode(soleDocumentType);
                                        }
                                    });
                                    // Fires when the dialog reports a choice. It removes itself
                                    // first so it runs once, then opens the uploads screen with
                                    // the row's internal ID and the chosen method, but only while
                                    // the fragment still has a context and passes
                                    // ViewUtil.isValidFragment.
                                    BroadcastReceiver uploadMethodReceiver = new BroadcastReceiver() {
                                        @Override
                                        public void onReceive(final Context context, final Intent intent) {
                                            instance.unregisterReceiver(this);
                                            if (getContext() == null) {
                                                return;
                                            }
                                            if (ViewUtil.isValidFragment(RequiredDocumentsFragment.this)) {
                                                String uploadMethod = intent.getStringExtra("uploadMethod");
                                                UploadsActivity.launchUploadsActivity(requireContext(), requiredDocumentListData.getInternalID(), uploadMethod);
                                            }
                                        }
                                    };
                                    // A receiver from an earlier dialog is removed before the new
                                    // one is stored and registered, so a later broadcast reaches
                                    // only the newest receiver.
                                    if (pendingUploadMethodReceiver != null) {
                                        instance.unregisterReceiver(pendingUploadMethodReceiver);
                                    }
                                    pendingUploadMethodReceiver = uploadMethodReceiver;
                                    instance.registerReceiver( uploadMethodReceiver, new IntentFilter( "uploadMethodSelected" ));
                                    UploadMethodsDialogFragment uploadMethodsDialogFragment = UploadMethodsDialogFragment.Companion.newInstance( documentType);
                                    uploadMethodsDialogFragment.show( getChildFragmentManager(), null );
                                }
                            }
                        };
                        // Registered before loadUploadConfig is called, so the listener already
                        // exists when the load reports back.
                        instance.registerReceiver( oneTypeBroadCastReceiver, new IntentFilter( "uploadConfigLoaded" ));

                        citizenDataAccess.loadUploadConfig(getProgressBar());
                    } else {
                        // No upload method is chosen on this path, so null is passed.
                        UploadsActivity.launchUploadsActivity(requireContext(), requiredDocumentListData.getInternalID(), null);
                    }
                }
            }
        );
        return requiredDocumentsAdapter;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.required_documents_empty);
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.CARD;
    }

    /**
     * The list is shown only once isRequiredDocumentsLoaded is set. For the rating check, with a
     * minimum of 3 uploads, a count of 3 passes and a count of 2 skips it; the host activity must
     * also be an InformationalContainer.
     */
    @Override
    public void onResume() {
        super.onResume();
        //show content only if it has been loaded
        CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(getContext());
        if (!citizenSharedPreferences.isRequiredDocumentsLoaded()) {
            return;
        }
        this.loadList();

        //Show app ratings
        int minUploadsForRatings = citizenSharedPreferences.getMinUploadsForRating();
        int uploadCount = citizenSharedPreferences.getUploadCount();
        FragmentActivity host = getActivity();

        if (uploadCount >= minUploadsForRatings && host instanceof InformationalContainer) {
            boolean uploadSuccess = citizenSharedPreferences.isLastUploadSuccess();
            // A failed last upload, or one already used for a prompt, ends here without prompting.
            if (!uploadSuccess)
                return;
            //important to set last upload success to false so that we don't show app ratings annoyingly every onresume
            citizenSharedPreferences.setLastUploadSuccess(false);
            AppRatingsController.showAppRatingsInformationalIfNeeded(host);
        }


    }

    /**
     * Only pendingUploadMethodReceiver is removed here, and only while a context is still
     * available to reach the LocalBroadcastManager.
     */
    @Override
    public void onDestroy() {
        if (pendingUploadMethodReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pendingUploadMethodReceiver);
            pendingUploadMethodReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the same preference flag that onResume checks before showing the list.
     */
    @Override
    public boolean isDataLoaded() {
        CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(getContext());
        return citizenSharedPreferences.isRequiredDocumentsLoaded();
    }

    /**
     * Broadcast action name supplied to BaseDMListFragment.
     */
    @Override
    public String getBroadcastAction() {
        return "RequiredDocumentsLoaded";
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }


    @Override
    public String getName() {
        return "RequiredDocuments";
    }

    @Override
    protected String getScreenID() {
        return "REQUIRED_DOCUMENTS";
    }

    @Override
    public boolean isFragmentRefreshable() {
        return true;
    }
}
