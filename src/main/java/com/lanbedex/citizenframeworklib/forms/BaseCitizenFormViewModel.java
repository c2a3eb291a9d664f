/*
 * Abstract view model that runs a citizen form's lifecycle. It preloads pre-populate data from the
 * server, registers a newly loaded form remotely, downloads submitted documents and caches them
 * encrypted, and deletes forms locally or remotely. Results reach the UI only through single-fire
 * LiveData events and the downloadInProgress flag. Database and server-callback work runs on the
 * IO executor, and main-thread steps are posted through a Handler on the main looper. preLoad must
 * run before onFormLoaded, because it stores the isNewForm flag that onFormLoaded reads.
 * downloadDocument stores submittedID for the shared documentDownloadResponse callback to look up.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.applications.FormDocumentFile;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstanceDao;
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.citizenframeworklib.data.db.SubmittedFormDao;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONPrePopulateFormRequest;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONObject;

public abstract class BaseCitizenFormViewModel extends BaseViewModel {

    /**
     * Key in the download response whose value is the document as a Base64 string.
     */
    private static final String BINARY_DATA = "binaryData";


    /**
     * preLoad posts true when no server data is needed, and the pre-populate callback fires it
     * through postCall after a successful response.
     */
    private final SingleLiveEvent<Boolean> onPreloadEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> onPostLoadComplete = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> onFormDeleted = new SingleLiveEvent<>();
    /**
     * Carries preload, offline, insert and delete failures, which keeps them apart from
     * document-download errors sent on onErrorEvent.
     */
    private final SingleLiveEvent<AlertData> onPreloadErrorEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<AlertData> onErrorEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<FormDocumentFile> onDocumentDownloadedEvent = new SingleLiveEvent<>();
    /**
     * Starts as null, which downloadDocument treats as false. While it is true, new download
     * requests are ignored.
     */
    protected final MutableLiveData<Boolean> downloadInProgress = new MutableLiveData<>();

    /**
     * downloadDocument re-initialises this shared instance for each download. onFormLoaded and
     * deleteForm take separate instances from newCitizenServerRequestUtilInstance, so their
     * callbacks stay separate from it.
     */
    @Inject
    CitizenServerRequestUtil serverRequestUtil;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    CitizenSharedPreferences sharedPreferences;

    @Inject
    CitizenDataAccess citizenDataAccess;

    private CitizenFormInstance citizenFormInstance;
    /**
     * Set by preLoad and read by onFormLoaded to decide whether the form must be registered on the
     * server.
     */
    private boolean isNewForm;
    /**
     * The formData string from a successful pre-populate response. optString gives an empty string
     * when the key is absent.
     */
    private String prePopulatedFormInstance;
    /**
     * Only one download runs at a time, so one field is enough to pass the ID to
     * documentDownloadResponse. It is cleared after the transaction.
     */
    private String submittedID;
    /**
     * Split out of externalData by the pre-populate callback, so it and prePopulatedExternalData
     * never share the "properties" entry.
     */
    private JSONObject prePopulatedProperties;
    private JSONObject prePopulatedExternalData;

    public BaseCitizenFormViewModel(final Application application) {
        super(application);

    }

    public JSONObject getPrePopulatedExternalData() { return prePopulatedExternalData; }

    public String getPrePopulatedFormInstance() {
        return prePopulatedFormInstance;
    }

    public JSONObject getPrePopulatedProperties() { return prePopulatedProperties; }

    /**
     * Shows an error message
     * @param errorMessage The message to show to the user.
     */
    protected void showError(final String errorMessage) {
        // The title is left null, so the alert shows only the message.
        onErrorEvent.setValue(new AlertData(errorMessage, null));
    }

    /**
     * Downloads, stores, and displays the file for a SubmittedForm.
     * @param submittedForm The SubmittedForm to download
     */
    public void downloadDocument(final SubmittedForm submittedForm) {
        if (submittedForm.isFileDownloaded()) {
            showDocument(submittedForm);
        } else {
            Boolean downloadingFile = downloadInProgress.getValue();
            // The null check covers the first call, before the flag has ever been set.
            if (downloadingFile==null || !downloadingFile) {
                downloadInProgress.setValue(true);
                // Installs documentDownloadResponse as the callback before any request is sent, so
                // the reply reaches the shared handler below.
                serverRequestUtil.init(getContext(), documentDownloadResponse, null, HTTPExecutionMode.ASYNCHRONOUS);

                this.submittedID = submittedForm.getSubmittedID();

                // The request endpoint depends on the form type. Types other than these three send
                // no request.
                switch (submittedForm.getType()) {
                    case "REPORT":
                        serverRequestUtil.sendGetReportDocumentRequest(submittedID);
                        break;
                    case "APPLICATION":
                        serverRequestUtil.sendGetApplicationDocumentRequest(submittedID);
                        break;
                    case "FORM":
                        serverRequestUtil.sendGetFormDocumentRequest(submittedID);
                        break;
                }
            }
        }
    }

    /**
     * Displays a SubmittedForm by posting a FormDocumentFile event.
     * @param submittedForm The SubmittedForm to get document data from for the type of document to display.
     */
    private void showDocument(final SubmittedForm submittedForm) {
        // Builds the file descriptor only from the values stored on the row, so it works the same
        // for a new download and for a cached one.
        FormDocumentFile formDocumentFile = new FormDocumentFile(submittedForm.getFileName(), submittedForm.getFileExtension(), submittedForm.getFileTitle());
        onDocumentDownloadedEvent.setValue(formDocumentFile);
    }

    /**
     * Handles a server response from a document download request. Saves the downloaded document and
     * calls {@link #showDocument(SubmittedForm)} to display it.
     */
    private final ServerResponse documentDownloadResponse = result -> {
        // LiveData setValue must run on the main thread, so main-thread steps from this IO-thread
        // callback go through this handler.
        Handler handler = new Handler(Looper.getMainLooper());
        DMExecutors.ioThread(() -> {
            if (result.isSuccess()) {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        SubmittedFormDao submittedFormDao = SubmittedFormDao.getInstance();
                        SubmittedForm submittedForm = submittedFormDao.readAtMostOneBySORID(submittedID);

                        JSONObject jsonResponse = result.getJsonResponse();
                        boolean documentFound = result.isSuccess() && jsonResponse != null && jsonResponse.has(BINARY_DATA);
                        if (documentFound) {
                            // The server bytes are decoded and then encrypted before they are
                            // written, so the cached file on disk holds only encrypted data.
                            byte[] base64File = Base64.decode(jsonResponse.optString(BINARY_DATA), Base64.DEFAULT);
                            CipherUtil cipherUtil = CipherUtil.getInstance();
                            byte[] encryptedFileData = cipherUtil.encryptBytes(base64File, getContext());

                            // The saved file's name is stored on the row so that showDocument can
                            // find the file later.
                            File file = fileCacheUtil.saveInternalFile(null, null, encryptedFileData, true);

                            // Marking the row as downloaded makes the next downloadDocument call
                            // show the cached file and skip the server.
                            submittedForm.setFileDownloaded(true);
                            submittedForm.setFileName(file.getName());
                            submittedForm.setFileExtension(jsonResponse.optString("documentExtension"));
                            submittedForm.setFileTitle(jsonResponse.optString("documentName"));

                            submittedFormDao.update(submittedForm);

                            handler.post(() -> {
                                showDocument(submittedForm);
                            });
                        } else if (jsonResponse != null && jsonResponse.has("alertMessage")) {
                            // This is on the IO thread, so postValue is used here rather than
                            // setValue.
                            String alertMessage = jsonResponse.getString("alertMessage");
                            String alertTitle = jsonResponse.optString("alertTitle");
                            onErrorEvent.postValue(new AlertData(alertMessage, alertTitle));
                            downloadInProgress.postValue(false);
                        }
                    }
                });
                submittedID = null;

                // The handler queue runs posts in order, so in the success path showDocument runs
                // before the flag is reset.
                handler.post(() -> {
                    downloadInProgress.setValue(false);
                });
            } else {
                // Only a non-empty message that is not a user error is shown. The flag is cleared
                // either way.
                handler.post(() -> {
                    String errorMessage = result.getErrorMessage();
                    if (!StringUtil.isNullOrEmpty(errorMessage) && !result.isUserError()) {
                        AlertData alertData = new AlertData(errorMessage, null);
                        onErrorEvent.setValue(alertData);
                    }
                    downloadInProgress.setValue(false);
                });
            }
        });
    };

    /**
     * Pre-loads a form, checking server if necessary.
     * @param context Application context.
     * @param citizenFormInstance The CitizenFormInstance to be loaded.
     * @param isNewForm If the form is new and has no data.
     */
    public void preLoad(final Context context, final CitizenFormInstance citizenFormInstance, final boolean isNewForm) {
        this.citizenFormInstance = citizenFormInstance;
        this.isNewForm = isNewForm;
        // Transaction reads must stay off the main thread, so all lookups run on the IO executor.
        DMExecutors.ioThread(() -> {
            final CaseFormType citizenFormType = Transaction.get(new Transaction.Getter<CaseFormType>() {
                @Override
                public CaseFormType get() throws Exception {
                    return citizenFormInstance.getCaseFormType();
                }
            });

                // The request carries the latest version number, not the one the instance was
                // created with.
                final FormTypeVersion latestFormTypeVersion = Transaction.get(new Transaction.Getter<FormTypeVersion>() {
                    @Override
                    public FormTypeVersion get() throws Exception {
                        return citizenFormType.getFormType().getLatestFormTypeVersion();
                    }
                });

                if (!citizenFormType.isPrePopulate() && !citizenFormType.isGetDataOnResume()) {
                    onPreloadEvent.postValue(true);
                } else if (!ConnectionUtil.getInstance().isOnline()) {
                    String offlineMessage = context.getString(R.string.pre_populate_form_offline_message);
                    onPreloadErrorEvent.postValue(new AlertData(offlineMessage, null));
                } else {
                    final JSONPrePopulateFormRequest request = Transaction.get(new Transaction.Getter<JSONPrePopulateFormRequest>() {
                        @Override
                        public JSONPrePopulateFormRequest get() throws Exception {
                            JSONPrePopulateFormRequest request = new JSONPrePopulateFormRequest();
                            FormType formType = citizenFormType.getFormType();

                            request.setRelatedType("USER");
                            request.setFormDefinitionName(formType.getName());
                            request.setFormDefinitionVersionNumber(latestFormTypeVersion.getFormTypeVersionNumber());
                            // A form that is not new is sent as a resume, so the server can return
                            // its stored data.
                            request.setResumeForm(!isNewForm);
                            return request;
                        }
                    });

                    // A new request util is built with prePopulateFormServerResponse as its
                    // callback, so this reply is handled apart from the shared download util.
                    final CitizenServerRequestUtil requestUtil = new CitizenServerRequestUtil(context, prePopulateFormServerResponse, null, HTTPExecutionMode.ASYNCHRONOUS);

                    LogUtil.debug("FORM_LOADING", "Sending prepopulate server call.");
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The request is built on the IO thread but sent from the main looper.
                    handler.post(() -> requestUtil.prePopulateForm(request));
                }
        });
    }

    /**
     * Called when a form has loaded it's pre-populate data.
     * @param citizenFormInstance The CitizenFormInstance being loaded.
     * @param formData The String-JSON represenation of the form's data.
     */
    public void onFormLoaded(final CitizenFormInstance citizenFormInstance, final String formData) {
        LogUtil.debug("FORM_LOADING", "Form loaded successfully.");
        final String type = citizenFormInstance.getType();
        final boolean saveInProgress;
        if ("APPLICATION".equals(type)) {
            saveInProgress = sharedPreferences.getSaveInProgressApplicationsOnDevice();
        } else {
            saveInProgress = sharedPreferences.getSaveInProgressFormsOnDevice();
        }

        if (isNewForm && !saveInProgress) {
            DMExecutors.ioThread(() -> {

                final CaseFormType caseFormType = Transaction.get(new Transaction.Getter<CaseFormType>() {
                    @Override
                    public CaseFormType get() throws Exception {
                        return citizenFormInstance.getCaseFormType();
                    }
                });

                // A fresh instance is used so this callback cannot be replaced by a download,
                // which re-initialises the shared util.
                CitizenServerRequestUtil requestUtil = serverRequestUtil.newCitizenServerRequestUtilInstance();

                requestUtil.init(getContext(), result -> {
                            // On success, the result is applied and saved through
                            // updateInProgressForm before listeners learn the load is done.
                            if (result.isSuccess()) {
                                onFormSaveResult(result.getJsonResponse(), citizenFormInstance, caseFormType);

                                citizenDataAccess.updateInProgressForm(citizenFormInstance);
                                onPostLoadComplete.postCall();
                            } else {
                                String errorMessage = result.getErrorMessage();
                                onPreloadErrorEvent.postValue(new AlertData(errorMessage, null));
                            }
                        },
                        null, HTTPExecutionMode.ASYNCHRONOUS);

                final FormInstance formInstance = Transaction.get(new Transaction.Getter<FormInstance>() {
                    @Override
                    public FormInstance get() throws Exception {
                        return citizenFormInstance.getFormInstance();
                    }
                });

                FormTypeVersion formTypeVersion = Transaction.get(new Transaction.Getter<FormTypeVersion>() {
                    @Override
                    public FormTypeVersion get() throws Exception {
                        return formInstance.getFormTypeVersion();
                    }
                });

                final Date createdDateTime = citizenFormInstance.getCreatedDateTime();
                String createdDateTimeString = DateUtil.getISODateString(createdDateTime);
                String createdCreatedDateTimeUTCString = DateUtil.getUTCDateTimeString(createdDateTime);

                // A REPORT sends its creation time as a UTC date-time string in the second date
                // argument. Other types send an ISO date string in the first date argument. Only
                // one of the two is ever non-null.
                boolean useDate = !("REPORT".equals(type));

                final JSONInProgressFormRequest request = new JSONInProgressFormRequest(null,
                        null, null, caseFormType.getName(), formTypeVersion.getFormTypeVersionNumber(),
                        useDate ? createdDateTimeString : null,
                        useDate ? null : createdCreatedDateTimeUTCString,
                        formData,
                        formInstance.getSummary(),
                        citizenFormInstance.getSavedVersionNumber() + 1);

                requestUtil.sendInsertFormRequest(request, type, Transaction.get(new Transaction.Getter<String>() {
                    @Override
                    public String get() throws Exception {
                        return formInstance.getFormDataDir();
                    }
                }));
            });
        } else {
            onPostLoadComplete.postCall();
        }
    }

    /**
     * Handles the result of a server call from saving a form.
     *
     * @param jsonResponse     The JSONObject returned from the server.
     * @param citizenFormInstance The CitizenFormInstance that this response relates to.
     */
    public void onFormSaveResult(final JSONObject jsonResponse, final CitizenFormInstance citizenFormInstance, final CaseFormType caseFormType) {
        citizenFormInstance.setSavedVersionNumber(citizenFormInstance.getSavedVersionNumber() + 1);
        citizenFormInstance.setLocalChanges(false);

        if (jsonResponse != null) {
            String type = caseFormType.getType();
            String key = "selfServiceFormID";
            if ("APPLICATION".equals(type)) {
                key = "applicationID";
            } else if ("REPORT".equals(type)) {
                key = "reportID";
            }

            String sorId = jsonResponse.optString(key);

            // An empty or missing ID keeps the SOR ID the instance already has.
            if (!StringUtil.isNullOrEmpty(sorId)) {
                citizenFormInstance.setSORCaseFormInstanceID(sorId);
            }
        }
    }

    /**
     * Handles pre-populate server response and posts an onPreloadEvent or onPreloadErrorEvent
     * depending on success and the presence of error data in the response.
     */
    private final ServerResponse prePopulateFormServerResponse = result -> {
        LogUtil.debug("FORM_LOADING", "Prepopulate response received.");
        JSONObject jsonResponse = result.getJsonResponse();

        String errorMessage;
        if (jsonResponse == null && !result.isSuccess()) {
            errorMessage = getContext().getString(R.string.form_prepopulate_error);
        } else {
            // optString returns an empty string when userMessage is absent, and the check below
            // treats that as no error.
            errorMessage = jsonResponse != null ? jsonResponse.optString("userMessage") : null;
        }
        if (errorMessage != null && !errorMessage.isEmpty()) {
            LogUtil.debug("FORM_LOADING", "Error message returned. ");
            String alertTitle = "";
            if (jsonResponse != null) {
                alertTitle = jsonResponse.optString("alertTitle", "");
            }
            onPreloadErrorEvent.setValue(new AlertData(errorMessage, alertTitle));

        } else {
            LogUtil.debug("FORM_LOADING", "Prepopulate call successful.");
            if (jsonResponse != null) {
                // For example, externalData {"a":1,"properties":{"p":2}} leaves
                // prePopulatedExternalData as {"a":1} and prePopulatedProperties as {"p":2}. The
                // remove call changes the JSON object in place.
                this.prePopulatedFormInstance = jsonResponse.optString("formData");
                this.prePopulatedExternalData = jsonResponse.optJSONObject("externalData");
                if (prePopulatedExternalData != null) {
                    this.prePopulatedProperties = prePopulatedExternalData.optJSONObject("properties");
                    prePopulatedExternalData.remove("properties");
                }
            }
            onPreloadEvent.postCall();
        }
    };

    /**
     * @return LiveData representing an event that fires when a document has been downloaded.
     */
    public LiveData<FormDocumentFile> getOnDocumentDownloadedEvent() {
        return onDocumentDownloadedEvent;
    }

    /**
     * @return LiveData representing an event that fires when an error occurs.
     */
    public LiveData<AlertData> getOnErrorEvent() {
        return onErrorEvent;
    }

    /**
     * @return LiveData representing an event that fires when form pre-loading has finished.
     */
    public LiveData<Boolean> getOnPreloadEvent() {
        return onPreloadEvent;
    }

    /**
     * @return LiveData representing an event that fires when there is an error prior to pre-loading.
     * The value is an {@link AlertData} containing the alert data.
     */
    public LiveData<AlertData> getOnPreloadErrorEvent() {
        return onPreloadErrorEvent;
    }

    /**
     * @return LiveData representing an event that fires when document downloading has started or stopped.
     * The value is the downloadInProgress flag.
     */
    public LiveData<Boolean> getDownloadInProgress() {
        return downloadInProgress;
    }

    /**
     * @return Event fired when post-loading is done.
     */
    public LiveData<Void> getOnPostLoadCompleteEvent() {
        return onPostLoadComplete;
    }

    /**
     * @return Event fired when a form is deleted.
     */
    public LiveData<Void> getOnFormDeletedEvent() {
        return onFormDeleted;
    }

    /**
     * Deletes the given form from the device and the server depending on type and {@link CitizenSharedPreferences}
     * @param citizenFormInstance The CitizenFormInstance to delete.
     */
    public void deleteForm(final CitizenFormInstance citizenFormInstance) {
        LogUtil.debug("FORM_LOADING", "Start BaseCitizenFormViewModel#deleteForm.");
        String type = citizenFormInstance.getType();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                CitizenFormInstanceDao.getInstance().refresh(citizenFormInstance);
            }
        });
        sharedPreferences.getForceFormsRefresh(type);
        final boolean saveInProgress;
        if ("APPLICATION".equals(type)) {
            saveInProgress = sharedPreferences.getSaveInProgressApplicationsOnDevice();
        } else {
            saveInProgress = sharedPreferences.getSaveInProgressFormsOnDevice();
        }

        if (!saveInProgress && !StringUtil.isNullOrEmpty(citizenFormInstance.getSORID())) {
            if (ConnectionUtil.getInstance().isOnline()) {
                LogUtil.debug("FORM_LOADING", "Deleting remotely.");
                // The local row is deleted only after the server confirms. On failure the row
                // stays, and the error, or a generic one if empty, is posted as a preload error.
                ServerResponse response = result -> {
                    DMExecutors.ioThread(() -> {
                        if (result.isSuccess()) {
                            deleteLocalForm(citizenFormInstance);
                            onFormDeleted.postCall();
                        } else {
                            String errorMessage = result.getErrorMessage();
                            if (StringUtil.isNullOrEmpty(errorMessage)) {
                                errorMessage = getContext().getString(R.string.error_occured);
                            }
                            AlertData alertData  = new AlertData(errorMessage, null);
                            onPreloadErrorEvent.postValue(alertData);
                        }
                    });

                };

                CitizenServerRequestUtil requestUtil = serverRequestUtil.newCitizenServerRequestUtilInstance();
                String dmFormInstanceID = null;
                String applicationID = null;
                String reportID = null;

                // The SOR ID is sent in the field that matches the form type.
                String formInstanceID = citizenFormInstance.getSORID();
                switch (type) {
                    case "FORM":
                        dmFormInstanceID = formInstanceID;
                        break;
                    case "APPLICATION":
                        applicationID = formInstanceID;
                        break;
                    case "REPORT":
                        reportID = formInstanceID;
                        break;
                    // For an unknown type, all three IDs stay null in the request.
                    default:
                        break;
                }

                JSONDeleteFormRequest request = new JSONDeleteFormRequest(dmFormInstanceID, applicationID, reportID);

                requestUtil.init(getContext(), response, null, HTTPExecutionMode.ASYNCHRONOUS);
                requestUtil.sendDeleteFormRequest(request, type);
            } else {
                // A Toast must be shown on the main thread, so the offline notice is posted
                // through a main-looper handler.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    Toast.makeText(getContext(), R.string.delete_form_offline, Toast.LENGTH_LONG).show();
                    onFormDeleted.postCall();
                });
            }
        } else {
            // No SOR ID, or saving in progress on the device, means there is nothing to delete on
            // the server.
            deleteLocalForm(citizenFormInstance);
            onFormDeleted.postCall();
        }
    }

    /**
     * Deletes the row through the DAO inside a transaction. Callers decide when this is safe, for
     * example after a server delete succeeds.
     */
    private void deleteLocalForm(final CitizenFormInstance citizenFormInstance) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                LogUtil.debug("FORM_LOADING", "Start local delete form.");
                CitizenFormInstanceDao.getInstance().delete(citizenFormInstance);
                LogUtil.debug("FORM_LOADING", "End local delete form.");
            }
        });
    }
}
