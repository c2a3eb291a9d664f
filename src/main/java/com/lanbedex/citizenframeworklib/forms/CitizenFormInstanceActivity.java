/*
 * Hosts one stored citizen form instance inside a FormInstanceFragment and drives it from loading
 * to submission or deletion. onCreate reads the instance by internal ID on an IO thread and
 * installs the fragment, then asks CitizenFormsViewModel to pre-load data; that step's events lead
 * to preloadComplete and the fragment's loadForm and showForm. Saves made by the fragment come
 * back through savingComplete, which submits a completed form by its type (APPLICATION, REPORT,
 * otherwise FORM), sends an in-progress save to the server, or leaves it on the device, depending
 * on shared preferences. Server replies arrive in ServerResponse lambdas that update the local
 * database, record a SubmittedForm and replace the fragment's view with a submitted screen. The
 * citizenFormInstance field is shared by many methods and must be loaded before menus, saves or
 * the back button act on it; delete confirmations arrive as local broadcasts only between onStart
 * and onStop.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.applications.JSONSubmitCSEApplicationRequest;
import com.lanbedex.citizenframeworklib.applications.JSONSubmitCitizenFormRequest;
import com.lanbedex.citizenframeworklib.applications.JSONSubmitReportRequest;
import com.lanbedex.citizenframeworklib.applications.JSONSubmittedForm;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstanceDao;
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.ProgramsLoader;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.DeleteFormActionable;
import com.lanbedex.dm.framework.forms.SaveFormListener;
import com.lanbedex.dm.framework.forms.SaveFormResult;
import com.lanbedex.dm.framework.forms.callouts.CallOutErrorHandler;
import com.lanbedex.dm.framework.interfaces.OptionsMenuContainer;
import com.lanbedex.dm.framework.json.JSONDate;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.ClickChecker;
import com.lanbedex.dm.framework.ui.activities.FormInstanceActivity;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.application.Collect;
import org.raltalor.collect.android.exception.JavaRosaException;
import org.raltalor.collect.android.listeners.AdvanceToNextListener;
import org.raltalor.collect.android.logic.FormController;
import org.raltalor.collect.android.views.ODKView;
import org.w3c.dom.Element;

/**
 * This screen is used to display blank and existing forms. Forms are displayed using a {@link FormInstanceFragment}.
 */
