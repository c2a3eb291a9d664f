/*
 * Fetches a citizen's forms, applications and reports from the server, stores them locally, and
 * sends application withdrawal requests. Each load method pairs an asynchronous request with a
 * ServerResponse field that tags the reply with "FORM", "APPLICATION" or "REPORT". The reply is
 * parsed on DMExecutors.ioThread, split into submitted forms and in-progress drafts, saved through
 * the injected CitizenDataAccess, and announced with a broadcast for that type. A draft is rebuilt
 * as a CitizenFormInstance plus a newly inserted FormInstance only when shouldUseNewForm accepts
 * the server copy. The static helpers walk active form definitions in the database and map raw
 * status codes to localised text.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.applications.JSONSubmittedForm;
import com.lanbedex.citizenframeworklib.applications.JSONWithdrawRequest;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstanceDao;
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.forms.CitizenFormInstanceActivity;
import com.lanbedex.citizenframeworklib.forms.JSONInProgressForm;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategoryDao;
import com.lanbedex.dm.framework.db.CaseFormTypeDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.FormLoader;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormsLoader {

    /**
     * Key of the optional server message that parseSubmittedFormsServerResponse stores under
     * "forms" in shared preferences.
     */
    private static final String INFORMATIONAL_MESSAGE = "informationalText";
    /**
     * The three response handlers differ only in the type string they pass on. That string picks
     * the saved-form bucket, the broadcast key and the status table used by getLocalisedStatus.
     */
    private final ServerResponse formsServerResponse =
            result -> parseSubmittedFormsServerResponse(result.getJsonResponse(),
                    "FORM");

    private final ServerResponse applicationsServerResponse =
            result -> parseSubmittedFormsServerResponse(result.getJsonResponse(),
                    "APPLICATION");

    private final ServerResponse reportsServerResponse =
            result -> parseSubmittedFormsServerResponse(result.getJsonResponse(),
                    "REPORT");

    /**
     * Handed to the request utilities while loads run; withdrawApplication passes null instead.
     */
    private final ProgressBar progressBar;
    private final Context context;
    /**
     * The four injected fields stay null until citizenComponent.inject runs at the end of the
     * constructor.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    CitizenSharedPreferences sharedPreferences;
    @Inject
    CitizenServerRequestUtil serverRequestUtil;

    public FormsLoader(final Context context, final ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;

        // Injection must happen here, before any load or withdraw call, because those paths read
        // the injected fields.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Each load builds a fresh request utility bound to its own handler, so loads for different
     * types can be in flight together. The result arrives later through the handler, not as a
     * return value.
     */
    void loadForms() {
        new CitizenServerRequestUtil(context, formsServerResponse, this.progressBar,
                HTTPExecutionMode.ASYNCHRONOUS)
                .sendFormsRequest();
    }

    void loadSubmittedApplications() {
        new CitizenServerRequestUtil(context, applicationsServerResponse, this.progressBar,
                HTTPExecutionMode.ASYNCHRONOUS)
                .sendListCSEApplicationsRequest();
    }

    void loadSubmittedReports() {
        new CitizenServerRequestUtil(context, reportsServerResponse, this.progressBar,
                HTTPExecutionMode.ASYNCHRONOUS)
                .sendListReportsRequest();
    }

    /**
     * Runs the whole parse and save on DMExecutors.ioThread. A null response saves an empty list
     * marked as failed and broadcasts false. A non-null response stores the informational text,
     * parses and saves "data" when present, marks the type as loaded and broadcasts true, even
     * when "data" is absent. On a JSONException it saves an empty failed list and returns before
     * setFormsLoaded and the broadcast.
     */
    private void parseSubmittedFormsServerResponse(final JSONObject response, final String type) {
        DMExecutors.ioThread(() -> {
            boolean hasResponse = response != null;
            if (hasResponse) {
                // optString yields an empty string when the key is missing, so an absent message
                // overwrites any earlier one.
                String informationalMsg = response.optString(INFORMATIONAL_MESSAGE);
                new CitizenSharedPreferences(this.context)
                        .setInformationalFor("forms", informationalMsg);
                if (response.has("data")) {
                    try {
                        ParsedForms parsedForms = parseJSONForSubmittedForms(response, type);
                        // Submitted forms are saved before the in-progress instances; the trailing
                        // true marks the save as a successful load.
                        this.citizenDataAccess.saveSubmittedForms(parsedForms.submittedForms, type);
                        this.citizenDataAccess.saveForms(type, parsedForms.citizenFormInstances, true);
                    } catch (JSONException e) {
                        LogUtil.error(getClass().getSimpleName(), e);
                        this.citizenDataAccess.saveForms(type, new ArrayList<>(), false);
                        return;
                    }
                }
                sharedPreferences.setFormsLoaded(type, true);
            } else {
                this.citizenDataAccess.saveForms(type, new ArrayList<>(), false);
            }

            this.citizenDataAccess.sendBroadcast(
                    CitizenDataAccess.getFormsLoadedBroadcastKey(type), hasResponse);
        });
    }

    /**
     * Splits the "data" array by shape: entries carrying "formData" are in-progress drafts, and
     * all others are submitted forms. Drafts are handled inside a Transaction because
     * parseCitizenFormInstance deletes and inserts database rows. Submitted entries keep their
     * "customData" array as raw JSON text and, when they list "programs", have those saved against
     * their submitted ID. Submitted forms themselves are only collected here; the caller saves
     * both returned lists.
     */
    private ParsedForms parseJSONForSubmittedForms(final JSONObject formsJsonObject, final String type) throws JSONException {
        List<SubmittedForm> submittedForms = new ArrayList<>();
        List<CitizenFormInstance> citizenFormInstances = new ArrayList<>();

        // in-progress and submitted forms are listed under "data"
        JSONArray dataArray = formsJsonObject.optJSONArray("data");
        List<String> formIDs = new ArrayList<>();
        if (dataArray != null) {
            final Gson gson = new Gson();

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject formObject = dataArray.optJSONObject(i);
                final String jsonString = formObject.toString();
                if (formObject.has("formData")) {
                    // InProgress form available, save it
                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws Exception {
                            JSONInProgressForm jsonForm = gson.fromJson(jsonString, JSONInProgressForm.class);
                            String sorCaseID = jsonForm.getSorID();
                            // The ID is recorded before the version check, so a draft whose local
                            // copy is kept still counts as present on the server.
                            formIDs.add(sorCaseID);
                            CitizenFormInstance citizenFormInstance = citizenDataAccess.readInProgressForm(sorCaseID);
                            // Example: a local saved version of 4 and a server version of 6 make
                            // the server copy replace the local one; shouldUseNewForm covers the
                            // other cases.
                            if (shouldUseNewForm(citizenFormInstance, jsonForm)) {
                                citizenFormInstances.add(parseCitizenFormInstance(jsonForm, citizenFormInstance, type));
                            }
                        }
                    });
                } else {
                    JSONSubmittedForm jsonSubmittedForm = gson.fromJson(jsonString, JSONSubmittedForm.class);
                    SubmittedForm submittedForm = jsonSubmittedForm.toSubmittedForm(type);
                    JSONArray customData = formObject.optJSONArray("customData");
                    if (customData != null) {
                        submittedForm.setCustomData(customData.toString());
                    }
                    submittedForms.add(submittedForm);
                    // Programs are written at once through citizenDataAccess, before the caller
                    // saves the submitted form itself.
                    if (formObject.has("programs")) {
                        ProgramsLoader.savePrograms(formObject,
                                submittedForm.getSubmittedID(), "application",
                                citizenDataAccess);
                    }
                }
            }
        }
        // Unless local forms are in use for this type, the collected draft IDs are passed to
        // cleanupForms for this type.
        if (!CitizenFormInstanceActivity.useLocalForms(type, sharedPreferences)) {
            citizenDataAccess.cleanupForms(formIDs, type);
        }
        return new ParsedForms(submittedForms, citizenFormInstances);
    }

    /**
     * Replaces any local copy of a draft with a fresh CitizenFormInstance built from the server
     * JSON. The old instance is deleted first. The new one is not inserted here but returned for
     * saveForms. Its CaseFormType is looked up by form name, and its FormTypeVersion by that
     * type's FormType and the draft's form version number.
     */
    private CitizenFormInstance parseCitizenFormInstance(final JSONInProgressForm jsonForm,
                                                         CitizenFormInstance citizenFormInstance,
                                                         final String type)
            throws SQLException {
        if (citizenFormInstance != null) {
            //if we have FormInstance already, delete it first
            CitizenFormInstanceDao.getInstance().delete(citizenFormInstance);
        }
        //then create a new one..
        citizenFormInstance = new CitizenFormInstance();
        citizenFormInstance.setSORCaseFormInstanceID(jsonForm.getSorID());
        citizenFormInstance.setCanDelete(jsonForm.getCanDelete());
        CaseFormType caseFormType = CaseFormTypeDao.getInstance().readAtMostOneByName(jsonForm.getFormName());
        citizenFormInstance.setCaseFormType(caseFormType);
        //CaseFormInstance DateCreated member is a date, but InProgressForm json returns a string
        //we need to parse this string....
        String dateCreatedISO = jsonForm.getDateCreated();
        String dateCreatedUTC = jsonForm.getCreatedDateTime();
        Date createdDateTime = null;
        // The local ISO date wins when both dates are present; when neither is present, the
        // created date stays null.
        if (!StringUtil.isNullOrEmpty(dateCreatedISO)) { //it is LOCAL ISO
            createdDateTime = DateUtil.parseISODateString(dateCreatedISO);
        } else if (!StringUtil.isNullOrEmpty(dateCreatedUTC)) { //it is UTC
            createdDateTime = DateUtil.parseUTCDateTimeString(dateCreatedUTC);
        }
        citizenFormInstance.setCreatedDateTime(createdDateTime);
        citizenFormInstance.setEditable(true);
        final String status = jsonForm.getStatus();
        citizenFormInstance.setStatus(status);
        CodeLookupCollection cl = CodeLookupCollection.getInstance();
        // Localised status is set only for a non-empty status, so an empty status leaves it unset.
        if (!StringUtil.isNullOrEmpty(status)) {
            citizenFormInstance.setLocalisedStatus(getLocalisedStatus(status, type, cl));
        }
        citizenFormInstance.setSavedVersionNumber(jsonForm.getSavedVersionNumber());
        // The draft is stamped with the username currently stored in preferences and with the load
        // type.
        citizenFormInstance.setUsername(this.sharedPreferences.getUsername());
        citizenFormInstance.setType(type);

        citizenFormInstance.setLocalisedFormType(caseFormType.getLocaleName());

        //lets create FormInstance for this citizenFormInstance
        FormType formType = caseFormType.getFormType();
        //we need to set the FormData for the formType in the BLOB
        //this is the json string which we have coming from the server
        FormTypeVersion formTypeVersion = FormTypeVersionDao.getInstance()
                .readExactlyOneByFormTypeAndVersionNumber(
                        formType, jsonForm.getFormVersionNumber());

        // The draft's JSON data becomes the blob of a new FormInstance. It is inserted before its
        // binaries are saved, so saveFormBinaries receives the stored instance.
        FormInstance fi = new FormInstance();
        fi.setFormData(jsonForm.getFormData());
        fi.setFormTypeVersion(formTypeVersion);
        fi.setSummary(jsonForm.getSummary());
        FormInstanceDao.getInstance().insert(fi);
        citizenFormInstance.setFormInstance(fi);
        //finaly save the form's binary files if there are any available
        FormLoader.saveFormBinaries(fileCacheUtil, jsonForm.getBinaries(), fi);
        return citizenFormInstance;
    }

    /**
     * save only new ones coming from server to DB
     */
    private boolean shouldUseNewForm(final CitizenFormInstance citizenFormInstance,
                                     final JSONInProgressForm jsonInProgressForm) {
        // Accepts the server copy when there is no local copy, when the local saved version is not
        // greater than the server's, or when there are no local changes and the versions differ.
        // Examples: local 3 against server 5 accepts, and local 5 against server 5 accepts. Local
        // 5 against server 3 accepts only without local changes, so a newer local edit is kept.
        return citizenFormInstance == null ||
                //saved version coming from server is not smaller
                (citizenFormInstance.getSavedVersionNumber() <= jsonInProgressForm.getSavedVersionNumber()
                        /*
                        OR there are no local changes AND saved version coming from server is not the same
                         */
                        || (!citizenFormInstance.hasLocalChanges()
                                && citizenFormInstance.getSavedVersionNumber() != jsonInProgressForm.getSavedVersionNumber()));
    }

    /**
     * Test whether the available {@link CaseFormTypeCategory}s contain any active form
     * definitions.
     * @return (boolean) Whether the form definitions are available
     * @throws SQLException - if error
     */
    public static boolean hasFormDefinitions(final String type) throws SQLException {
        // The listener returns true, which halts the walk at the first valid type, so at most one
        // entry is collected.
        List<CaseFormType> validFormTypes = new ArrayList<>();
        FormDefinitionListener listener = caseFormType -> {
            validFormTypes.add(caseFormType);
            return true;
        };
        iterateCaseFormTypes(listener, type);
        return validFormTypes.size() > 0;
    }

    /**
     * @return list of CaseFormType objects available
     * @throws SQLException - if error
     */
    public static List<CaseFormType> listValidCaseFormTypes(final String type) throws SQLException {
        // Returning false keeps the walk going, so every active matching type is collected in
        // category order.
        List<CaseFormType> validFormTypes = new ArrayList<>();
        FormDefinitionListener listener = caseFormType -> {
            validFormTypes.add(caseFormType);
            return false;
        };
        iterateCaseFormTypes(listener, type);
        return validFormTypes;
    }

    /**
     * Walks every category from the DAO, skipping inactive categories and inactive types. A type
     * whose own type field is null matches any requested type; a non-null one must equal it. A
     * true return from the listener ends the whole walk, not just the current category.
     */
    private static void iterateCaseFormTypes(FormDefinitionListener formDefinitionListener,
                                             final String type) throws SQLException {
        CaseFormTypeCategoryDao caseFormTypeCategoryDao =
                CaseFormTypeCategoryDao.getInstance();
        for (CaseFormTypeCategory category : caseFormTypeCategoryDao.readAll()) {
            if (!category.isActive()) {
                continue;
            }
            for (CaseFormType caseFormType : category.getCaseFormTypes(null)) {
                if (!caseFormType.isActive() ||
                        ((caseFormType.getType() != null)
                                && (!caseFormType.getType().equals(type)))) {
                    continue;
                }
                if (formDefinitionListener.onFormDefinitionRead(caseFormType)) {
                    return;
                }
            }
        }
    }

    /**
     * Chooses the code table by type. "APPLICATION" and "FORM" each use their own table with a
     * third argument of true. Any other type, including null, falls through to the report table
     * without that argument. A status with no entry returns an empty string rather than null.
     */
    public static String getLocalisedStatus(final String rawStatus, final String type,
                                            CodeLookupCollection cl) {
        CodeLookupEntry cle;
        if ("APPLICATION".equals(type)) {
            cle = cl.get("DMApplicationStatus", rawStatus, true);
            return cle != null ? cle.getValue() : "";
        }
        if ("FORM".equals(type)) {
            cle = cl.get("DMFormStatus", rawStatus, true);
            return cle != null ? cle.getValue() : "";
        }
        cle = cl.get("DMReportStatus", rawStatus);
        return cle != null ? cle.getValue() : "";
    }

    /**
     * Offline, it fails at once through the callback with the generic withdraw error. Online, it
     * sends the case ID and optional program ID asynchronously. The handler runs as a
     * DMExecutors.ioThread task, and both callback methods are called from inside that task. On
     * success, the returned "application" object is saved as an "APPLICATION" submitted form, and
     * flags force both the application details and the application list to refresh.
     */
    public void withdrawApplication(final String sorCaseId,
                                    final ProgramData programData,
                                    final FormWithdrawCallback callback) {
        if (ConnectionUtil.getInstance().isOnline()) {
            CitizenServerRequestUtil citizenServerRequestUtil =
                    serverRequestUtil.newCitizenServerRequestUtilInstance();
            // A null programData sends a null program ID.
            String programId = (programData != null) ? programData.getProgramID() : null;
            ServerResponse serverResponse = result -> DMExecutors.ioThread(() -> {
                if (result != null && result.isSuccess()) {
                    JSONObject jsonObject = result.getJsonResponse()
                            .optJSONObject("application");
                    String jsonString = jsonObject.toString();
                    JSONSubmittedForm jsonSubmittedForm =
                            new Gson().fromJson(jsonString, JSONSubmittedForm.class);
                    SubmittedForm submittedForm =
                            jsonSubmittedForm.toSubmittedForm("APPLICATION");

                    if (jsonObject.has("programs")) {
                        // A malformed programs section is logged and skipped; the submitted form
                        // is still saved and success is still reported.
                        try {
                            ProgramsLoader.savePrograms(jsonObject,
                                    submittedForm.getSubmittedID(), "application",
                                    citizenDataAccess);
                        } catch (JSONException e) {
                            LogUtil.error(getClass().getSimpleName(), e);
                        }
                    }
                    JSONArray customData = jsonObject.optJSONArray("customData");
                    if (customData != null) {
                        submittedForm.setCustomData(customData.toString());
                    }

                    citizenDataAccess.saveSubmittedForm(submittedForm);
                    sharedPreferences.setForceApplicationDetailsRefresh(true);
                    sharedPreferences.setForceFormsRefresh("APPLICATION", true);
                    callback.onWithdrawSuccess();
                } else {
                    // The server's message is used when it is non-empty; a missing result or an
                    // empty message falls back to the generic withdraw error string.
                    String errMsg = (result != null) ? result.getErrorMessage() : null;
                    callback.onWithdrawFailure(
                            (StringUtil.isNullOrEmpty(errMsg)) ? context.getString(R.string
                                    .application_withdraw_error)
                                    : errMsg);
                }
            });
            JSONWithdrawRequest jsonWithdrawRequest =
                    new JSONWithdrawRequest(sorCaseId, programId);
            citizenServerRequestUtil.init(context, serverResponse, null,
                    HTTPExecutionMode.ASYNCHRONOUS);
            citizenServerRequestUtil.sendWithdrawProgramRequest(jsonWithdrawRequest);
        } else {
            callback.onWithdrawFailure(context.getString(R.string.application_withdraw_error));
        }
    }

    public interface FormWithdrawCallback {
        void onWithdrawSuccess();

        void onWithdrawFailure(final String errorMessage);
    }

    /**
     * Lets iterateCaseFormTypes serve both the single-match check and the full listing.
     */
    private interface FormDefinitionListener {
        /**
         * Executes on receiving each form definition
         *
         * @param caseFormType Form definition
         * @return Whether to halt further iterations
         */
        boolean onFormDefinitionRead(final CaseFormType caseFormType);
    }

    /**
     * Carries both parsed lists out of parseJSONForSubmittedForms so the caller can save them in
     * order.
     */
    private static class ParsedForms {
        private final List<SubmittedForm> submittedForms;
        private final List<CitizenFormInstance> citizenFormInstances;

        private ParsedForms(List<SubmittedForm> submittedForms,
                            List<CitizenFormInstance> citizenFormInstances) {
            this.submittedForms = submittedForms;
            this.citizenFormInstances = citizenFormInstances;
        }
    }
}
