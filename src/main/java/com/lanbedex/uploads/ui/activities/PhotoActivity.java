/*
 * Runs one document upload as three server stages chained through ServerResponse callbacks. upload
 * sends the cover sheet; its reply gives the session ID and fires one submitPhoto per item,
 * decrypted into a cache file; each item reply counts picturesToUpload down, and at zero
 * completeUpload is sent, whose reply reaches UploadPhotoFragment through onUploadFinished.
 * cancelUpload and an I/O failure set the cancelUpload flag, which every callback checks first, so
 * late replies are ignored. Back navigation, the help screen and cache clearing depend on which
 * fragment is in content_frame.
 */
package com.lanbedex.uploads.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.data.models.DocumentPhoto;
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData;
import com.lanbedex.citizenframeworklib.uploads.DocumentUploadProgressListener;
import com.lanbedex.citizenframeworklib.uploads.UploadDocumentInfoFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadPhotoFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadProgressDialog;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.NetworkRequestManager;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.uploads.data.CompletedDocumentLoader;
import com.lanbedex.uploads.di.UploadsInjectionWrapper;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.model.CoverSheet;
import com.lanbedex.uploads.networking.UploadsServerRequestUtil;
import com.lanbedex.uploads.utils.UploadsFileCacheUtil;
import com.lanbedex.uploads.utils.UploadsViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * Captures or selects the items of one document type (UploadPhotoFragment), then uploads them with
 * the cover sheet: uploadCoverSheet opens the set, one uploadDocument per item, completeUpload closes
 * it. The completed document is recorded and the document history opens.
 */
public class PhotoActivity extends BaseUploadsActivity implements UploadPhotoFragment.UploadPhotoContainer {

    private static final String KEY_DOCUMENT_TYPE = "documentType";
    private static final String KEY_UPLOAD_METHOD = "uploadMethod";
    private static final String KEY_COVER_SHEET = "coverSheet";
    /**
     * Key of the session ID in the cover sheet reply.
     */
    private static final String KEY_SESSION_ID = "sID";

    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    @Inject
    LanbedexSharedPreferences lanbedexSharedPreferences;

    @Inject
    AnalyticsTracker analyticsTracker;

    private DocumentTypeData documentType;
    private CoverSheet coverSheet;
    /**
     * Items whose upload is still unanswered; completeUpload is sent when it reaches zero.
     */
    private int picturesToUpload;
    private boolean cancelUpload;
    /**
     * A new UUID per upload call. It names the cache files and links every item and the final
     * completeUpload to one set.
     */
    private String transactionID;

    public static Intent newIntent(final Context context, final DocumentTypeData documentType,
                                   final String uploadMethod, final CoverSheet coverSheet) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra(KEY_DOCUMENT_TYPE, documentType);
        intent.putExtra(KEY_UPLOAD_METHOD, uploadMethod);
        intent.putExtra(KEY_COVER_SHEET, coverSheet);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before anything uses the @Inject fields, such as analyticsTracker
        // just below.
        UploadsInjectionWrapper.getInstance().getUploadsApplication().uploadsComponent.inject(this);
        setContentView(R.layout.activity_photo);

        Intent intent = getIntent();
        documentType = intent.getParcelableExtra(KEY_DOCUMENT_TYPE);
        coverSheet = intent.getParcelableExtra(KEY_COVER_SHEET);

        // After recreation the fragment manager restores the photo fragment, so it is only added,
        // and tracked, on the first creation.
        if (savedInstanceState == null) {
            UploadPhotoFragment fragment = UploadPhotoFragment.newInstance(documentType,
                    intent.getStringExtra(KEY_UPLOAD_METHOD), new Bundle());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            analyticsTracker.trackScreen(fragment.getName());
        }
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void onUploadFinished(final boolean success) {
        Fragment fragment = getCurrentFragment();
        // Results reach only the photo fragment; while the help screen is in content_frame the
        // result is dropped.
        if (fragment instanceof UploadPhotoFragment) {
            ((UploadPhotoFragment) fragment).onUploadComplete(success);
        }
    }

