/*
 * Uploads assessment instances to the server and rolls local state back when an upload fails.
 * createUploadRequest queues one request through Uploader and saves the relatable's type in an
 * arguments map. The create, modify and remove overrides each build a JSON request, reading
 * related rows inside Transaction calls, and send it through the injected serverRequestUtil.
 * Create and modify first check the form data for leftover internal client IDs, and they send
 * custom data converted by getDynamicData. Server replies write the returned assessmentID back as
 * the instance's SORID, and onSyncFail restores a locked instance from its saved original data and
 * broadcasts the change.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.forms.FormOriginalData;
import com.lanbedex.dm.framework.forms.FormOriginalDataConverter;
import com.lanbedex.dm.framework.json.JSONCreateAssessmentInstanceRequest;
import com.lanbedex.dm.framework.json.JSONDateTime;
import com.lanbedex.dm.framework.json.JSONDeleteAssessmentInstanceRequest;
import com.lanbedex.dm.framework.json.JSONUpdateAssessmentInstanceRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerException;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class AssessmentInstanceUploadHandler extends BaseUploadHandler<AssessmentInstance> {
    /**
     * Key read from server JSON replies for the instance's server ID; it is also the intent extra
     * that carries the internal ID in BROADCAST_ASSESSMENT_INSTANCE_UPDATED.
     */
    public static final String ASSESSMENT_ID = "assessmentID";
    /**
     * Key under which createUploadRequest stores the relatable type, so performUploadRemove can
     * send it without having the instance.
     */
    private static final String RELATED_TYPE = "relatedType";

    /**
     * Shared handler set by init or lazily by getInstance; createUploadRequest passes it into each
     * request, so one of those two must have run first.
     */
    private static UploadHandler instance;

    /**
     * Local broadcast action sent from onSyncFail after a locked instance has been restored.
     */
    public static final String BROADCAST_ASSESSMENT_INSTANCE_UPDATED = "broadcastAssessmentInstanceUpdated";

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * Hands the assessment DAO to the base class, then asks the application's Dagger component to
     * fill serverRequestUtil; that field stays null until inject returns.
     */
    public AssessmentInstanceUploadHandler() {
        super(AssessmentInstanceDao.getInstance());

        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Always replaces the shared handler with a new one, unlike getInstance, which creates one
     * only when none exists.
     */
    public static void init() {
        instance = new AssessmentInstanceUploadHandler();
    }

    /**
     * Returns the shared handler, creating it on first use when init has not run.
     */
    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new AssessmentInstanceUploadHandler();
        }
        return instance;
    }

    /**
     * Queues a single upload for the instance and returns the value from
     * Uploader.createUploadRequests. The relatable's type is read now and kept in the arguments
     * map because a removal later receives only the SORID and those arguments. The third argument
     * is the negation of isManualUpload(), and the last is true only for OBJECT_REMOVED.
     */
    public static long createUploadRequest(final AssessmentInstance assessmentInstance, final UploadAction action, final UploadHandlerGroup group, final LanbedexSharedPreferences sharedPreferences) throws SQLException {
        List<UploadRequestDetails> updateList = new ArrayList<>();
        String relatedType = assessmentInstance.getAssessmentRelatable().getAssessmentRelatableType().toString();

        HashMap<String, String> argumentsMap = new HashMap<>();
        argumentsMap.put(RELATED_TYPE, relatedType);

        updateList.add(new UploadRequestDetails(instance, assessmentInstance.getInternalID(), assessmentInstance.getSORID(), action, 100L));
        return Uploader.createUploadRequests(updateList, group, !sharedPreferences.isManualUpload(), argumentsMap, action == UploadAction.OBJECT_REMOVED);
    }

    @Override
    public String getLocalisedName(final UploadRequest uploadRequest) {
        Resources resources = getContext().getResources();
        return resources.getString(R.string.upload_object_type_assessment_instance);
    }

    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        // Reads the instance again by its internal ID inside Transaction.get and uses its client
        // relatable's reference as the title.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                AssessmentInstance instance = AssessmentInstanceDao.getInstance().read(uploadRequest.getObjectInternalID());
                return instance.getAssessmentRelatable().getClientRelatable().getReference();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        final Context context = getContext();
        final Resources resources = context.getResources();

        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                AssessmentInstance instance = AssessmentInstanceDao.getInstance().read(uploadRequest.getObjectInternalID());
                String date = DateUtil.getSystemFormattedHumanReadableDate(context, instance.getCreatedDateTime());
                String assessmentType = instance.getAssessmentType().getLocaleName();
                String clients = instance.getAssessedClients();
                String status = instance.getLocalisedStatus();

                // The four values fill the resource's format placeholders in this order: created
                // date, assessment type name, assessed clients, localised status.
                return String.format(resources.getString(R.string.upload_error_assessment_description), date, assessmentType, clients, status);
            }
        });
    }

    @Override
    protected boolean performUploadCreate(final UploadRequest uploadRequest, final AssessmentInstance assessmentInstance) {
        final AssessmentRelatable assessmentRelatable = Transaction.get(new Transaction.Getter<AssessmentRelatable>() {
            @Override
            public AssessmentRelatable get() throws SQLException {
                return assessmentInstance.getAssessmentRelatable();
            }
        });

        final FormInstance formInstance = Transaction.get(new Transaction.Getter<FormInstance>() {
            @Override
            public FormInstance get() throws SQLException {
                return assessmentInstance.getFormInstance();
            }
        });

        // The request's relatedID is this SORID, so a relatable without one stops the create here.
        if (assessmentRelatable.getSORID() == null || StringUtil.isNullOrEmpty(formInstance.getFormData())) {
            return false;
        }

        // Swaps the internal IDs of the relatable's clients in the form data for their server IDs;
        // the result is only checked by validateNoInternalClientIDs.
        final String formDataString = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                List<Client> clients = assessmentRelatable.getClientRelatable().getClients();
                return formInstance.replaceInternalClientIDs(clients);
            }
        });

        validateNoInternalClientIDs(formDataString);

        // On success, the reply's assessmentID is given to PostCreationServerResponse as the new
        // SORID; getString throws JSONException if the key is absent.
        ServerResponse result = new PostCreationServerResponse(uploadRequest, assessmentInstance) {
            @Override
            protected String getSORID(final JSONObject jsonObject) throws JSONException {
                return jsonObject.getString(ASSESSMENT_ID);
            }
        };

        // All relation reads for the request happen in one transaction; relatedType is the enum's
        // toString(), and customData comes from getDynamicData, so selected clients go out by
        // SORID where one is known.
        JSONCreateAssessmentInstanceRequest request = Transaction.get(new Transaction.Getter<JSONCreateAssessmentInstanceRequest>() {
            @Override
            public JSONCreateAssessmentInstanceRequest get() throws SQLException {
                AssessmentRelatable assessmentRelatable = assessmentInstance.getAssessmentRelatable();
                AssessmentType assessmentType = assessmentInstance.getAssessmentType();
                FormInstance formInstance = assessmentInstance.getFormInstance();
                FormTypeVersion version = formInstance.getFormTypeVersion();
                FormType formType = version.getFormType();

                JSONCreateAssessmentInstanceRequest request = new JSONCreateAssessmentInstanceRequest();
                request.setRelatedID(assessmentRelatable.getSORID());
                request.setRelatedType(assessmentRelatable.getAssessmentRelatableType().toString());
                request.setEditable(assessmentInstance.isEditable());
                request.setCreatedDateTime(JSONDateTime.from(assessmentInstance.getCreatedDateTime()));
                request.setAssessmentTypeName(assessmentType.getName());
                request.setFormTypeName(formType.getName());
                request.setFormTypeVersionNumber(version.getFormTypeVersionNumber());
                request.setUsername(assessmentInstance.getUsername());
                request.setFormData(formInstance.getFormData());
                request.setFormDataDirName(formInstance.getFormDataDir());
                request.setSummary(formInstance.getSummary());
                request.setCustomData(getDynamicData(assessmentInstance));
                request.setCompletedDateTime(assessmentInstance.getCompletedDateTime());

                return request;
            }
        });

        // The one injected request util serves the create, modify and remove paths, so it is
        // re-initialised with this call's response handler before each request; every call in this
        // class passes SYNCHRONOUS mode.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), result, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.createAssessmentInstance(request);

        return true;
    }

    /**
     * Throws if any "ICID{" marker is left after replaceInternalClientIDs. The RuntimeException
     * wraps a ServerException with HTTP 500, and that exception's cause has as its message a JSON
     * object of type UserError holding the localised invalid-client text.
     */
    private void validateNoInternalClientIDs(final String formData) {
        final String INTERNAL_CLIENT_NBR = "ICID{";

        if (formData.contains(INTERNAL_CLIENT_NBR)) {
            Context context = getContext();
            Resources resources = context.getResources();

            String message = String.format("{\"type\": \"UserError\", \"message\": \"%s\"}", resources.getString(R.string.assessment_invalid_client_selected));
            Throwable throwable = new Throwable(message);
            ServerException exception = new ServerException("Internal clientID used in form.", throwable, HttpURLConnection.HTTP_INTERNAL_ERROR);
            throw new RuntimeException("Internal client ID used in form", exception);
        }

    }

    @Override
    protected boolean performUploadModify(final String sorObjectID, final AssessmentInstance assessmentInstance, final HashMap<String, String> arguments) {
        ServerResponse result = new ServerResponse() {
            @Override
            public void onServerResponse(final HTTPResult result) {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        JSONObject jsonResponse = result.getJsonResponse();
                        // When the reply carries assessmentID it is stored as the SORID and saved;
                        // otherwise the instance is left unchanged. get() returns an Object, so
                        // toString() accepts either a number or a string.
                        if (jsonResponse.has(ASSESSMENT_ID)) {
                            Object sorID = jsonResponse.get(ASSESSMENT_ID);
                            assessmentInstance.setSORID(sorID.toString());
                            AssessmentInstanceDao.getInstance().update(assessmentInstance);
                        }
                    }
                });
            }
        };

        AssessmentRelatable assessmentRelatable = Transaction.get(new Transaction.Getter<AssessmentRelatable>() {
            @Override
            public AssessmentRelatable get() throws SQLException {
                return assessmentInstance.getAssessmentRelatable();
            }
        });

        if (assessmentRelatable.getSORID() == null) {
            return false;
        }

        String formDataString = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                List<Client> clients = assessmentRelatable.getClientRelatable().getClients();
                return assessmentInstance.getFormInstance().replaceInternalClientIDs(clients);
            }
        });

        validateNoInternalClientIDs(formDataString);

        JSONUpdateAssessmentInstanceRequest request = Transaction.get(new Transaction.Getter<JSONUpdateAssessmentInstanceRequest>() {
            @Override
            public JSONUpdateAssessmentInstanceRequest get() throws SQLException {
                FormInstance formInstance = assessmentInstance.getFormInstance();

                JSONUpdateAssessmentInstanceRequest request = new JSONUpdateAssessmentInstanceRequest();
                request.setAssessmentID(assessmentInstance.getSORID());
                request.setFormData(formInstance.getFormData());
                request.setEditable(assessmentInstance.isEditable());
                request.setFormDataDirName(formInstance.getFormDataDir());
                request.setSummary(formInstance.getSummary());
                request.setCustomData(getDynamicData(assessmentInstance));
                request.setRelatedType(assessmentRelatable.getAssessmentRelatableType().toString());
                request.setCompletedDateTime(assessmentInstance.getCompletedDateTime());

                return request;
            }
        });

        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), result, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.updateAssessmentInstance(request);
        return true;
    }

    /**
     * Returns converted copies of the instance's custom data items for upload. For the "about" and
     * "with" fields the value is a JSON list of selected items: an empty value becomes "[]", and
     * each CLIENT item whose client exists and has a SORID takes that SORID as its ID. For
     * example, a CLIENT item with ID "7" whose client has SORID "S7" is sent as "S7", while one
     * whose client has no SORID keeps "7". A null or empty value in any other field is sent as "".
     */
    public static List<DynamicData> getDynamicData(final AssessmentInstance assessmentInstance) throws SQLException {
        List<DynamicData> JSONList = assessmentInstance.getDynamicData();
        List<DynamicData> converted = new ArrayList<>();
        ClientDao clientDao = ClientDao.getInstance();
        Gson gson = new Gson();

        for (DynamicData dynamicDataItem : JSONList) {
            // Edits go to the copy() result, not to the item read from the instance.
            DynamicData copy = dynamicDataItem.copy();

            if (copy.getFieldID().equals("about") || copy.getFieldID().equals("with"))
            {
                // Selected clients are stored by internal ID; replace it with the client's SORID where
                // the client has one. Items that are not existing clients are left as-is.
                String value = copy.getValue();

                if (StringUtil.isNullOrEmpty(value)) {
                    copy.setValue("[]");
                } else {
                    Type listType = new TypeToken<List<ClientMultiSelectAdapter.SelectedItem>>() {}.getType();

                    List<ClientMultiSelectAdapter.SelectedItem> selectedClients = gson.fromJson(value, listType);

                    for (ClientMultiSelectAdapter.SelectedItem selectedItem : selectedClients) {
                        // Only CLIENT items are looked up; items of other types keep their IDs.
                        if (selectedItem.getType().equals(ClientMultiSelectAdapter.SelectedItem.Type.CLIENT)) {
                            Client client = clientDao.readAtMostOne(selectedItem.getId());

                            if (client != null && !StringUtil.isNullOrEmpty(client.getSORID())) {
                                selectedItem.setID(client.getSORID());
                            }
                        }
                    }

                    // The whole list is serialised again, including items that were not changed.
                    copy.setValue(gson.toJson(selectedClients));
                }
            }

            // Turns a null value into an empty string, so no item is sent with a null value.
            if (StringUtil.isNullOrEmpty(copy.getValue())) {
                copy.setValue("");
            }

            converted.add(copy);
        }

        return converted;
    }

    @Override
    protected void performUploadRemove(final String sorAssessmentInstanceID, final HashMap<String, String> arguments) {
        JSONDeleteAssessmentInstanceRequest request = new JSONDeleteAssessmentInstanceRequest();
        request.setAssessmentID(sorAssessmentInstanceID);
        request.setRelatedType(arguments.get(RELATED_TYPE));

        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.deleteAssessmentInstance(request);
    }

    @Override
    public void onSyncFail(final UploadRequest uploadRequest) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                AssessmentInstanceDao assessmentInstanceDao = AssessmentInstanceDao.getInstance();
                AssessmentInstance assessmentInstance = assessmentInstanceDao.read(uploadRequest.getObjectInternalID());

                if (uploadRequest.getUploadAction() == UploadAction.OBJECT_REMOVED) {
                    return;
                }

                // Restore the values the instance had before it was locked, so it can be edited and re-uploaded.
                if (assessmentInstance != null && !assessmentInstance.isEditable()) {
                    String args = assessmentInstance.getOriginalData();

                    if (StringUtil.isNotNullOrEmpty(args)) {
                        FormOriginalData originalData = FormOriginalDataConverter.INSTANCE.fromJSONString(args);

                        assessmentInstance.setEditable(originalData.getOriginalEditable());
                        assessmentInstance.setCanDelete(originalData.getOriginalCanDelete());
                        assessmentInstance.setCanComplete(originalData.getOriginalCanComplete());

                        String originalStatus = originalData.getOriginalStatus();
                        assessmentInstance.setStatus(originalStatus);

                        // The status text is looked up in the DMAssessmentStatus code table; when
                        // there is no entry, the status code changes but the localised status
                        // keeps its current text.
                        CodeLookupEntry entry = CodeLookupCollection.getInstance().get("DMAssessmentStatus", originalStatus, true);

                        if (entry != null) {
                            assessmentInstance.setLocalisedStatus(entry.getValue());
                        }
                    }

                    // Cleared whether or not any original data was found.
                    assessmentInstance.setCompletedDateTime(null);

                    assessmentInstanceDao.update(assessmentInstance);

                    // Listeners read the instance's internal ID from the ASSESSMENT_ID extra.
                    Intent intent = new Intent(BROADCAST_ASSESSMENT_INSTANCE_UPDATED);

                    intent.putExtra(ASSESSMENT_ID, assessmentInstance.getInternalID());
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }
        });
    }

    @Override
    public String getName() {
        return "AssessmentInstance";
    }
}
