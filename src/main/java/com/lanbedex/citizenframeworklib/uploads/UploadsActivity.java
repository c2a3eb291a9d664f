/*
 * Runs a step-by-step document upload flow. It loads the upload configuration, optionally shows a
 * disclaimer, then narrows the choice through case, client, report, category and document type
 * screens to an upload method and the photo screen, and finally sends the photos to the server.
 * Each fragment reports back through the container interface it implements here, and the choices
 * are kept in fields that later feed the upload header request and the saved upload record. The
 * upload is a three-stage chain: a header request returns a transaction ID, one request goes out
 * per photo, and a completion request runs once every photo has answered.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.RequiredDocument;
import com.lanbedex.citizenframeworklib.data.db.RequiredDocumentDao;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.DocumentCategoryData;
import com.lanbedex.citizenframeworklib.data.models.DocumentPhoto;
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData;
import com.lanbedex.citizenframeworklib.data.models.UploadClientData;
import com.lanbedex.citizenframeworklib.data.models.UploadData;
import com.lanbedex.citizenframeworklib.data.models.UploadDataContainer;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.NetworkRequestManager;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements one container callback interface per fragment, so each screen moves the flow forward
 * by calling a method here rather than by talking to the other fragments.
 */
public class UploadsActivity extends BaseSelfServiceActivity implements
        UploadsTutorialFragment.UploadsTutorialContainer, UploadCasesFragment.UploadCasesContainer,
        DocumentTypeFragment.DocumentTypeContainer, DocumentCategoriesFragment.DocumentCategoryContainer,
        UploadPhotoFragment.UploadPhotoContainer, DisclaimerFragment.DisclaimerContainer,
        UploadReportFragment.UploadReportContainer {

    /**
     * Request code used only by the fragment launcher; onUploadComplete sets RESULT_OK so that
     * caller can tell an upload finished.
     */
    public static final int REQUEST_NEW_UPLOAD = 45;
    /**
     * Milliseconds to wait after storage permission is granted before selectUploadMethod runs
     * again.
     */
    private static final int FRAGMENT_LOAD_DELAY = 200;
    public static final String SCREEN_NAME = "uploads";
    /**
     * Bundle keys for the selection state written in onSaveInstanceState and read back in
     * onCreate; the two lists must stay in step.
     */
    private static final String KEY_DOCUMENT_TYPE = "documentType";
    private static final String KEY_UPLOAD_CONTAINER_ID = "uploadContainerID";
    private static final String KEY_UPLOAD_CONTAINER_TYPE = "uploadContainerType";
    private static final String KEY_UPLOAD_CASE_TYPE = "uploadCaseType";
    private static final String KEY_UPLOAD_CASE_REFERENCE = "uploadCaseReference";
    private static final String KEY_UPLOAD_CLIENT_ID = "uploadClientID";
    private static final String KEY_UPLOAD_CLIENT_DOB = "uploadClientDOB";
    private static final String KEY_UPLOAD_CLIENT_NAME = "uploadClientName";
    private static final String KEY_TRANSACTION_ID = "transactionID";
    /**
     * Key of the transaction ID in the JSON answer to the upload header request.
     */
    private static final String TRANSACTION_ID = "tID";
    /**
     * Intent extra keys; the required-document ID is a long, and the upload method action is an
     * optional string.
     */
    private static final String REQUIRED_DOCUMENT_ID = "requiredDocumentID";
    private static final String UPLOAD_METHOD_ACTION = "uploadMethodAction";
    /**
     * Matched in onRequestPermissionsResult to resume the flow after the storage permission
     * prompt.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 0;
    /**
     * Selection state set by onCaseSelected (or restored after recreation) and copied into the
     * upload header request and the UploadData record.
     */
    private String caseID;
    private String relatedCaseType;
    private String caseType;
    private String clientID;
    private String caseReference;
    private String clientName;
    private String dateOfBirth;
    /**
     * Lets the configuration receiver act on only the first successful load; any later broadcast
     * is ignored.
     */
    private boolean isContentLoaded;
    /**
     * Hidden in onCreate and made visible by the first switchFragment or showHelpScreen call.
     */
    private View content;
    /**
     * Set by onDocumentTypeSelected; upload() calls getCode on it, so a type must be chosen before
     * an upload starts.
     */
    private DocumentTypeData documentType;
    /**
     * Counts photos whose upload response has not yet come back; reaching zero triggers the
     * completion request.
     */
    private int picturesToUpload = 0;
    /**
     * Set by cancelUpload and reset at the start of upload(); the response handlers check it and
     * drop late answers.
     */
    private boolean cancelUpload = false;
    private String transactionID;
    /**
     * Comes from the intent extra or from the method-selected broadcast; the value "TAKE_A_PHOTO"
     * decides whether the tutorial can appear.
     */
    private String initialUploadMethod;
    private Toolbar toolbar;

    @Inject
    CitizenSharedPreferences sharedPreferences;

    @Inject
    CitizenDataAccess citizenDataAccess;

    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * Decides whether the category screen is used at all and reads single or all categories for
     * auto-selection.
     */
    private final DocumentCategoryLoader documentCategoryLoader = new DocumentCategoryLoader();
    /**
     * Loaded in onCreate when the intent names a required document; its case, client, categories
     * and types narrow each step, and its ID goes into the upload header.
     */
    private RequiredDocument requiredDocument = null;
    /**
     * Chosen on the report screen; when set, its reference and type replace the case values in
     * both the header request and the saved record.
     */
    private UploadReport uploadReport = null;

    /**
     * The fragment overload starts the activity for a result with REQUEST_NEW_UPLOAD; the activity
     * overload below starts it without one.
     */
    public static void launchUploadsActivity(Fragment fragment) {
        Context context = fragment.getContext();
        Intent intent = new Intent(context, UploadsActivity.class);
        ViewUtil.startActivityForResult(fragment, intent, REQUEST_NEW_UPLOAD, true);
    }

    public static void launchUploadsActivity(Activity activity) {
        Intent intent = new Intent(activity, UploadsActivity.class);
        ViewUtil.startActivity(activity, intent, true);
    }

    /**
     * Opens the flow for one required document; when an upload method action is given,
     * selectUploadMethod uses it and skips the method dialog.
     */
    public static void launchUploadsActivity(final Context context, final long requiredDocumentID,
                                             final String uploadMethodAction) {
        Intent intent = new Intent(context, UploadsActivity.class);
        intent.putExtra(REQUIRED_DOCUMENT_ID, requiredDocumentID);
        if (uploadMethodAction != null) {
            intent.putExtra(UPLOAD_METHOD_ACTION, uploadMethodAction);
        }

        ViewUtil.startActivity(context, intent, true);
    }

    /**
     * Injection happens before loadData because loadData uses citizenDataAccess. The configuration
     * receiver is registered before loadData so that a broadcast sent during the load is not
     * missed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = findViewById(R.id.activity_uploads_content);
        content.setVisibility(View.GONE);
        CitizenInjectionWrapper.getInstance().getCitizenApplication()
                .citizenComponent.inject(this);

        final Intent incomingIntent = getIntent();
        final RequiredDocumentDao requiredDocumentDao = RequiredDocumentDao.getInstance();



        // Without the extra, or without a DAO instance, requiredDocument stays null and every step
        // of the flow is unrestricted.
        if ((incomingIntent != null) && incomingIntent.hasExtra(REQUIRED_DOCUMENT_ID) &&
                (requiredDocumentDao != null)) {
            requiredDocument = Transaction.get(
                    new Transaction.Getter<RequiredDocument>() {
                        @Override
                        public RequiredDocument get() throws Exception {
                            // The -1 default is never reached, because hasExtra was checked before
                            // this getter runs.
                            final long idValue = incomingIntent.getLongExtra(REQUIRED_DOCUMENT_ID, -1);
                            return requiredDocumentDao.read(idValue);
                        }

                        @Override
                        public void onException(Exception exception) {
                            // A read failure is only logged; the flow then goes on as it would
                            // with no required document loaded.
                            LogUtil.error(UploadsActivity.this.getClass().getSimpleName(),
                                    exception);
                        }
                    }
            );
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarActionBack();

        registerReceivers();

        // A fresh start loads the configuration. On recreation the selections come back from the
        // Bundle instead, and requiredDocument is read again from the intent above because it is
        // not saved in the Bundle.
        if (savedInstanceState == null) {
            loadData();
        } else {
            documentType = savedInstanceState.getParcelable(KEY_DOCUMENT_TYPE);
            caseID = savedInstanceState.getString(KEY_UPLOAD_CONTAINER_ID);
            relatedCaseType = savedInstanceState.getString(KEY_UPLOAD_CONTAINER_TYPE);
            caseType = savedInstanceState.getString(KEY_UPLOAD_CASE_TYPE);
            caseReference = savedInstanceState.getString(KEY_UPLOAD_CASE_REFERENCE);
            clientID = savedInstanceState.getString(KEY_UPLOAD_CLIENT_ID);
            dateOfBirth = savedInstanceState.getString(KEY_UPLOAD_CLIENT_DOB);
            clientName = savedInstanceState.getString(KEY_UPLOAD_CLIENT_NAME);
            transactionID = savedInstanceState.getString(KEY_TRANSACTION_ID);
        }
    }

    /**
     * Writes every key that onCreate restores, before calling super, so that a recreated activity
     * can resume mid-flow without reloading the configuration.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_DOCUMENT_TYPE, documentType);
        outState.putString(KEY_UPLOAD_CONTAINER_ID, caseID);
        outState.putString(KEY_UPLOAD_CONTAINER_TYPE, relatedCaseType);
        outState.putString(KEY_UPLOAD_CASE_TYPE, caseType);
        outState.putString(KEY_UPLOAD_CASE_REFERENCE, caseReference);
        outState.putString(KEY_UPLOAD_CLIENT_ID, clientID);
        outState.putString(KEY_UPLOAD_CLIENT_DOB, dateOfBirth);
        outState.putString(KEY_UPLOAD_CLIENT_NAME, clientName);
        outState.putString(KEY_TRANSACTION_ID, transactionID);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * The load can start when online or when local data is configured. The loader shows the given
     * progress bar and reports back through the "uploadConfigLoaded" broadcast.
     */
    private void loadData() {
        if (ConnectionUtil.getInstance().isOnline() || BootstrapProperties.getInstance().useLocalData()) {
            ProgressBar progressBar = findViewById(R.id.activity_uploads_progress);
            citizenDataAccess.loadUploadConfig(progressBar);

        } else {
            // A failed-load intent with "SHOW_ERROR" is handed to the receiver as if it were the
            // broadcast, so the offline message is shown and the screen finishes.
            uploadConfigurationLoadedReceiver.onReceive(this,
                    new Intent("uploadConfigLoaded").putExtra("SHOW_ERROR", true));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceivers();
        super.onDestroy();
    }

    private void unregisterReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(uploadConfigurationLoadedReceiver);
    }

    private void registerReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(uploadConfigurationLoadedReceiver,
                new IntentFilter("uploadConfigLoaded"));
    }

    /**
     * On success, shows the disclaimer when its text is non-empty and not yet seen; otherwise it
     * goes straight on, without animation, through onAfterDisclaimer. A failure carrying
     * SHOW_ERROR shows a toast and closes the screen. A failure without SHOW_ERROR does nothing,
     * so any error display is left to other code.
     */
    private final BroadcastReceiver uploadConfigurationLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (!isContentLoaded) {
                if (intent.getBooleanExtra("success", false)) {
                    isContentLoaded = true;
                    String disclaimer = new CitizenSharedPreferences(UploadsActivity.this)
                            .getDisclaimerText();

                    if (!StringUtil.isNullOrEmpty(disclaimer) && !new CitizenSharedPreferences(context)
                            .isDisclaimerSeen()) {
                        switchFragment(new DisclaimerFragment(), false, true);
                    } else {
                        onAfterDisclaimer(false);
                    }
                } else if (intent.getBooleanExtra("SHOW_ERROR", false)) {
                    // The generic load error is shown while still connected; with no connection
                    // the offline message is used instead.
                    int messageID = R.string.uploads_load_error_message;
                    if (!ConnectionUtil.getInstance().isConnected()) {
                        messageID = R.string.uploads_offline_error;
                    }
                    Toast.makeText(UploadsActivity.this, messageID, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    };

    /**
     * Uses the same flag for the forward and the back animations.
     */
    private void switchFragment(final Fragment fragment, final boolean animate,
                                final boolean addToBackStack) {
        switchFragment(fragment, animate, animate, addToBackStack);
    }

    /**
     * Runs every navigation step; it also reveals the content view, which onCreate hid.
     */
    private void switchFragment(final Fragment fragment, final boolean animateIn,
                                final boolean animateOut, final boolean addToBackStack) {
        if (content != null && content.getVisibility() != View.VISIBLE) {
            content.setVisibility(View.VISIBLE);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // setCustomAnimations takes enter, exit, popEnter and popExit; animateIn sets the forward
        // pair and animateOut the back pair, and 0 means no animation.
        int slideInFromRight = animateIn ? R.anim.slide_in_right : 0;
        int slideOutToLeft = animateIn ? R.anim.slide_out_left : 0;
        int slideInFromLeft = animateOut ? R.anim.slide_in_left : 0;
        int slideOutToRight = animateOut ? R.anim.slide_out_right : 0;

        fragmentTransaction.setCustomAnimations(slideInFromRight, slideOutToLeft,
                slideInFromLeft, slideOutToRight);
        // Replace keeps a single fragment in content_frame, which is where getCurrentFragment
        // looks.
        fragmentTransaction.replace(R.id.content_frame, fragment);

        if (addToBackStack) {
            // Entries are named by the fragment's simple class name.
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        }

        // Allowing state loss lets switches triggered from broadcasts or network callbacks after
        // onSaveInstanceState go ahead instead of throwing; in that case the transaction may not
        // be restored.
        fragmentTransaction.commitAllowingStateLoss();
        // Only fragments that implement AnalyticsScreen are reported to the tracker.
        if (fragment instanceof AnalyticsScreen) {
            analyticsTracker.trackScreen(((AnalyticsScreen) fragment).getName());
        }
    }

    /**
     * Marks the tutorial as seen and swaps the tutorial frame back out. If the photo screen is
     * already showing, the camera opens on it; otherwise a new photo screen comes in without an
     * enter animation but with a back animation.
     */
    @Override
    public void onTutorialOver() {
        new CitizenSharedPreferences(this).setPhotoTutorialSeen();
        findViewById(R.id.tutorial_frame).setVisibility(View.GONE);
        findViewById(R.id.content_frame).setVisibility(View.VISIBLE);

        if (getCurrentFragment() instanceof UploadPhotoFragment) {
            UploadPhotoFragment uploadPhotoFragment = (UploadPhotoFragment) getCurrentFragment();
            uploadPhotoFragment.openCamera();
        } else {
            switchFragment(
                    UploadPhotoFragment.newInstance(
                            documentType, initialUploadMethod, new Bundle()
                    ),
                    false, true, true
            );
        }
    }

    /**
     * Picks the next screen after a case or report is chosen. For example, a required document
     * with types ["A"] goes straight to showDocumentTypeFragment. With categories ["C"] and no
     * types, C is read, or a placeholder category is built if it is missing, and then selected.
     * With no required document and exactly one configured category, that category is selected.
     * Everything else shows the category list, filtered by the required document's categories when
     * present.
     */
    private void showDocumentCategoryFragment() {
        if (!documentCategoryLoader.getShouldShowDocumentCategoriesScreen()) {
            showDocumentTypeFragment(null);
            return;
        }

        String[] documentCategories =
                this.requiredDocument == null ? null
                        : this.requiredDocument.getRequiredDocumentCategories();

        String[] requiredDocumentTypes = this.requiredDocument == null ? null
                : this.requiredDocument.getDocumentTypes();
        // Types listed on the required document take precedence over any category choice.
        if ((requiredDocumentTypes != null) && (requiredDocumentTypes.length >= 1)) {
            showDocumentTypeFragment(null);
            return;
        }

        String documentCategoryCode = null;
        DocumentCategoryData singleCategory = null;
        if ((documentCategories != null) && (documentCategories.length == 1)) {
            documentCategoryCode = documentCategories[0];
        }

        if (StringUtil.isNotNullOrEmpty(documentCategoryCode)) {
            singleCategory = documentCategoryLoader.readDocumentCategory(documentCategoryCode);
            // An unknown category code still leads on, through a placeholder with empty name
            // fields, rather than stopping the flow.
            if (singleCategory == null) {
                List<String> requiredDocumentTypesList = new ArrayList<>();
                if (this.requiredDocument != null) {
                    String[] requiredDocumentTypes2 = this.requiredDocument.getDocumentTypes();
                    if (requiredDocumentTypes2 != null) {
                        requiredDocumentTypesList.addAll(Arrays.asList(requiredDocumentTypes2));
                    }
                }
                singleCategory = new DocumentCategoryData(
                        documentCategoryCode, "", "", requiredDocumentTypesList);
            }
        } else if (this.requiredDocument == null) {
            List<DocumentCategoryData> documentCategories2 = documentCategoryLoader.listDocumentCategories();
            if (documentCategories2.size() == 1) {
                singleCategory = documentCategories2.get(0);
            }
        }

        if (singleCategory != null) {
            onDocumentCategorySelected(singleCategory);
        } else {
            switchFragment(
                    DocumentCategoriesFragment.Companion.newInstance(documentCategories),
                    true, true
            );
        }
    }

    /**
     * Types on the required document win over the argument, and an empty array counts as null.
     * Exactly one type is loaded and selected at once, skipping the screen. For example, no
     * required types plus a category giving ["A","B"] shows a list of those two, while ["A"] alone
     * selects A directly.
     */
    private void showDocumentTypeFragment(final String[] requiredDocumentTypes_) {
        String[] requiredDocumentTypes =
                this.requiredDocument == null ? null
                        : this.requiredDocument.getDocumentTypes();
        if ((requiredDocumentTypes == null) || (requiredDocumentTypes.length < 1)) {
            requiredDocumentTypes = ((requiredDocumentTypes_ == null)
                    || (requiredDocumentTypes_.length <= 0)) ? null
                    : requiredDocumentTypes_;
        }

        if ((requiredDocumentTypes != null) && (requiredDocumentTypes.length == 1)) {
            DocumentTypeLoader documentTypeLoader = new DocumentTypeLoader();
            DocumentTypeData documentTypeData = documentTypeLoader.read(requiredDocumentTypes[0]);
            onDocumentTypeSelected(documentTypeData);
        } else {
            switchFragment(
                    DocumentTypeFragment.Companion.newInstance(requiredDocumentTypes, caseType),
                    true, true);
        }
    }

    /**
     * Keeps the type for the photo screen and the upload header, then moves on to choosing the
     * upload method.
     */
    @Override
    public void onDocumentTypeSelected(final DocumentTypeData documentType) {
        this.documentType = documentType;
        selectUploadMethod();
    }

    /**
     * The tutorial lives in its own frame on top of the flow. content_frame is hidden when the
     * slide-in starts, and onBackPressed and onTutorialOver reverse that swap. This uses commit(),
     * unlike switchFragment, so it throws if called after the state is saved.
     */
    @Override
    public void displayTutorialScreen() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.tutorial_frame, new UploadsTutorialFragment());
        fragmentTransaction.commit();

        ViewUtil.moveViewOnScreen(this, false, findViewById(R.id.tutorial_frame),
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                        findViewById(R.id.content_frame).setVisibility(View.GONE);
                        findViewById(R.id.tutorial_frame).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        // Do nothing
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                        // Do nothing
                    }
                });
    }

    /**
     * After the title changes, a window-state-changed accessibility event is sent so that screen
     * readers announce the new title.
     */
    @Override
    public void setTitle(final CharSequence title) {
        super.setTitle(title);
        getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    @Override
    public void onDocumentTypeFragmentLoad() {
        setTitle(R.string.document_type_title);
    }

    /**
     * Needs write storage permission first; without it, the request is made and
     * onRequestPermissionsResult calls this again once it is granted. With permission, a preset
     * method action is used directly; otherwise the dialog is shown and the choice comes back
     * through the "uploadMethodSelected" receiver.
     */
    private void selectUploadMethod() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_PERMISSION);
        } else {
            Intent incomingIntent = getIntent();
            String uploadMethodAction = incomingIntent.getStringExtra(UPLOAD_METHOD_ACTION);
            if (StringUtil.isNullOrEmpty(uploadMethodAction)) {
                UploadMethodsDialogFragment uploadMethodsDialogFragment =
                        UploadMethodsDialogFragment.Companion.newInstance(documentType);
                uploadMethodsDialogFragment.show(getSupportFragmentManager(), null);
            } else {
                initialUploadMethod = uploadMethodAction;
                onUploadMethodSelected(this);
            }
        }
    }

    /**
     * The method and required-document receivers are active only between onStart and onStop, so
     * broadcasts sent while the activity is stopped are lost. The configuration receiver, by
     * contrast, lives from onCreate to onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        final LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(this);
        final IntentFilter uploadMethodFilter = new IntentFilter("uploadMethodSelected");
        localBroadcastManager.registerReceiver(uploadMethodReceiver, uploadMethodFilter);

        final IntentFilter requiredDocumentsLoadedFilter =
                new IntentFilter("RequiredDocumentsLoaded");
        localBroadcastManager.registerReceiver(
                requiredDocumentsLoadedReceiver, requiredDocumentsLoadedFilter);
    }

    @Override
    public void onStop() {
        final LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(uploadMethodReceiver);
        localBroadcastManager.unregisterReceiver(requiredDocumentsLoadedReceiver);
        super.onStop();
    }

    /**
     * Takes the chosen method from the "uploadMethod" extra and continues with the context the
     * broadcast delivered.
     */
    private final BroadcastReceiver uploadMethodReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initialUploadMethod = intent.getStringExtra("uploadMethod");
            onUploadMethodSelected(context);
        }
    };

    /**
     * When upload() reloads required documents instead of exiting, this receiver finishes the flow
     * as a success once "RequiredDocumentsLoaded" arrives.
     */
    private final BroadcastReceiver requiredDocumentsLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            exitScreen(true);
        }
    };

    /**
     * Returns early if the photo screen is already current, so a repeated selection does not stack
     * a second one. A null method does nothing. The tutorial appears only for "TAKE_A_PHOTO" when
     * it has not been seen yet; every other case opens the photo screen with animation.
     */
    private void onUploadMethodSelected(final Context context) {
        CitizenSharedPreferences sharedPreferences =
                new CitizenSharedPreferences(context);
        boolean tutorialSeen = sharedPreferences.isPhotoTutorialSeen();
        Fragment currentFragment = getCurrentFragment();

        if (currentFragment instanceof UploadPhotoFragment) {
            return;
        }

        if (initialUploadMethod != null) {
            // The double negative means the tutorial branch below needs the take-photo method and
            // an unseen tutorial.
            boolean notTakePhoto =
                    !initialUploadMethod.equals("TAKE_A_PHOTO");

            if (!tutorialSeen && !notTakePhoto) {
                displayTutorialScreen();
            } else {
                switchFragment(
                        UploadPhotoFragment.newInstance(
                                documentType, initialUploadMethod, new Bundle()
                        ),
                        true, true
                );
            }
        }
    }

    /**
     * A hidden content_frame means the tutorial is showing. Back then slides the tutorial away and
     * restores the title of the screen underneath, rather than popping the back stack. Otherwise,
     * leaving the photo screen needs confirmation and every other screen goes back at once.
     */
    @Override
    public void onBackPressed() {
        final Fragment currentFragment = getCurrentFragment();
        if ((currentFragment != null) && findViewById(R.id.content_frame).getVisibility() == View.GONE) {
            ViewUtil.moveViewOffScreen(this, false, findViewById(R.id.tutorial_frame),
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(final Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(final Animation animation) {
                            findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
                            findViewById(R.id.tutorial_frame).setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(final Animation animation) {
                        }
                    });

            if ((currentFragment != null) && (currentFragment instanceof UploadPhotoFragment)) {
                UploadPhotoFragment uploadPhotoFragment = (UploadPhotoFragment) currentFragment;
                uploadPhotoFragment.displayUploadPhotoContainerView();
                setTitle(R.string.photo_title);
            } else {
                onDocumentTypeFragmentLoad();
            }
            return;
        }

        if ((currentFragment != null) && (currentFragment instanceof UploadPhotoFragment)) {
            showPhotoBackDialog();
        } else {
            forceBack();
        }
    }

    /**
     * The default back press pops the fragment back stack, or finishes when nothing is stacked,
     * and the slide-back transition is applied. When the stack count is 0 afterwards, popBackStack
     * and a second default back press run. IllegalStateException from the fragment manager is
     * logged instead of being thrown.
     */
    private void forceBack() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        try {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final int backStackCount = fragmentManager.getBackStackEntryCount();
            if (backStackCount == 0) {
                fragmentManager.popBackStack();
                super.onBackPressed();
            }
        } catch (IllegalStateException e) {
            LogUtil.error(getClass().getSimpleName(), e);
        }
    }

    /**
     * Returns the fragment in content_frame, or null before the first switch.
     */
    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Yes goes back through forceBack; No only closes the dialog.
     */
    private void showPhotoBackDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.photo_back_alert_message);
        dialogBuilder.setPositiveButton(getString(R.string.common_label_yes),
                (dialog, which) -> forceBack());
        dialogBuilder.setNegativeButton(R.string.common_label_no,
                (dialog, which) -> {
                    // Do nothing
                });
        dialogBuilder.create().show();
    }

    /**
     * Clears the photo screen's cached photos before leaving it.
     */
    @Override
    public void goBack() {
        clearCachedData();
        forceBack();
    }

    /**
     * Returns true only when the configured upload methods include "TAKE_A_PHOTO" and the tutorial
     * has not been seen.
     */
    @Override
    public boolean showTutorialIfRequired() {
        CitizenSharedPreferences sharedPreferences =
                new CitizenSharedPreferences(this);
        boolean tutorialSeen = sharedPreferences.isPhotoTutorialSeen();

        return new CitizenSharedPreferences(this).getUploadMethods()
                .contains("TAKE_A_PHOTO") && !tutorialSeen;
    }

    /**
     * Uses the same online-or-local-data test as loadData; false comes with an offline toast, so
     * the caller can hold the upload back.
     */
    @Override
    public boolean onPreUpload() {
        boolean isConnected = ConnectionUtil.getInstance().isOnline() || BootstrapProperties.getInstance().useLocalData();
        if (!isConnected) {
            Toast.makeText(this, R.string.uploads_offline_error, Toast.LENGTH_LONG).show();
        }
        return isConnected;
    }

    /**
     * Only the photo screen holds cached photos, so any other current fragment leaves nothing to
     * clear.
     */
    private void clearCachedData() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof UploadPhotoFragment) {
            UploadPhotoFragment uploadPhotoFragment = (UploadPhotoFragment) currentFragment;
            uploadPhotoFragment.clearCachedPhotos();
        }
    }

    /**
     * Records a finished upload and closes the screen. The upload count goes up only for the first
     * upload in a session; for example, two uploads in one session raise it by 1. When exitScreen
     * passes an empty Bundle, getString gives null and getLong gives 0, so the record has a null
     * document type and a time of 0 ms.
     */
    @Override
    public void onUploadComplete(final Bundle bundle) {
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(this);
        preferences.setPhotoTutorialSeen();
        preferences.setDisclaimerSeen();
        if (!preferences.hasUploadForSession()) {
            preferences.incrementUploadCount();
        }
        preferences.setUploadForSession();

        String documentType = bundle.getString("documentType");
        long uploadDateTime = bundle.getLong("uploadDateTime");
        // An empty birth date gives an empty age. Otherwise the date must parse as yyyy-MM-dd, or
        // the parser throws here.
        String age = StringUtil.isNullOrEmpty(dateOfBirth) ? "" : Integer.toString(
                DateUtil.calculateAge(DateTimeFormat
                        .forPattern("yyyy-MM-dd")
                        .parseLocalDate(dateOfBirth)
                        .toDate()));
        String reference = uploadReport == null ? caseReference : uploadReport.getReference();
        String type = uploadReport == null ? caseType : uploadReport.getRawType();
        UploadData uploadData = new UploadData(
                new Date(uploadDateTime), documentType, clientName, age, type,
                relatedCaseType, reference
        );
        citizenDataAccess.saveUpload(uploadData);

        // When configured, force the uploads list to refresh the next time it is shown
        if (preferences.isRefreshUploadsAfterUpload()) {
            preferences.setForceUploadsRefresh(true);
        }

        // The result is set before finish so the fragment that launched for a result receives
        // RESULT_OK.
        setResult(RESULT_OK);
        clearCachedData();
        preferences.incrementScreenCount();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Starts the three-stage upload. For example, with 3 photos the counter starts at 3, the
     * header answer sends photos numbered 1 to 3, each answer with JSON brings the counter down to
     * 2, 1 and then 0, and at 0 the completion request is sent with the same transaction ID. The
     * call returns at once because every request is asynchronous.
     */
    @Override
    public void upload(final List<DocumentPhoto> documentPhotos, final Bundle bundle) {
        cancelUpload = false;
        picturesToUpload = documentPhotos.size();

        final DocumentUploadProgressListener uploadProgressListener =
                new DocumentUploadProgressListener(this);

        // Counts as success only when the JSON has "success" set to true. If the app menu holds
        // REQUIRED_DOCUMENTS, it reloads them and returns, leaving the exit to the
        // required-documents receiver; every other case exits here with the success flag.
        final ServerResponse completeUploadResponse = serverResponse -> {
            JSONObject jsonResponse = serverResponse.getJsonResponse();
            boolean isSuccess = ((jsonResponse != null)
                    && jsonResponse.optBoolean("success", false));
            if (isSuccess) {
                CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(this);
                sharedPreferences.incrementScreenCount();
                citizenDataAccess.resetDashboardIfRequired();

                List<JSONMenu> appMenus = sharedPreferences.getAppMenus();
                boolean hasRequiredDocs = false;
                for (JSONMenu jsonMenu : appMenus) {
                    if ("REQUIRED_DOCUMENTS".equals(jsonMenu.getMenuItemID())) {
                        hasRequiredDocs = true;
                        break;
                    }
                }

                if (hasRequiredDocs) {
                    citizenDataAccess.loadRequiredDocuments(true, null);
                    return;
                }
            }

            exitScreen(isSuccess);
        };

        // An answer with no JSON reports failure to the photo screen and leaves the counter
        // untouched, so no completion request follows. Cancelled answers are dropped before they
        // are counted.
        ServerResponse uploadDocumentResponse = serverResponse -> {
            if (serverResponse.getJsonResponse() == null) {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof UploadPhotoFragment) {
                    ((UploadPhotoFragment) currentFragment).onUploadComplete(false);
                }
            } else {
                if (cancelUpload) {
                    return;
                }

                picturesToUpload--;

                if (picturesToUpload == 0) {
                    // Tells the progress dialog, through a local broadcast, that all photos are
                    // sent, before the completion request goes out.
                    Intent progressBroadcastIntent = UploadProgressDialog
                            .updateBroadcastIntent(2, 0);

                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                            .getInstance(this);

                    localBroadcastManager.sendBroadcast(progressBroadcastIntent);
                    new CitizenServerRequestUtil(this, completeUploadResponse, null,
                            HTTPExecutionMode.ASYNCHRONOUS).completeUpload(transactionID);
                }
            }
        };

        // Built from the fields the earlier screens filled; any that were never chosen are sent as
        // null.
        JSONUploadHeaderRequest jsonUploadHeaderRequest = new JSONUploadHeaderRequest();
        jsonUploadHeaderRequest.setCaseID(caseID);
        jsonUploadHeaderRequest.setRelatedCaseType(relatedCaseType);
        jsonUploadHeaderRequest.setCaseType(caseType);
        jsonUploadHeaderRequest.setClientID(clientID);
        jsonUploadHeaderRequest.setCaseReference(caseReference);
        jsonUploadHeaderRequest.setClientDOB(dateOfBirth);
        jsonUploadHeaderRequest.setClientName(clientName);
        jsonUploadHeaderRequest.setDocumentType(documentType.getCode());
        jsonUploadHeaderRequest.setTotalImages(documentPhotos.size());
        if (requiredDocument != null) {
            jsonUploadHeaderRequest.setRequiredDocumentID(requiredDocument.getRequiredDocumentID());
        }
        // Runs after the case fields are set, so a chosen report's reference replaces the case
        // reference.
        if (uploadReport != null) {
            jsonUploadHeaderRequest.setReportID(uploadReport.getReportID());
            jsonUploadHeaderRequest.setReportType(uploadReport.getRawType());
            jsonUploadHeaderRequest.setCaseReference(uploadReport.getReference());
        }

        // Checks for cancellation first. A missing JSON answer reports failure to the photo
        // screen. Otherwise the transaction ID is stored; optString yields an empty string if the
        // key is absent. Then each photo is copied into a temp file through CipherUtil and sent
        // with its 1-based index.
        ServerResponse uploadHeaderResponse = serverResponse -> {
            if (cancelUpload) {
                return;
            }

            JSONObject jsonResponse = serverResponse.getJsonResponse();
            if (jsonResponse == null) {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof UploadPhotoFragment) {
                    ((UploadPhotoFragment) currentFragment).onUploadComplete(false);
                }
            } else {
                transactionID = jsonResponse.optString(TRANSACTION_ID);
                CitizenServerRequestUtil citizenServerRequestUtil =
                        new CitizenServerRequestUtil(this, uploadDocumentResponse,
                                null, HTTPExecutionMode.ASYNCHRONOUS);

                // Bounded by the counter set in upload(); the size check guards against the list
                // and the counter disagreeing.
                for (int i = 0; i < picturesToUpload; i++) {
                    try {
                        if (i < documentPhotos.size()) {
                            // One request helper is reused and re-initialised before each photo
                            // request.
                            citizenServerRequestUtil.init(this,
                                    uploadDocumentResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
                            Uri decryptedUploadPhotoUri = documentPhotos.get(i).getPhotoUri();
                            File internalTempFile =
                                    SelfServiceFileCacheUtil.getInstance()
                                            .saveInternalFile(
                                                    "uploadPhotos",
                                                    null,
                                                    null,
                                                    true);

                            InputStream decryptedUploadPhotoInputStream =
                                    getContentResolver().openInputStream(decryptedUploadPhotoUri);

                            OutputStream encryptedUploadPhotoOutputStream = getContentResolver().
                                    openOutputStream(Uri.fromFile(internalTempFile));

                            // Write a decrypted copy of the cached photo into the temp file that gets sent
                            CipherUtil.getInstance().decryptStream(decryptedUploadPhotoInputStream,
                                    encryptedUploadPhotoOutputStream, null);

                            citizenServerRequestUtil
                                    .sendUploadDocumentsRequest(Uri.fromFile(internalTempFile), (i + 1), transactionID, uploadProgressListener,
                                            documentPhotos.get(i).getFileName(), documentPhotos.get(i).getMimeType());
                        }
                    }
                    catch(IOException e){
                        // A photo that cannot be read is logged and reported to the photo fragment
                        // as a failed upload, and the loop goes on to the next one.
                        LogUtil.error(getClass().getSimpleName(), "Failed to open bitmap file", e);
                        Fragment currentFragment = getCurrentFragment();
                        if (currentFragment instanceof UploadPhotoFragment) {
                            ((UploadPhotoFragment) currentFragment).onUploadComplete(false);
                        }
                    }
                }
            }
        };

        // The header request starts the whole chain; every later request is sent from inside the
        // response handlers above.
        CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(this,
                uploadHeaderResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        citizenServerRequestUtil.sendUploadHeaderRequest(jsonUploadHeaderRequest);
    }

    /**
     * With the photo screen current, the result goes to that screen; otherwise onUploadComplete
     * runs directly with an empty Bundle.
     */
    private void exitScreen(final boolean isSuccess) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof UploadPhotoFragment) {
            ((UploadPhotoFragment) currentFragment).onUploadComplete(isSuccess);
        } else {
            onUploadComplete(new Bundle());
        }
    }

    /**
     * A client fills the client fields; any other container fills the case fields. If a required
     * document names a client among this case's children, that child is selected by recursion.
     * Otherwise, when clients are shown and the container has children, a single child is selected
     * automatically and several show the client list. Without children, the flow goes to reports
     * when enabled, or else to categories.
     */
    @Override
    public void onCaseSelected(final UploadDataContainer uploadDataContainer) {
        boolean isClient = uploadDataContainer.getType() == UploadDataContainer.Type.CLIENT;

        if (isClient) {
            clientID = uploadDataContainer.getID();
            UploadClientData uploadClientData = (UploadClientData) uploadDataContainer;
            dateOfBirth = uploadClientData.getDateOfBirth();
            clientName = uploadClientData.getClientName();
        } else {
            caseID = uploadDataContainer.getID();
            relatedCaseType = uploadDataContainer.getType().toString();
            caseType = uploadDataContainer.getCode();
            caseReference = uploadDataContainer.getUploadListReference();
        }
        final List<? extends UploadDataContainer> children = uploadDataContainer.listChildren();

        String requiredDocumentsClientID = requiredDocument == null ? null
                : requiredDocument.getClientID();
        if (!isClient && !StringUtil.isNullOrEmpty(requiredDocumentsClientID) &&
                (children != null)) {

            for (UploadDataContainer container : children) {
                if (container.getID().equals(requiredDocumentsClientID)) {
                    onCaseSelected(container);
                    return;
                }
            }
        }

        // A null child list counts as zero, so the flow falls through to reports or categories.
        int numChildren = children == null ? 0 : children.size();

        CitizenSharedPreferences prefs = new CitizenSharedPreferences(this);
        if (prefs.showUploadClients() && (numChildren > 0)) {
            if (numChildren == 1) {
                onCaseSelected(children.get(0));
            } else {
                showClientFragment(uploadDataContainer);
            }
        } else if (sharedPreferences.showUploadReports()) {
            final UploadReportFragment uploadReportFragment = new UploadReportFragment();
            switchFragment(uploadReportFragment, true, true);
        } else {
            showDocumentCategoryFragment();
        }
    }

    /**
     * Shows the client list for the selected case, with the same animation and back-stack
     * behaviour as the other steps.
     */
    private void showClientFragment(final UploadDataContainer uploadDataContainer) {
        UploadCasesFragment uploadCasesFragment =
                UploadCasesFragment.newInstance(uploadDataContainer);
        switchFragment(uploadCasesFragment, true, true);
    }

    /**
     * The layout must contain the content, progress, toolbar and frame ids that onCreate and the
     * other methods look up.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.activity_uploads;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return findViewById(R.id.activity_uploads_coordinator_layout);
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public boolean pauseTimerOnSelectFile() {
        return false;
    }

    /**
     * Cancels the in-flight header, contents and completion requests by tag. The flag also makes
     * any answer that still arrives get ignored.
     */
    @Override
    public void cancelUpload() {
        NetworkRequestManager.getInstance().cancelRequestsWithTags(
                "uploadDocumentHeader",
                "uploadDocumentContents",
                "completeUpload");
        cancelUpload = true;
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE in the storage request is acted on. A grant re-runs
     * selectUploadMethod after 200 ms through a Handler; a denial shows a toast and the flow stays
     * where it was. Empty result arrays do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int result = grantResults[i];
                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            final UploadsActivity activity = UploadsActivity.this;
                            new Handler().postDelayed(() -> activity.selectUploadMethod(), FRAGMENT_LOAD_DELAY);
                        } else {
                            Toast.makeText(UploadsActivity.this, R.string.error_uploads_denied_storage,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }

        }
    }

    /**
     * First screen after the disclaimer, in order of priority: cases, reports, categories, then
     * document types.
     */
    private Fragment getPostDisclaimerFragment() {
        return sharedPreferences.showUploadCases() ? new UploadCasesFragment()
                : sharedPreferences.showUploadReports() ? new UploadReportFragment()
                : documentCategoryLoader.getShouldShowDocumentCategoriesScreen()
                ? new DocumentCategoriesFragment() : new DocumentTypeFragment();
    }

    @Override
    public void onDisclaimerButtonClick() {
        onAfterDisclaimer(true);
    }

    /**
     * With a required-document case ID, the stored upload cases are searched, and each container
     * with that ID is passed to onCaseSelected. If none matches, the ID is still kept as caseID
     * and the normal first screen is shown. A JSONException from reading the cases becomes a
     * RuntimeException.
     */
    private void onAfterDisclaimer(final boolean animate) {
        final String requiredDocumentCaseID = this.requiredDocument == null ? null
                : this.requiredDocument.getCaseID();
        if (!StringUtil.isNullOrEmpty(requiredDocumentCaseID)) {
            try {
                List<UploadDataContainer> caseRecords = (new CitizenSharedPreferences(this)).listUploadCases();
                boolean isFound = false;
                for (UploadDataContainer container : caseRecords) {
                    if (container.getID().equals(requiredDocumentCaseID)) {
                        onCaseSelected(container);
                        isFound = true;
                    }
                }

                if (!isFound) {
                    this.caseID = requiredDocumentCaseID;
                    switchFragment(getPostDisclaimerFragment(), animate, true);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            switchFragment(getPostDisclaimerFragment(), animate, true);
        }
    }

    /**
     * The title changes only when the header string resource is non-empty.
     */
    @Override
    public void onDisclaimerLoaded() {
        String disclaimerLabel = getString(R.string.disclaimer_label_disclaimerHeader);
        if (!StringUtil.isNullOrEmpty(disclaimerLabel)) {
            setTitle(disclaimerLabel);
        }
    }

    /**
     * Like switchFragment, but it always adds to the back stack, uses slide-from-bottom and fade
     * animations, and sends no analytics event.
     */
    @Override
    public void showHelpScreen(String helpTitle, String helpContent) {
        UploadDocumentInfoFragment uploadDocumentInfoFragment =
                UploadDocumentInfoFragment.Companion.newInstance(helpContent, helpTitle);

        if (content != null && content.getVisibility() != View.VISIBLE) {
            content.setVisibility(View.VISIBLE);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        int slideInBottom = R.anim.slide_in_bottom;
        int fadeOut = R.anim.fade_out;
        int fadeIn = R.anim.fade_in;
        int slideOutBottom = R.anim.slide_out_bottom;

        fragmentTransaction.setCustomAnimations(slideInBottom, fadeOut, fadeIn, slideOutBottom);
        fragmentTransaction.replace(R.id.content_frame, uploadDocumentInfoFragment);

        fragmentTransaction.addToBackStack(uploadDocumentInfoFragment.getClass().getSimpleName());

        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onScreenExit() {
        setEnteringNewScreen(true);
    }

    /**
     * Keeps the report for the header and the record, then continues to category selection.
     */
    @Override
    public void onUploadReportSelected(UploadReport uploadReport) {
        this.uploadReport = uploadReport;
        showDocumentCategoryFragment();
    }

    /**
     * Converts the category's type list to an array; types listed on a required document still
     * take precedence inside showDocumentTypeFragment.
     */
    @Override
    public void onDocumentCategorySelected(DocumentCategoryData documentCategory) {
        List<String> docTypes = documentCategory.getDocumentTypes();
        String[] requiredDocTypes = new String[docTypes.size()];
        docTypes.toArray(requiredDocTypes);
        showDocumentTypeFragment(requiredDocTypes);
    }

    @Override
    public boolean shouldShowRatingOnComplete() {
        return false;
    }

    @Override
    public void onDocumentCategoryFragmentLoad() {
        setTitle(R.string.document_category_title);
    }

    /**
     * Only a dismissed error from loading the upload configuration closes the screen, because
     * nothing can be shown without that configuration.
     */
    @Override
    protected void onServerErrorDismissed(final String action) {
        if ("getUploadsConfiguration".equals(action)) {
            finish();
        }
    }
}