    private UploadsServerRequestUtil newRequest(final ServerResponse serverResponse) {
        UploadsServerRequestUtil requestUtil = new UploadsServerRequestUtil();
        // ASYNCHRONOUS means each reply comes back later through the given ServerResponse, which
        // is why the stages are chained through callbacks.
        requestUtil.init(this, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        return requestUtil;
    }

    @Override
    public void upload(final List<DocumentPhoto> photos, final Bundle extras) {
        // Clears any earlier cancel, so a new attempt's replies are handled again.
        cancelUpload = false;
        picturesToUpload = photos.size();
        transactionID = UUID.randomUUID().toString();
        final DocumentUploadProgressListener progressListener = new DocumentUploadProgressListener(this);

        final ServerResponse completeUploadResponse = result -> {
            if (!cancelUpload) {
                JSONObject json = result.getJsonResponse();
                // Only a JSON reply with success set to true counts; a missing reply or field is a
                // failure.
                onUploadFinished(json != null && json.optBoolean("success", false));
            }
        };

        final ServerResponse uploadDocumentResponse = result -> {
            if (cancelUpload) {
                return;
            }
            if (result.getJsonResponse() == null) {
                onUploadFinished(false);
            } else if (--picturesToUpload == 0) {
                // The progress dialog is told the processing stage has started, with 0 as its
                // value.
                LocalBroadcastManager.getInstance(this).sendBroadcast(UploadProgressDialog.updateBroadcastIntent(
                        UploadProgressDialog.UPLOAD_STAGE_PROCESSING, 0));
                newRequest(completeUploadResponse).completeUpload(transactionID);
            }
        };

        // The cover sheet opens the upload set; its sID is the session that each item is sent to.
        final ServerResponse coverSheetResponse = result -> {
            if (cancelUpload) {
                return;
            }
            JSONObject json = result.getJsonResponse();
            if (json == null) {
                onUploadFinished(false);
                return;
            }
            // The session ID is stored in the shared preferences before any item is sent.
            lanbedexSharedPreferences.setSessionID(json.optString(KEY_SESSION_ID));
            UploadsFileCacheUtil fileCacheUtil = new UploadsFileCacheUtil(this);
            // All items are sent right away, without waiting for earlier ones to be answered.
            for (int i = 0; i < photos.size(); i++) {
                DocumentPhoto photo = photos.get(i);
                try {
                    // The cached item is encrypted: a decrypted copy is what gets sent. Index is 1-based.
                    File file = fileCacheUtil.saveInternalFile(UploadPhotoFragment.UPLOAD_PHOTOS_DIR,
                            transactionID + "_" + (i + 1), null, true);
                    CipherUtil.getInstance().decryptStream(getContentResolver().openInputStream(photo.getPhotoUri()),
                            getContentResolver().openOutputStream(Uri.fromFile(file)), null);
                    // Each item goes with its 1-based index, the transaction ID, its file name and
                    // its MIME type; the shared progressListener reports progress across all of
                    // them.
                    newRequest(uploadDocumentResponse).submitPhoto(Uri.fromFile(file), i + 1, transactionID,
                            progressListener, photo.getFileName(), photo.getMimeType());
                } catch (IOException e) {
                    LogUtil.error(getClass().getSimpleName(), "Failed to open the file to upload", e);
                    // The flag makes replies for items already sent be ignored, and the return
                    // stops the remaining items from being sent.
                    cancelUpload = true;
                    onUploadFinished(false);
                    return;
                }
            }
        };

        // Starts the chain: the cover sheet goes with the document type code, the captcha result
        // from the extras and the number of items to follow.
        newRequest(coverSheetResponse).submitFormData(coverSheet, documentType.getCode(),
                extras.getString(UploadPhotoFragment.CAPTCHA_RESULT), photos.size());
    }

    @Override
    public void cancelUpload() {
        // Requests of all three stages are cancelled by tag, and the flag below covers replies
        // already on their way.
        NetworkRequestManager.getInstance().cancelRequestsWithTags(
                UploadsServerRequestUtil.FUNCTION_SUBMIT_FORM_DATA,
                UploadsServerRequestUtil.UPLOAD_DOCUMENT,
                UploadsServerRequestUtil.COMPLETE_UPLOAD);
        cancelUpload = true;
    }

    /**
     * Records the completed document and shows the document history.
     */
    @Override
    public void onUploadComplete(final Bundle extras) {
        // The completion time comes from the extras as a long and is recorded with the document
        // type.
        new CompletedDocumentLoader().addCompletedDocument(documentType,
                new DateTime(extras.getLong(UploadPhotoFragment.KEY_COMPLETED_UPLOAD_DATE_TIME)));
        // Cached items are cleared while the photo fragment is still the current one, since
        // clearCachedData only reaches it there.
        clearCachedData();
        UploadsViewUtil.startActivity(this, DocumentHistoryActivity.newIntent(this, coverSheet), true);
        finish();
    }

    /**
     * The photo tips are shown before the cover sheet (TutorialActivity), not on this screen.
     */
    @Override
    public void displayTutorialScreen() {
    }

    @Override
    public boolean showTutorialIfRequired() {
        return false;
    }

    @Override
    public void goBack() {
        // Leaving by back also discards the cached items, so nothing stays on the device.
        clearCachedData();
        finish();
        animateBack();
    }

    @Override
    public void showHelpScreen(final String title, final String helpText) {
        // The help fragment replaces the photo fragment but is put on the back stack, so back
        // returns to it. commitAllowingStateLoss lets the switch happen even after the state has
        // been saved, at the risk of its being lost.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_bottom)
                .replace(R.id.content_frame, UploadDocumentInfoFragment.Companion.newInstance(helpText, title))
                .addToBackStack(UploadDocumentInfoFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onPreUpload() {
        // Local-data mode counts as connected, so an upload can start without a network.
        boolean isConnected = ConnectionUtil.getInstance().isOnline() || BootstrapProperties.getInstance().useLocalData();
        if (!isConnected) {
            Toast.makeText(this, R.string.uploads_offline_error, Toast.LENGTH_LONG).show();
        }
        return isConnected;
    }

    @Override
    public boolean shouldShowRatingOnComplete() {
        return true;
    }

    @Override
    public boolean pauseTimerOnSelectFile() {
        return true;
    }

    @Override
    public void onScreenExit() {
        setEnteringNewScreen(true);
    }

    private void clearCachedData() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof UploadPhotoFragment) {
            ((UploadPhotoFragment) fragment).clearCachedPhotos();
        }
    }

    /**
     * On the photo screen back asks first, since the items taken are lost; elsewhere (help) it
     * goes back at once.
     */
    @Override
    public boolean canGoBack() {
        // Any other fragment, such as help, is popped normally.
        if (!(getCurrentFragment() instanceof UploadPhotoFragment)) {
            return true;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.photo_back_alert_message)
                .setPositiveButton(R.string.common_label_yes, (dialog, which) -> goBack())
                .setNegativeButton(R.string.common_label_no, (dialog, which) -> { })
                .show();
        // Returning false keeps the screen while the dialog waits for an answer.
        return false;
    }

    @Override
    public boolean hasSessionTimer() {
        return true;
    }
}