public class CitizenFormInstanceActivity extends BaseSelfServiceActivity implements SaveFormListener, DeleteFormActionable,
        AdvanceToNextListener, FormInstanceFragment.OnPageChangeListener, FormInstanceFragment.FormsExternalDataProvider,
        FormInstanceFragment.FormInstanceProvider, CallOutErrorHandler, OptionsMenuContainer {

    /**
     * These type strings are compared with CaseFormType.getType(). They choose the request class,
     * the preference that decides on-device saving, and the dialog and button labels. In
     * savingComplete and the delete receiver, any type other than APPLICATION or REPORT takes the
     * FORM branch. The switch statements in the screen builders and in onBackPressed throw for an
     * unknown type.
     */
    public static final String TYPE_APPLICATION = "APPLICATION";
    public static final String TYPE_FORM = "FORM";
    public static final String TYPE_REPORT = "REPORT";
    // Extras.
    private static final String NEW_FORM = "newForm";
    /**
     * Intent extra with the text that showProgress displays at the very start of onCreate, before
     * injection and before the instance is loaded.
     */
    private static final String LOADING_MESSAGE = "loadingMessage";
    /**
     * Bundle key for previousImageID. onSaveInstanceState writes it, and onCreate reads it back
     * with -1 as the default when the activity was not recreated.
     */
    private static final String PREVIOUS_IMAGE_ID = "previousImageID";
    /**
     * Prefix of the analytics event logged when a completed form is saved. The case form type name
     * is appended, so a type named "Permit" logs "FormCompleted_Permit".
     */
    private static final String Form_Completed = "FormCompleted_";
    /**
     * Holds the simple name of FormInstanceActivity, not of this class. It serves as a log tag and
     * as the prefix of FORM_DELETE_REQUEST_CODE.
     */
    private static final String CLASS_SIMPLE_NAME = FormInstanceActivity.class.getSimpleName();
    //Enum like constants for different actions on the form.
    private static final String FORM_ACTION_CANCEL = "CANCEL";
    /**
     * Action IDs carried by the FormAction entries that onBackPressed passes to
     * ExitDialogFragment. The list is always built in the order SAVE, DISCARD (new instances
     * only), SUBMIT (only when canSubmit is "yes"), CANCEL.
     */
    static final String FORM_ACTION_DISCARD = "DISCARD";
    static final String FORM_ACTION_SAVE = "SAVE";
    static final String FORM_ACTION_SUBMIT = "SUBMIT";
    /**
     * Request code that the delete confirmation broadcast must carry in its "alertRequestCode"
     * extra. formAlertChoiceReceiver ignores choices that carry any other code.
     */
    public static final String FORM_DELETE_REQUEST_CODE = CLASS_SIMPLE_NAME + "_delete";
    /**
     * Intent extra with the CitizenFormInstance internal ID. loadCitizenFormInstance reads it with
     * -1 as the default when the extra is absent.
     */
    private static final String INTERNAL_FORM_INSTANCE_ID_PARAM = "internalCaseFormInstanceID";
    /**
     * Consulted in onCompleteClick after the buttons are disabled. When canClickCheck returns
     * false, saveDataToDB is not issued for that tap.
     */
    private final ClickChecker clickChecker = new ClickChecker();
    /**
     * The injected fields are null until citizenComponent.inject(this) runs in onCreate. Nothing
     * that uses them may run earlier in onCreate; showProgress is called first because it touches
     * only views.
     */
    @Inject
    AnalyticsTracker analyticsTracker;
    @Inject
    CitizenDataAccess citizenDataAccess;
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    CitizenSharedPreferences sharedPreferences;
    @Inject
    CitizenServerRequestUtil serverRequestUtil;
    private CitizenFormInstance citizenFormInstance;
    // Temporarily save previousImageID over orientation swap
    private volatile int previousImageID = -1;
    // Custom success message from server (this is the real success message not the generic "Thank you")
    private String customSubmitSuccessMessage = null;
    // Toolbar.
    private Toolbar toolbar;
    // Pdf menu item.
    private MenuItem pdfItem;
    // ViewModel.
    private CitizenFormsViewModel viewModel;
    // Progress.
    private ProgressBar progressBar;
    /**
     * Both progress views are looked up lazily by getProgressBar and getProgressDescriptionView.
     * This lets showProgress run at the top of onCreate without a separate setup step.
     */
    private TextView progressDescriptionView;
    // In progress API call response handlers
    private final ServerResponse inProgressFormResponse = (result) -> {
        JSONObject jsonResponse = result.getJsonResponse();
        if (result.isSuccess()) {
            // Update the citizenFormInstance locally
            CaseFormType caseFormType = getCaseFormType();
            // Write the SOR Instance id to local database
            viewModel.onFormSaveResult(jsonResponse, citizenFormInstance, caseFormType);

            // Must follow onFormSaveResult so that the row written includes whatever that call set
            // on the instance.
            citizenDataAccess.updateInProgressForm(citizenFormInstance);

            // The overridden finish also plays the slide-out transition.
            this.finish();
        } else if (!result.isUserError() && !StringUtil.isNullOrEmpty(result.getErrorMessage())) {
            String errorMessage = result.getErrorMessage();

            new AlertUtil().showNotificationAlert(this, errorMessage, getString(R.string.ok));
        }
    };
    /**
     * Handles the reply to a server delete sent from formAlertChoiceReceiver. The local copy is
     * removed through deleteForm only when the call succeeded and the reply had a JSON body.
     */
    private final ServerResponse inProgressFormDeleteResponse = (result) -> {
        JSONObject jsonResponse = result.getJsonResponse();
        if (result.isSuccess()) {
            if (jsonResponse != null) {
                deleteForm();
            } else if (!result.isUserError() && !StringUtil.isNullOrEmpty(result.getErrorMessage())) {
                String errorMessage = result.getErrorMessage();

                new AlertUtil().showNotificationAlert(this, errorMessage, getString(R.string.ok));
            }
        }
    };
    /**
     * Built from the submit reply in onSubmitResult. Its document indicator decides whether the
     * PDF menu item and the download button on the submitted screen appear, and it is the argument
     * passed to viewModel.downloadDocument.
     */
    private SubmittedForm submittedForm;
    /**
     * Broadcast receiver to handle alert choices (for now to handle delete confirmations).
     */
    private final BroadcastReceiver formAlertChoiceReceiver = new BroadcastReceiver() {
        // Registered in onStart and unregistered in onStop for the "broadcastAlertChoice" action,
        // so a choice broadcast while the activity is stopped is not handled. Only a positive
        // answer to the delete alert acts; a negative answer, or a missing positiveButton extra,
        // leaves the form untouched.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getStringExtra("alertRequestCode").equals(FORM_DELETE_REQUEST_CODE)) {
                if (intent.getBooleanExtra("positiveButton", false)) {
                    //User has confirmed the delete
                    if (!CitizenFormInstanceActivity.this.useLocalForms() && !StringUtil.isNullOrEmpty(citizenFormInstance.getSORCaseFormInstanceID())) {
                        // This branch runs when the type is not kept on the device and the
                        // instance already has a server ID. The server copy is deleted first, and
                        // the local delete waits for inProgressFormDeleteResponse; in every other
                        // case the local copy is deleted at once. A REPORT with a server ID always
                        // takes this path, because useLocalForms is false for reports.
                        String type = getCaseFormType().getType();
                        String SORFormID = null;
                        String SORApplicationID = null;
                        String SORReportID = null;

                        // Exactly one of the three IDs is filled, chosen by type; the request
                        // carries the other two as null.
                        if (TYPE_APPLICATION.equals(type)) {
                            SORApplicationID = citizenFormInstance.getSORCaseFormInstanceID();
                        } else if (TYPE_REPORT.equals(type)) {
                            SORReportID = citizenFormInstance.getSORCaseFormInstanceID();
                        } else {
                            SORFormID = citizenFormInstance.getSORCaseFormInstanceID();
                        }

                        JSONDeleteFormRequest request = new JSONDeleteFormRequest(SORFormID, SORApplicationID, SORReportID);

                        // init binds the delete reply handler, with no progress bar, before the
                        // request is sent. The type string goes along with the request so the util
                        // can pick its endpoint.
                        serverRequestUtil.init(CitizenFormInstanceActivity.this, inProgressFormDeleteResponse, null, HTTPExecutionMode.ASYNCHRONOUS);

                        serverRequestUtil.sendDeleteFormRequest(request, type);

                    } else {
                        deleteForm();
                    }
                }
            }
        }
    };

    // Common response handler method to register instance in server
    private final ServerResponse submitApplicationResponse = (result) -> onSubmitResult(result, TYPE_APPLICATION);
    // Common response handler method to register instance in server
    private final ServerResponse submitFormResponse = (result) -> onSubmitResult(result, TYPE_FORM);
    // Common response handler method to register instance in server
    private final ServerResponse submitReportResponse = (result) -> onSubmitResult(result, TYPE_REPORT);

    /**
     * Use this method to instantiate an instance of this activity and set the required extras to be passed to the activity.
     *
     * @param activity          The activity context.
     * @param citizenFormInstance The citizen form instance to display
     * @param newForm           true if the form is brand new - no data in it yet, false if it is an existing form.
     * @param loadingMessage    Any message to be displayed while form is being pre-populated.
     */
    public static void launchActivity(final Activity activity, final CitizenFormInstance citizenFormInstance,
                                      final boolean newForm, final String loadingMessage) {
        // Only the internal ID travels in the intent; the activity reads the instance back from
        // CitizenFormInstanceDao in loadCitizenFormInstance.
        Intent intent = new Intent(activity, CitizenFormInstanceActivity.class);
        intent.putExtra(INTERNAL_FORM_INSTANCE_ID_PARAM, citizenFormInstance.getInternalID());
        intent.putExtra(NEW_FORM, newForm);
        intent.putExtra(LOADING_MESSAGE, loadingMessage);

        ViewUtil.startActivity(activity, intent, true);
    }

    /**
     * Startup order: show progress, inject, build the view model and its observers, set the
     * toolbar, then load the instance off the main thread. The fragment and the pre-load are
     * created only on a fresh start, not after a configuration change.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress views are hidden only by hideProgress, which the getDownloadInProgress
        // observer calls when its value is null or false.
        showProgress(getIntent().getStringExtra(LOADING_MESSAGE));
        final boolean isNewForm = getIntent().getBooleanExtra(NEW_FORM, false);

        // Injection must come before any use of analyticsTracker, citizenDataAccess,
        // fileCacheUtil, sharedPreferences or serverRequestUtil, including inside the observers
        // registered below.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        // Only previousImageID is restored here. The fragment itself is restored by the fragment
        // manager, which is why a new fragment is created further down only when
        // savedInstanceState is null.
        if (savedInstanceState != null) {
            // Restore the previous image ID after a configuration change
            this.previousImageID = savedInstanceState.getInt(PREVIOUS_IMAGE_ID, -1);
        }

        CitizenFormsViewModel.Factory formsViewModelFactory = new CitizenFormsViewModel.Factory(getApplication());
        // Scoping the view model to this activity keeps the same instance across rotations, so the
        // pre-populated data and the initially-editable flag survive.
        viewModel = new ViewModelProvider(this, formsViewModelFactory).get(CitizenFormsViewModel.class);
        // When the view model reports a finished document download, the cached file is passed to
        // fileCacheUtil.shareInternalFile by its name, extension and title.
        viewModel.getOnDocumentDownloadedEvent().observe(this,  (file) -> {
            String fileName = file.getFileName();
            String extension = file.getExtension();
            String fileTitle = file.getFileTitle();

            fileCacheUtil.shareInternalFile(this, fileName, extension, fileTitle);
        });
        // A null value counts as not in progress and hides both progress views.
        viewModel.getDownloadInProgress().observe(this, (inProgress) -> {
            if (inProgress != null && inProgress) {
                // Start progress
                showProgress(null);
            } else {
                // Stop progress
                hideProgress();
            }
        });
        // A successful pre-load leads to preloadComplete, which ends with the fragment's loadForm.
        // A pre-load error is passed to the fragment through preloadError instead, and loadForm is
        // not called.
        viewModel.getOnPreloadEvent().observe(this, (v) -> preloadComplete());
        viewModel.getOnPreloadErrorEvent().observe(this, (alertData) -> {
            preloadError(alertData.getTitle(), alertData.getMessage());
        });
        // Other view model errors become a notification alert that shows their message and title
        // with the document-download confirm label.
        viewModel.getOnErrorEvent().observe(this, (alertData) ->
                new AlertUtil().showNotificationAlert(this, alertData.getMessage(),
                        alertData.getTitle(), getString(R.string.submitted_form_document_download_error_confirm), null));
        // Showing the form waits for the view model's post-load event, which is separate from the
        // loadForm call in preloadComplete.
        viewModel.getOnPostLoadCompleteEvent().observe(this, (v) -> getFormFragment().showForm());
        // A deletion started in deleteForm ends here, with the activity closing.
        viewModel.getOnFormDeletedEvent().observe(this, (v) -> finish());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is set up on the main thread before the background load posts setTitle to
        // it.
        setToolbarActionBack();

        // Load the form instance in the background
        final Handler handler = new Handler(Looper.getMainLooper());
        // The database read runs on DMExecutors.ioThread, but setTitle, the fragment transaction
        // and preLoad must run on the UI thread. The main-looper handler posts them back there.
        final CitizenFormInstanceActivity context = this;
        DMExecutors.ioThread(() -> {
            this.loadCitizenFormInstance();

            // If the instance cannot be read, no fragment is installed and the activity keeps only
            // its toolbar and the progress shown at startup.
            if (citizenFormInstance == null) {
                return;
            }

            // The related case form type and form instance are read inside Transaction.run on the
            // IO thread; only the results are posted to the UI.
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    final String formTitle = citizenFormInstance.getCaseFormType().getLocaleName();
                    final FormInstance formInstance = citizenFormInstance.getFormInstance();

                    handler.post(() -> {
                        // Set the toolbar
                        CitizenFormInstanceActivity.this.setTitle(formTitle);
                        // Set the fragment
                        if (savedInstanceState == null) {
                            // With a saved state, the restored fragment is reused, and neither a
                            // new fragment nor a second preLoad is started.
                            FormInstanceFragment.FormInstanceMode mode;
                            if (isNewForm) {
                                mode = FormInstanceFragment.FormInstanceMode.NEW;
                            } else {
                                mode = FormInstanceFragment.FormInstanceMode.EXISTING;
                            }

                            // The read-only argument is the inverse of isEditable, so an instance
                            // whose isEditable is false opens read-only. The listener set next is
                            // also reattached in onResume and cleared in onPause and onDestroy, so
                            // savingComplete reaches only a resumed activity.
                            FormInstanceFragment formInstanceFragment = FormInstanceFragment.newInstance(formInstance.getInternalID(),
                                    !citizenFormInstance.isEditable(), false, mode,
                                    true, true);
                            //CitizenFormInstanceActivity implements SaveFormListener, DeleteFormActionable
                            formInstanceFragment.setSaveFormListener(CitizenFormInstanceActivity.this);

                            // Replacing the content container makes this fragment the one that
                            // getCurrentFragment and getFormFragment return from then on.
                            CitizenFormInstanceActivity.this.getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.activity_form_instance_content, formInstanceFragment)
                                    .commit();

                            // Execute the pre-load
                            handler.postDelayed(() -> {
                                // commit applies the fragment transaction asynchronously. preLoad
                                // is posted 500 ms after it, and its result handlers find the
                                // fragment through getFormFragment.
                                viewModel.preLoad(context, citizenFormInstance, isNewForm);
                            }, 500);
                        }
                    });
                }
            });
        });
    }

    /**
     * Builds the string property map the fragment needs before loadForm. The server instance ID
     * goes in under "instanceSORID" when present, then every pre-populated property is added.
     * Because the pre-populated properties are added later, a pre-populated key named
     * "instanceSORID" overwrites the first entry.
     */
    private void preloadComplete() {
        // Create a hash map with properties
        JSONObject prePopulatedProperties = viewModel.getPrePopulatedProperties();
        // A null result from the view model is treated as an empty set of properties, so the loop
        // below simply adds nothing.
        if (prePopulatedProperties == null) {
            prePopulatedProperties = new JSONObject();
        }

        final HashMap<String, String> propertiesMap = new HashMap<>();
        // citizenFormInstance is checked here because preloadComplete uses the field directly
        // rather than through getCaseFormType.
        final String instanceSORID = (citizenFormInstance != null) ? citizenFormInstance.getSORCaseFormInstanceID() : null;
        if (!StringUtil.isNullOrEmpty(instanceSORID)) {
            propertiesMap.put("instanceSORID", citizenFormInstance.getSORCaseFormInstanceID());
        }

        for (Iterator<String> iter = prePopulatedProperties.keys(); iter.hasNext(); ) {
            String key = iter.next();

            // A key whose value getString rejects is skipped silently and the load continues with
            // the remaining keys.
            try {
                String value =  prePopulatedProperties.getString(key);
                propertiesMap.put(key, value);
            } catch (Exception e) {
                // Ignore
            }
        }

        // This must happen before loading the form - so the its properties are available by the time the form is loaded
        getFormFragment().setFormProperties(propertiesMap);

        // This is the instance data that needs to be updated before the form is loaded
        if (getIntent().getBooleanExtra(NEW_FORM, false)) {
            // For a new form only, the pre-populated instance XML replaces the stored form data,
            // inside a transaction, before loadForm reads it. Existing forms keep their saved
            // data.
            String formData = viewModel.getPrePopulatedFormInstance();
            if (formData != null) {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        citizenFormInstance.getFormInstance().setFormData(formData);
                    }
                });
            }
        }

        // loadForm runs even when no properties or form data were pre-populated.
        getFormFragment().loadForm();
    }

    /**
     * Pre-load failures are handed to the fragment with their title and message; this path never
     * calls loadForm.
     */
    private void preloadError(final String title, String message) {
        getFormFragment().prePopulationError(title, message);
    }

    // Load the CaseFormInstance for the currently selected InternalCaseFormInstanceID
    private void loadCitizenFormInstance() {
        // After the first successful read, later calls, such as from onPrepareOptionsMenu, reuse
        // the same object without touching the database. A read that left the field null is tried
        // again on the next call.
        if (citizenFormInstance == null) {
            citizenFormInstance = Transaction.get(new Transaction.Getter<CitizenFormInstance>() {
                @Override
                public CitizenFormInstance get() throws SQLException {
                    CitizenFormInstanceDao dao = CitizenFormInstanceDao.getInstance();
                    if (dao == null) {
                        return null;
                    }
                    // With no extra, the fallback ID -1 is passed to dao.read.
                    return dao.read(getIntent().getLongExtra(INTERNAL_FORM_INSTANCE_ID_PARAM, -1));
                }

                @Override
                public void onException(final Exception e) {
                }
            });
        }

        // Set the initial editable status - to preserve it through screen rotates
        // as editable is false by the time the submitted screen is built
        if (citizenFormInstance != null) {
            viewModel.setInitiallyEditable(citizenFormInstance.isEditable());
        }
    }

    /**
     * Reattaches the listener that onPause cleared. On the first resume the fragment may still be
     * null, because it is added only after the background load, so the check is needed.
     */
    @Override
    public void onResume() {
        super.onResume();

        FormInstanceFragment formInstanceFragment = getFormFragment();
        if (formInstanceFragment != null) {
            formInstanceFragment.setSaveFormListener(CitizenFormInstanceActivity.this);
        }
    }

    @Override
    protected void onPause() {
        // Clearing the listener before super.onPause stops savingComplete from reaching a paused
        // activity.
        FormInstanceFragment formInstanceFragment = getFormFragment();
        if (formInstanceFragment != null) {
            formInstanceFragment.setSaveFormListener(null);
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The listener is cleared again before destruction, so a fragment that outlives this
        // activity keeps no reference to it.
        FormInstanceFragment formInstanceFragment = getFormFragment();
        if (formInstanceFragment != null) {
            formInstanceFragment.setSaveFormListener(null);
        }

        super.onDestroy();
    }

    /**
     * SaveFormListener implementation
     */
    @Override
    public void savingComplete(final SaveFormResult result) {
        // Decides what follows a local save made by the fragment. The instance is always flagged
        // as locally changed and written. For an exit save, a complete form is submitted to the
        // server. An incomplete form of a server-stored type is sent as an in-progress insert or
        // update, and an incomplete form of a device-stored type needs no further step.
        CaseFormType caseFormType = getCaseFormType();
        final String type = caseFormType.getType();
        // APPLICATION reads getSaveInProgressApplicationsOnDevice, REPORT is never stored on the
        // device, and any other type reads the forms flag. This is the same rule as the static
        // useLocalForms.
        boolean storeFormLocally = false;

        if (TYPE_APPLICATION.equals(type)) {
            storeFormLocally = sharedPreferences.getSaveInProgressApplicationsOnDevice();
        } else if (TYPE_REPORT.equals(type)) {
            storeFormLocally = false;
        } else { //FORM
            storeFormLocally = sharedPreferences.getSaveInProgressFormsOnDevice();
        }

        // This runs before any branch, so even a non-exit save marks the instance as locally
        // changed.
        citizenFormInstance.setLocalChanges(true);
        citizenDataAccess.updateInProgressForm(citizenFormInstance);

        // A save with isExit false stops here, after the local update; nothing is sent to the
        // server.
        if (result.isExit()) {
            // The exit flag on the shared result is cleared for complete forms and for types not
            // kept on the device. For incomplete server-saved forms, the activity then closes from
            // inProgressFormResponse or from the offline alert's button.
            if (result.isComplete() || !storeFormLocally) {
                // Cancel the intent to save data locally
                result.setExit(false);
            }

            // The whole submission runs inside Transaction.run because it reads the related case
            // form type, form instance and form type version.
            if (result.isComplete()) {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws SQLException {
                        CaseFormType caseFormType = citizenFormInstance.getCaseFormType();
                        FormInstance formInstance = citizenFormInstance.getFormInstance();
                        FormTypeVersion freshFormTypeVersion = formInstance.getFormTypeVersion();
                        freshFormTypeVersion.getFormType();
                        String caseFormTypeName = caseFormType.getName();
                        final String analyticsReportName = Form_Completed + caseFormTypeName;
                        analyticsTracker.trackEvent(analyticsReportName, new Bundle());

                        // Each branch builds its type's request from the server ID, type name,
                        // version number, created date, form data and summary, then attaches the
                        // form data directory. It binds the matching submit handler with the
                        // fragment's progress bar and then sends. APPLICATION and FORM send the
                        // date as a JSONDate, REPORT as a UTC date-time string.
                        if (TYPE_APPLICATION.equals(citizenFormInstance.getCaseFormType().getType())) {
                            JSONSubmitCSEApplicationRequest request =
                                    new JSONSubmitCSEApplicationRequest(citizenFormInstance.getSORCaseFormInstanceID(), caseFormTypeName,
                                            freshFormTypeVersion.getFormTypeVersionNumber(),
                                            JSONDate.from(citizenFormInstance.getCreatedDateTime()),
                                            formInstance.getFormData(),
                                            formInstance.getSummary());

                            // Pass the form data directory along with the request
                            request.setFormDataDir(formInstance.getFormDataDir());
                            // Initialize the serverRequest
                            serverRequestUtil.init(CitizenFormInstanceActivity.this,
                                    submitApplicationResponse,
                                    getFormFragment().getProgressBar(), HTTPExecutionMode.ASYNCHRONOUS);

                            // Submit the request
                            serverRequestUtil.submitApplication(request);
                        } else if (TYPE_REPORT.equals(citizenFormInstance.getCaseFormType().getType())) {
                            JSONSubmitReportRequest request =
                                    new JSONSubmitReportRequest(citizenFormInstance.getSORCaseFormInstanceID(), caseFormTypeName,
                                            freshFormTypeVersion.getFormTypeVersionNumber(),
                                            DateUtil.getUTCDateTimeString(citizenFormInstance.getCreatedDateTime()),
                                            formInstance.getFormData(),
                                            formInstance.getSummary());

                            // Pass the form data directory along with the request
                            request.setFormDataDir(formInstance.getFormDataDir());

                            // Initialize the serverRequest
                            serverRequestUtil.init(CitizenFormInstanceActivity.this,
                                    submitReportResponse,
                                    getFormFragment().getProgressBar(), HTTPExecutionMode.ASYNCHRONOUS);

                            // Submit the request
                            serverRequestUtil.sendSubmitReportRequest(request);
                        } else {
                            // This else covers FORM and any unrecognised type. Its reply goes to
                            // submitFormResponse, which passes TYPE_FORM to onSubmitResult.
                            JSONSubmitCitizenFormRequest request =
                                    new JSONSubmitCitizenFormRequest(citizenFormInstance.getSORCaseFormInstanceID(), caseFormTypeName,
                                            freshFormTypeVersion.getFormTypeVersionNumber(),
                                            JSONDate.from(citizenFormInstance.getCreatedDateTime()),
                                            formInstance.getFormData(),
                                            formInstance.getSummary());

                            // Pass the form data directory along with the request
                            request.setFormDataDir(formInstance.getFormDataDir());

                            // Initialize the serverRequest
                            serverRequestUtil.init(CitizenFormInstanceActivity.this,
                                    submitFormResponse,
                                    getFormFragment().getProgressBar(), HTTPExecutionMode.ASYNCHRONOUS);

                            // Submit the request
                            serverRequestUtil.sendSubmitCitizenFormRequest(request);
                        }
                    }
                });
            } else {
                // Only server-stored types reach the in-progress path. For example, a FORM while
                // getSaveInProgressFormsOnDevice is true skips this block and stays on the device.
                if (!storeFormLocally) {  //server save
                    // Each related entity is read in its own Transaction.get before the request is
                    // built outside a transaction.
                    final FormInstance formInstance = Transaction.get(new Transaction.Getter<FormInstance>() {
                        @Override
                        public FormInstance get() throws Exception {
                            return citizenFormInstance.getFormInstance();
                        }
                    });
                    final FormTypeVersion formTypeVersion = Transaction.get(new Transaction.Getter<FormTypeVersion>() {
                        @Override
                        public FormTypeVersion get() throws Exception {
                            return formInstance.getFormTypeVersion();
                        }
                    });

                    // An empty server ID selects an insert; any other value selects an update, as
                    // seen in the transaction further down.
                    final boolean insertOperation = StringUtil.isNullOrEmpty(citizenFormInstance.getSORCaseFormInstanceID());
                    final Date createdDate = citizenFormInstance.getCreatedDateTime();
                    final String createdDateTimeIso = DateUtil.getISODateString(createdDate);
                    final String createdDateTimeUtc = DateUtil.getUTCDateTimeString(createdDate);

                    // Update server
                    String applicationID = null;
                    String formID = null;
                    String reportID = null;
                    // APPLICATION and FORM send the ISO created date and REPORT sends the UTC
                    // date-time string; the other date field is null.
                    boolean applyISODateTimeFormat = false;

                    if (TYPE_APPLICATION.equals(type)) {
                        applicationID = citizenFormInstance.getSORCaseFormInstanceID();
                        applyISODateTimeFormat = true;
                    } else if (TYPE_REPORT.equals(type)) {
                        reportID = citizenFormInstance.getSORCaseFormInstanceID();
                    } else {
                        formID = citizenFormInstance.getSORCaseFormInstanceID();
                        applyISODateTimeFormat = true;
                    }

                    // For an update, the name, version number and both dates are null, so only the
                    // IDs, form data, summary and next version go out. For an insert they are all
                    // filled. The version sent is always the saved version plus one: a saved
                    // version of 3 sends 4.
                    final JSONInProgressFormRequest params =
                            new JSONInProgressFormRequest(formID, applicationID, reportID,
                                    (insertOperation) ? caseFormType.getName() : null,
                                    (insertOperation) ? Integer.valueOf(formTypeVersion.getFormTypeVersionNumber()) : null,
                                    (insertOperation && applyISODateTimeFormat) ? createdDateTimeIso : null,
                                    (insertOperation && !applyISODateTimeFormat) ? createdDateTimeUtc : null,
                                    formInstance.getFormData(),
                                    formInstance.getSummary(),
                                    citizenFormInstance.getSavedVersionNumber() + 1);

                    // Check if online
                    ConnectionUtil connectionManager = ConnectionUtil.getInstance();
                    // When offline, nothing is sent. The alert's button closes the activity, and
                    // the local copy written earlier in this method remains.
                    if (connectionManager.isConnected()) {
                        serverRequestUtil.init(CitizenFormInstanceActivity.this,
                                inProgressFormResponse,
                                null, HTTPExecutionMode.ASYNCHRONOUS);

                        // getFormDataDir is read inside the transaction while the insert or update
                        // call is issued.
                        Transaction.run(new Transaction.Work() {
                            @Override
                            public void work() throws Exception {

                                if (insertOperation) {
                                    serverRequestUtil.sendInsertFormRequest(params, type, formInstance.getFormDataDir());
                                } else {
                                    serverRequestUtil.sendUpdateFormRequest(params, type, formInstance.getFormDataDir());
                                }
                            }
                        });
                    } else {
                        // Cannot save on server because no connectivity
                        AlertUtil alertUtil = new AlertUtil();
                        alertUtil.showNotificationAlert(CitizenFormInstanceActivity.this, getString(R.string.form_offline_save),
                                getString(R.string.ok), (dialog, which) -> finish());
                    }
                }
            }
        }
    }

    /**
     * Every activity result is forwarded to the form fragment after the default handling.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forward the result to the form fragment
        getFormFragment().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The fragment sees each touch first, for left and right swipe navigation; the activity's
     * normal dispatch runs only when the fragment did not consume it. With no fragment attached,
     * the default dispatch is skipped. The method returns true in every case.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Slide-out on left / right swipe
        FormInstanceFragment formInstanceFragment = getFormFragment();
        if (formInstanceFragment != null
                && !formInstanceFragment.handleTouchEvent(ev)) {
            // Process the event, provided it was not handled by the form left / right swipe
            super.dispatchTouchEvent(ev);
        }

        return true;
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Called when a question view asks to move on; the fragment's next advances the form.
     */
    @Override
    public void advance() {
        // Implements odk view listener
        getFormFragment().next();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_form_instance;
    }

    /**
     * The form fragment is whichever fragment sits in the content container. getFormFragment casts
     * it, so only a FormInstanceFragment may be placed there.
     */
    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.activity_form_instance_content);

    }

    protected FormInstanceFragment getFormFragment() {
        return (FormInstanceFragment) getCurrentFragment();
    }

    /**
     * previousImageID is written before the superclass saves the rest of the state.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putInt(PREVIOUS_IMAGE_ID, previousImageID);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.forms, menu);

        return true;
    }

    /**
     * loadCitizenFormInstance runs here on the main thread in case the background read in onCreate
     * has not yet set the field. The PDF item is kept in pdfItem so that setMenuItemsEnabled can
     * toggle it later.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        loadCitizenFormInstance();

        pdfItem = menu.findItem(R.id.create_pdf);

        // The PDF item is visible only when all three hold: the instance is not editable now, a
        // submitted document is available, and the view model's initially-editable flag is false.
        boolean initiallyEditable = citizenFormInstance.isEditable();
        pdfItem.setVisible(!initiallyEditable && isPDFAvailable() && !viewModel.isInitiallyEditable());

        return true;
    }

    /**
     * Returns true only after onSubmitResult has stored a SubmittedForm whose document indicator
     * is set.
     */
    private Boolean isPDFAvailable() {
        return submittedForm != null && submittedForm.isDocumentIndicator();
    }

    /**
     * Only the PDF item is handled here; other items return false so the default handling can take
     * them.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.create_pdf) {
            createPDF();
            return true;
        }

        return false;
    }

    /**
     * Creates a PDF representation of this form.
     */
    private void createPDF() {
        // Delegates PDF creation to the fragment, passing the type's display text and the
        // instance's username.
        final CaseFormType caseFormType = getCaseFormType();
        getFormFragment().onPDFClick(caseFormType.getDisplayText(), citizenFormInstance.getUsername());
    }

    /**
     * The receiver must be registered in onStart to see delete confirmations, and onStop
     * unregisters it.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("broadcastAlertChoice");
        LocalBroadcastManager.getInstance(this).registerReceiver((formAlertChoiceReceiver), filter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(formAlertChoiceReceiver);
        super.onStop();
    }

    /**
     * Called by the submit button on the completed screen. The outcome of the save started here
     * comes back through savingComplete.
     */
    public void onCompleteClick() {
        // Validate network / useLocalData connectivity
        ConnectionUtil connectionUtil = ConnectionUtil.getInstance();
        BootstrapProperties bootstrapProperties = BootstrapProperties.getInstance();
        // When offline and not using local data, a toast is shown and the buttons stay enabled.
        if (!connectionUtil.isOnline() && !bootstrapProperties.useLocalData()) {
            Toast.makeText(this, R.string.uploads_offline_error, Toast.LENGTH_LONG).show();
        } else {
            final FormInstanceFragment formInstanceFragment = getFormFragment();

            formInstanceFragment.setButtonsEnabled(false);
            // The buttons are disabled before the click check and are re-enabled only in
            // onSubmitResult's failure branch.
            if (clickChecker.canClickCheck()) {
                formInstanceFragment.saveDataToDB(true, true, true);
            }
        }
    }

    /**
     * Applies the static rule to this instance's type.
     */
    private boolean useLocalForms() {
        return useLocalForms(getCaseFormType().getType(), sharedPreferences);
    }

    /**
     * Shared rule for whether in-progress work stays on the device. For example, ("REPORT", prefs)
     * is always false whatever the preferences say, while ("FORM", prefs) and any unknown type
     * read the forms flag.
     */
    public static boolean useLocalForms(final String type, final CitizenSharedPreferences sharedPreferences) {
        return TYPE_APPLICATION.equals(type)
                ? sharedPreferences.getSaveInProgressApplicationsOnDevice()
                : (TYPE_REPORT.equals(type) ? false : sharedPreferences.getSaveInProgressFormsOnDevice());
    }

    /**
     * Marks the type's list for refresh, shows progress and leaves the removal to the view model;
     * the activity closes when onFormDeletedEvent fires. It is called directly by the confirmation
     * receiver, or after a successful server delete.
     */
    @Override
    public void deleteForm() {
        LogUtil.debug("FORM_LOADING", "Start CitizenFormInstanceActivity#deleteForm.");

        CaseFormType caseFormType = getCaseFormType();
        sharedPreferences.setForceFormsRefresh(caseFormType.getType(), true);

        showProgress(null);
        viewModel.deleteForm(citizenFormInstance);

        LogUtil.debug("FORM_LOADING", "End CitizenFormInstanceActivity#deleteForm.");
    }

    // Server response after submitting instance
    private void onSubmitResult(final HTTPResult result, final String type) {
        // On success the steps run in order. Preferences and analytics are updated first. Then the
        // local row is deleted inside a transaction, the fragment is locked, and the reply is
        // parsed into submittedForm. submittedForm must be set before the submitted screen is
        // built, because createFormSubmittedScreen checks isPDFAvailable.
        if (result.isSuccess()) {
            // Refresh of Actions - now that we have uploaded a form
            if (type.equals(TYPE_APPLICATION) || type.equals(TYPE_REPORT)) {
                // Applications and reports also clear the upload-configuration flag; plain forms
                // only force a refresh of their list.
                sharedPreferences.setUploadConfigurationLoaded(false);
            }

            boolean isTypeApplication = TYPE_APPLICATION.equals(type);
            // Force a refresh of the forms of this type
            sharedPreferences.setForceFormsRefresh(type, true);

            // APPLICATION logs "Application_Submitted"; FORM and REPORT log "Form_Submitted".
            String eventTag = (isTypeApplication) ? "Application_Submitted" : "Form_Submitted";
            analyticsTracker.trackEvent(eventTag, new Bundle());

            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    // The per-type event name is the prefix plus the case form type name. For
                    // example, an APPLICATION type named "Permit" gives "ASub_Permit", and a FORM
                    // of that name gives "FSubPermit".
                    final String reportName = (isTypeApplication ? "ASub_" : "FSub") + citizenFormInstance.getCaseFormType().getName();
                    analyticsTracker.trackEvent(reportName, new Bundle());

                    // The in-memory object is marked non-editable before its row is deleted.
                    // handleFormEnd and onBackPressed read this flag later and so take their
                    // submitted or plain-exit paths.
                    citizenFormInstance.setEditable(false);
                    CitizenFormInstanceDao formInstanceDao = CitizenFormInstanceDao.getInstance();
                    formInstanceDao.delete(citizenFormInstance);
                }
            });

            // Asks the system to prepare the options menu again so the PDF item reflects the new
            // editable state.
            invalidateOptionsMenu();

            FormInstanceFragment formInstanceFragment = getFormFragment();

            // With no fragment attached, the remaining steps are skipped, including saving the
            // SubmittedForm.
            if (formInstanceFragment == null) {
                return;
            }

            formInstanceFragment.setFormReadOnly(true);
            formInstanceFragment.disableNavigation();

            Gson gson = new Gson();
            JSONObject jsonResponse = result.getJsonResponse();

            String formType = null;

            // Maps the type to the JSON key holding the submitted record: APPLICATION gives
            // "application", FORM gives "form", REPORT gives "report". Any other type throws
            // below.
            switch (type) {
                case TYPE_APPLICATION:
                    formType = "application";
                    break;
                case TYPE_FORM:
                    formType = "form";
                    break;
                case TYPE_REPORT:
                    formType = "report";
                    break;
            }

            if (formType != null) {
                // The record under that key is mapped by Gson to JSONSubmittedForm and then
                // converted to the SubmittedForm entity for this type.
                JSONObject jsonSubmittedForm = jsonResponse.optJSONObject(formType);
                JSONSubmittedForm jsonSubmitted = gson.fromJson(jsonSubmittedForm.toString(), JSONSubmittedForm.class);
                submittedForm = jsonSubmitted.toSubmittedForm(type);

                // Programs listed under "programs" are saved against the new submitted ID, always
                // with "application" as the owner kind. A JSONException is only logged and does
                // not stop the submitted screen.
                if (jsonSubmittedForm.has("programs")) {
                    try {
                        ProgramsLoader.savePrograms(jsonSubmittedForm, submittedForm.getSubmittedID(), "application", citizenDataAccess);
                    } catch (JSONException e) {
                        LogUtil.error(getClass().getSimpleName(), e);
                    }
                }
            } else {
                throw new RuntimeException("Invalid form type: " + type);
            }


            // Show submission acknowledgement
            customSubmitSuccessMessage = jsonResponse.optString("message");
            // optString gives "" when "message" is missing, and createFormSubmittedScreen then
            // uses the type's submitted text. The value is kept in customSubmitSuccessMessage so
            // handleFormEnd can rebuild the same screen later.
            formInstanceFragment.showView(createFormSubmittedScreen(customSubmitSuccessMessage), FormInstanceFragment.AnimationType.FADE);

            // Store the custom data
            JSONArray jsonCustomData = jsonResponse.optJSONArray("customData");
            // Custom data is stored as JSON text only when the reply has a customData array.
            if (jsonCustomData != null) {
                submittedForm.setCustomData(jsonCustomData.toString());
            }

            // Saved after the screen is shown; the screen already uses the in-memory object.
            citizenDataAccess.saveSubmittedForm(submittedForm);

            // Reports also mark the dashboard for reload.
            if (TYPE_REPORT.equals(type)) {
                sharedPreferences.setDashboardLoaded(false);
            }
        } else {
            // On failure, the buttons disabled in onCompleteClick are re-enabled so the user can
            // retry.
            final FormInstanceFragment formInstanceFragment = getFormFragment();
            if (formInstanceFragment == null) {
                return;
            }

            formInstanceFragment.setButtonsEnabled(true);

            // User needs to know the problem
            String error = result.getErrorMessage();
            // User errors and empty messages show no alert here.
            if (!StringUtil.isNullOrEmpty(error) && !result.isUserError()) {
                // When server returns an error message, display it
                AlertUtil alertUtil = new AlertUtil();
                alertUtil.showNotificationAlert(this, error, getString(R.string.ok));
            }
        }
    }

    /**
     * Every finish plays the slide-out transition, including those from inProgressFormResponse,
     * the offline alert and onFormDeletedEvent.
     */
    @Override
    public void finish() {
        super.finish();

        ViewUtil.slideOutActivity(this);
    }

    /**
     * Normal page turns restore the Next button and hide the extra submit button that
     * createFormCompletedScreen set up. Page turns caused by a callout leave both as they are.
     */
    @Override
    public void onPageTurn(final boolean fromCallout) {
        FormInstanceFragment formInstanceFragment = getFormFragment();
        if (!fromCallout) {
            formInstanceFragment.setNextButtonVisible(true);
            formInstanceFragment.hideExtraButton();
        }
    }

    /**
     * At the end of the form, an editable instance gets the completed screen with its submit
     * button. Otherwise the submitted screen is shown, with the server message if a submit
     * happened in this activity.
     */
    @Override
    public View handleFormEnd() {
        CitizenFormInstance citizenFormInstance = this.citizenFormInstance;
        if (citizenFormInstance != null && this.citizenFormInstance.isEditable()) {
            return createFormCompletedScreen();
        } else {
            return createFormSubmittedScreen(customSubmitSuccessMessage);
        }
    }

    /**
     * Builds the confirmation view shown after a submit. The download and upload buttons appear
     * only when the instance was editable when it was loaded.
     */
    private View createFormSubmittedScreen(final String customSubmitSuccessMessage) {
        View view = getLayoutInflater().inflate(R.layout.form_submitted, null);

        final CaseFormType caseFormType = Transaction.get(new Transaction.Getter<CaseFormType>() {
            @Override
            public CaseFormType get() throws Exception {
                return citizenFormInstance.getCaseFormType();
            }
        });

        TextView body = (TextView) view.findViewById(R.id.form_submitted_body);
        // The body is set as HTML. A server message such as "Received" is shown as is; a null or
        // empty message falls back to caseFormType.getSubmittedText().
        StringUtil.setHTML(StringUtil.isNullOrEmpty(customSubmitSuccessMessage) ? caseFormType.getSubmittedText() : customSubmitSuccessMessage, body);
        boolean initiallyEditable = viewModel.isInitiallyEditable();

        Button pdfButton = (Button) view.findViewById(R.id.form_submitted_pdf);
        Button uploadButton = (Button) view.findViewById(R.id.form_submitted_upload);

        // The download button needs both a document and the initially-editable flag. Its label
        // comes from the per-type preference, and a click starts viewModel.downloadDocument, whose
        // result reaches the share observer set up in onCreate.
        if (isPDFAvailable() && initiallyEditable) {
            String type = getCaseFormType().getType();
            String downloadMenuItemTitle;

            switch (type) {
                case TYPE_APPLICATION:
                    downloadMenuItemTitle = sharedPreferences.getDownloadApplicationMenuItemTitle();
                    break;
                case TYPE_FORM:
                    downloadMenuItemTitle = sharedPreferences.getDownloadFormMenuItemTitle();
                    break;
                case TYPE_REPORT:
                    downloadMenuItemTitle = sharedPreferences.getDownloadReportMenuItemTitle();
                    break;
                default:
                    throw new RuntimeException("Invalid form type: " + type);
            }


            pdfButton.setText(downloadMenuItemTitle);
            pdfButton.setOnClickListener((v) -> viewModel.downloadDocument(submittedForm));
        } else {
            pdfButton.setVisibility(View.GONE);
        }

        final String documentUploadsScreenID = getCaseFormType().getDocumentUploadsScreenID();

        // The upload button is hidden when the type names no uploads screen or the instance was
        // not initially editable.
        if (StringUtil.isNullOrEmpty(documentUploadsScreenID) || !initiallyEditable) {
            uploadButton.setVisibility(View.GONE);
        } else {
            // An ID equal to "UPLOADS", in any letter case, picks the upload-documents label; any
            // other non-empty ID picks the required-documents label.
            int uploadButtonLabelID = ("UPLOADS".equalsIgnoreCase(documentUploadsScreenID)) ? R.string.form_submitted_upload_documents : R.string.form_submitted_required_documents;

            uploadButton.setText(getString(uploadButtonLabelID));

            uploadButton.setOnClickListener((v) -> {
                ConnectionUtil connectionUtil = ConnectionUtil.getInstance();
                BootstrapProperties bootstrapProperties = BootstrapProperties.getInstance();
                // This uses the same offline rule as onCompleteClick. Otherwise it opens
                // LandingActivity at the named screen.
                if (!connectionUtil.isOnline() && !bootstrapProperties.useLocalData()) {
                    Toast.makeText(this, R.string.uploads_offline_error, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, LandingActivity.class);
                    intent.putExtra("navigateToScreen", documentUploadsScreenID);
                    ViewUtil.startActivity(this, intent, false);
                    ViewUtil.slideOutActivity(this);
                    // super.finish is called directly after slideOutActivity, because this class's
                    // finish would call slideOutActivity a second time.
                    super.finish();
                }
            });
        }

        return view;
    }

    /**
     * Each call opens a transaction to read the related case form type. citizenFormInstance must
     * already be loaded.
     */
    private CaseFormType getCaseFormType() {
        return Transaction.get(new Transaction.Getter<CaseFormType>() {
            @Override
            public CaseFormType get() throws Exception {
                return citizenFormInstance.getCaseFormType();
            }
        });
    }

    /**
     * Builds the screen shown at the end of an editable form. It also turns the fragment's Next
     * button into a type-specific submit button.
     */
    private View createFormCompletedScreen() {
        View view = getLayoutInflater().inflate(R.layout.form_complete, null);

        CaseFormType caseFormType = getCaseFormType();

        TextView body = view.findViewById(R.id.form_complete_body);

        Button overviewButton = view.findViewById(R.id.form_complete_overview);
        overviewButton.setOnClickListener((v) -> {
            getFormFragment().onQuestionsClick();
        });

        String completedText = caseFormType.getCompletedText();

        // Check if we have a custom completed text
        FormController formController = Collect.getInstance().getFormController();

        // The completed text and the review button are driven by elements in the filled-in XML
        // from Collect's current FormController. If reading the XML fails, the IOException is
        // ignored.
        String filledFormXml = "";
        try {
            filledFormXml = IOUtils.toString(formController.getFilledInFormXml().getPayloadStream());
        } catch (IOException e) {
            // Ignoring
        }

        // A "completeScreenText" element with non-empty text overrides the type's completed text;
        // an empty or missing element keeps the default.
        Element elementFromData = FormController.getElementFromData(filledFormXml, "completeScreenText");
        if (elementFromData != null) {

            String formCompletedText = elementFromData.getTextContent();

            if (!StringUtil.isNullOrEmpty(formCompletedText)) {
                completedText = formCompletedText;
            }
        }

        StringUtil.setHTML(completedText, body);

        // Check if the review button should be displayed
        Element displayReviewButton = FormController.getElementFromData(filledFormXml, "displayReviewButton");
        // Only the exact value "no" hides the overview button; any other value, or no element,
        // leaves it visible.
        if (displayReviewButton != null) {
            String overviewButtonVisible = displayReviewButton.getTextContent();

            if ("no".equals(overviewButtonVisible)) {
                overviewButton.setVisibility(View.GONE);
            }
        }

        // Next is hidden here; onPageTurn shows it again when the user moves to another page.
        final FormInstanceFragment formInstanceFragment = getFormFragment();
        formInstanceFragment.setNextButtonVisible(false);

        String type = getCaseFormType().getType();
        String extraButtonLabel;
        switch (type) {
            case TYPE_APPLICATION:
                extraButtonLabel = getString(R.string.submit_application);
                break;
            case TYPE_FORM:
                extraButtonLabel = getString(R.string.submit_form);
                break;
            case TYPE_REPORT:
                extraButtonLabel = getString(R.string.submit_report);
                break;
            default:
                throw new RuntimeException("Invalid form type: " + type);
        }

        // The extra button's label is picked by type: apply, submit form or submit report. Tapping
        // it runs onCompleteClick.
        formInstanceFragment.setExtraButton(extraButtonLabel, (v) -> onCompleteClick());

        return view;
    }

    /**
     * Marks the type's list for refresh and then issues saveDataToDB(true, false, true). The
     * result reaches savingComplete while the listener is attached.
     */
    public void onFormSaveClick() {
        sharedPreferences.setForceFormsRefresh(citizenFormInstance.getType(), true);
        // Issue save and pass a callback
        getFormFragment().saveDataToDB(true, false, true);
    }

    /**
     * Back is ignored until the fragment has loaded the form. A non-editable instance exits
     * normally, and an active submit flow is only left. Otherwise on-screen answers are saved and
     * an exit dialog with save, discard, submit and cancel choices is built.
     */
    @Override
    public void onBackPressed() {
        FormInstanceFragment formInstanceFragment = getFormFragment();

        // This also covers the time before the background load has installed the fragment.
        if (formInstanceFragment == null || !formInstanceFragment.isFormLoaded()) {
            return;
        }

        if (formInstanceFragment != null) {
            formInstanceFragment.onScreenClose();
        }

        // After a successful submit, onSubmitResult sets editable to false, so back then exits
        // without a dialog.
        if (!citizenFormInstance.isEditable()) {
            // Form is not savable - just exit
            super.onBackPressed();
        } else {
            // Form is savable
            if (formInstanceFragment.isSubmitFlowActive()) {
                // Undoes enterFormSubmitFlow: the toolbar gets its back action again and the
                // fragment leaves the submit flow.
                setToolbarActionBack();
                formInstanceFragment.exitSubmitFlow();
            } else {
                // Check that the current assignment is for question only
                FormController formController = Collect.getInstance().getFormController();
                // Answers on a question screen are saved into the form controller first, so the
                // filled-in XML read below includes what is on screen. Save errors are only
                // logged.
                if (formController.currentPromptIsQuestion()) {
                    View currentView = formInstanceFragment.getCurrentView();
                    if (currentView instanceof ODKView) {
                        try {
                            formController.saveAllScreenAnswers(((ODKView) currentView).getAnswers(), false);
                        } catch (JavaRosaException e) {
                            LogUtil.error(CLASS_SIMPLE_NAME, e);
                        }
                    }
                }

                String filledFormXml = "";

                try {
                    filledFormXml = IOUtils.toString(formController.getFilledInFormXml().getPayloadStream());
                } catch (IOException e) {
                    // Ignoring
                }

                // The dialog offers a submit action only when the form data has a canSubmit
                // element whose text is exactly "yes". For example, "Yes" or a missing element
                // gives no submit action and the default labels.
                Element canSubmitElement = FormController.getElementFromData(filledFormXml, "canSubmit");
                String canSubmit = (canSubmitElement != null) ? canSubmitElement.getTextContent() : "";
                // isSubmit also decides whether the fragment's custom alert labels, title and
                // message are consulted at all.
                Boolean isSubmit = (canSubmitElement != null && "yes".equals(canSubmit));

                sharedPreferences.setForceFormsRefresh(getCaseFormType().getType(), true);

                //  show delete/save-not-complete form dialog
                boolean isInstanceNew = getIntent().getBooleanExtra(NEW_FORM, false);
                // getCaseFormType opens another transaction, so the type is read once more here
                // for the label switches below.
                String type = getCaseFormType().getType();

                // Form actions
                FormInstanceFragment formFragment = getFormFragment();
                String saveActionText = null;
                String cancelActionText = null;
                String submitActionText;

                // Title and message
                String titleText = null, message = null;

                // For a new instance, the fragment's save-alert texts are used when isSubmit is
                // true; any empty value falls back to per-type string resources. An unknown type
                // throws.
                if (isInstanceNew) {
                    // Handle the save alert in new form instance
                    if (isSubmit) {
                        saveActionText = formFragment.getSaveAlertSaveActionLabel();
                        cancelActionText = formFragment.getSaveAlertCancelActionLabel();
                    }

                    if (StringUtil.isNullOrEmpty(saveActionText)) {
                        saveActionText = getString(R.string.form_save_dialog_yes);
                    }

                    if (isSubmit) {
                        message = formFragment.getSaveAlertMessage();
                        titleText = formFragment.getSaveAlertTitle();
                    }

                    if (StringUtil.isNullOrEmpty(titleText)) {
                        switch (type) {
                            case TYPE_APPLICATION:
                                titleText = getString(R.string.application_save_dialog_title);
                                break;
                            case TYPE_FORM:
                                titleText = getString(R.string.form_save_dialog_title);
                                break;
                            case TYPE_REPORT:
                                titleText = getString(R.string.report_save_dialog_title);
                                break;
                            default:
                                throw new RuntimeException("Invalid form type: " + type);
                        }
                    }

                    if (StringUtil.isNullOrEmpty(message)) {
                        switch (type) {
                            case TYPE_APPLICATION:
                                message = getString(R.string.application_save_dialog_body);
                                break;
                            case TYPE_FORM:
                                message = getString(R.string.form_save_dialog_body);
                                break;
                            case TYPE_REPORT:
                                message = getString(R.string.report_save_dialog_body);
                                break;
                            default:
                                throw new RuntimeException("Invalid form type: " + type);
                        }
                    }
                } else {
                    // Handle the save alert/exit dialog for existing form instance
                    if (isSubmit) {
                        // For an existing instance, the fragment's close-alert texts are used when
                        // isSubmit is true.
                        saveActionText = formFragment.getCloseAlertCloseActionLabel();
                        cancelActionText = formFragment.getCloseAlertCancelActionLabel();
                    }

                    if (StringUtil.isNullOrEmpty(saveActionText)) {
                        saveActionText = getString(R.string.existing_form_exit_yes);
                    }

                    if (isSubmit) {
                        message = formFragment.getCloseAlertMessage();
                        titleText = formFragment.getCloseAlertTitle();
                    }

                    // Only the message has a per-type fallback here; a title left empty by the
                    // fragment stays as it is.
                    if (StringUtil.isNullOrEmpty(message)) {
                        switch (type) {
                            case TYPE_APPLICATION:
                                message = getString(R.string.existing_application_exit_message);
                                break;
                            case TYPE_FORM:
                                message = getString(R.string.existing_form_exit_message);
                                break;
                            case TYPE_REPORT:
                                message = getString(R.string.existing_report_exit_message);
                                break;
                            default:
                                throw new RuntimeException("Invalid form type: " + type);
                        }
                    }
                }

                // For example, a new instance with canSubmit "yes" gives SAVE, DISCARD, SUBMIT,
                // CANCEL, while an existing one without it gives SAVE, CANCEL.
                List<FormAction> formActions = new ArrayList<>();
                formActions.add(new FormAction(FORM_ACTION_SAVE, saveActionText));

                // If new instance, allow the user to discard the form instance
                if (isInstanceNew) {
                    formActions.add(new FormAction(FORM_ACTION_DISCARD, getString(R.string.form_save_dialog_no)));
                }

                // If user input is Form's Screen answers is complete
                if (isSubmit) {
                    // Set the submit action text
                    if (isInstanceNew) {
                        submitActionText = formFragment.getSaveAlertSubmitActionLabel();
                    } else {
                        submitActionText = formFragment.getCloseAlertSubmitActionLabel();
                    }

                    // An empty submit label from the fragment falls back to the shared exit-submit
                    // string for both new and existing instances.
                    if (StringUtil.isNullOrEmpty(submitActionText)) {
                        submitActionText = getString(R.string.form_exit_submit);
                    }

                    formActions.add(new FormAction(FORM_ACTION_SUBMIT, submitActionText));
                }

                if (StringUtil.isNullOrEmpty(cancelActionText)) {
                    cancelActionText = getString(R.string.form_exit_cancel);
                }

                // Cancel is always the last action; its label falls back to the shared cancel
                // string when the fragment supplies none.
                formActions.add(new FormAction(FORM_ACTION_CANCEL, cancelActionText));

                // The chosen FormAction is handled by ExitDialogFragment, shown under the tag
                // "exitDialogFragment".
                ExitDialogFragment fragment = ExitDialogFragment.newInstance(titleText, message, formActions);
                fragment.show(getSupportFragmentManager(), "exitDialogFragment");
            }
        }
    }

    /**
     * Starts from the external data kept in shared preferences and overlays the view model's
     * pre-populated values. When both have the same key, the pre-populated value wins. A failed
     * put is logged and the remaining keys are still copied.
     */
    @Override
    public JSONObject getFormsExternalData() {
        // A new CitizenSharedPreferences is built here from this context rather than using the
        // injected field.
        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(this);
        JSONObject externalData = sharedPreferences.getFormsExternalData();

        JSONObject prepopulatedData = viewModel.getPrePopulatedExternalData();
        if (prepopulatedData != null) {
            for (Iterator<String> iter = prepopulatedData.keys(); iter.hasNext(); ) {
                String key = iter.next();

                try {
                    externalData.put(key, prepopulatedData.get(key));
                } catch (Exception e) {
                    LogUtil.error(CLASS_SIMPLE_NAME, e);
                }
            }
        }

        return externalData;
    }

    /**
     * Callout errors are shown as a server error tagged "formCallOut". When it is dismissed,
     * onServerErrorDismissed sends the fragment back to its previous view.
     */
    @Override
    public void onCallOutError(final String message) {
        showServerError(message, "formCallOut");
    }

    /**
     * Does nothing until onPrepareOptionsMenu has stored the PDF item.
     */
    @Override
    public void setMenuItemsEnabled(final boolean enabled) {
        if (pdfItem != null) {
            pdfItem.setEnabled(enabled);
        }
    }

    /**
     * Switches the toolbar to a close action and puts the fragment into its submit flow;
     * onBackPressed reverses both.
     */
    public void enterFormSubmitFlow() {
        setToolbarActionClose();

        FormInstanceFragment formFragment = getFormFragment();
        if (formFragment != null) {
            formFragment.enterSubmitFlow();
        }
    }

    /**
     * Reads the plain FormInstance by internal ID for the fragment. The exception handler is
     * empty, so a failed read adds nothing here.
     */
    @Override
    public FormInstance getFormInstance(final long internalID) {
        return Transaction.get(new Transaction.Getter<FormInstance>() {
            @Override
            public FormInstance get() throws SQLException {
                return FormInstanceDao.getInstance().read(internalID);
            }

            @Override
            public void onException(final Exception e) {

            }
        });
    }

    /**
     * APPLICATION gets the apply label, FORM and REPORT get the submit label, and any other type
     * returns null.
     */
    @Override
    public String getEarlySubmitButtonLabel() {
        String type = getCaseFormType().getType();

        switch (type) {
            case TYPE_APPLICATION:
                return getString(R.string.form_apply_early_button);
            case TYPE_FORM:
            case TYPE_REPORT:
                return getString(R.string.form_submit_early_button);
            default:
                return null;
        }
    }

    /**
     * Shows the activity-level progress bar. A null or empty text hides the description, so
     * showProgress(null) shows only the spinner.
     */
    @Override
    public void showProgress(final String progressText) {
        ProgressBar progressBar = getProgressBar();
        TextView progressTextView = getProgressDescriptionView();

        if (StringUtil.isNullOrEmpty(progressText)) {
            progressTextView.setVisibility(View.GONE);
        } else {
            progressTextView.setText(progressText);
            progressTextView.setVisibility(View.VISIBLE);
        }

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Lazily found and cached, so the views can be reached before or after setup without a
     * separate initialisation step.
     */
    private TextView getProgressDescriptionView() {
        if (progressDescriptionView == null) {
            progressDescriptionView = (TextView) findViewById(R.id.activity_form_instance_progress_text);
        }

        return progressDescriptionView;
    }

    private ProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = findViewById(R.id.activity_form_instance_progress);
        }

        return progressBar;
    }

    /**
     * Hides both views; it is called from the getDownloadInProgress observer.
     */
    @Override
    public void hideProgress() {
        getProgressDescriptionView().setVisibility(View.GONE);
        getProgressBar().setVisibility(View.GONE);
    }

    /**
     * Passes the loaded instance and any extra form data from the fragment to the view model.
     */
    @Override
    public void onFormLoadComplete(final String additionalFormData) {
        viewModel.onFormLoaded(citizenFormInstance, additionalFormData);
    }

    /**
     * Only the "formCallOut" error sent by onCallOutError moves the fragment back a view; other
     * function names are ignored.
     */
    @Override
    protected void onServerErrorDismissed(final String functionName) {
        if (functionName.equals("formCallOut")) {
            FormInstanceFragment formInstanceFragment = getFormFragment();
            if (formInstanceFragment != null) {
                formInstanceFragment.showPreviousView();
            }
        }
    }

    /**
     * On timeout, the current answers are saved with saveDataToDB(false, false, true) if a
     * fragment is attached.
     */
    @Override
    public void onTimeOut() {
        FormInstanceFragment formInstanceFragment = getFormFragment();
        if (formInstanceFragment != null) {
            formInstanceFragment.saveDataToDB(false, false, true);
        }
    }

    /**
     * The remaining overrides return fixed values. There is no coordinator layout, no
     * pre-populated external data from this method (getFormsExternalData does the merging), no
     * related ID and no screen name. The related type is "USER", and custom constraints always
     * pass.
     */
    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return null;
    }

    @Override
    public JSONObject getPrepopulatedFormsExternalData() {
        return null;
    }

    @Override
    public String getRelatedID() {
        return null;
    }

    @Override
    public String getRelatedType() {
        return "USER";
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public boolean passedCustomConstraints(final boolean complete) {
        return true;
    }
}
