/*
 * Registers a new client together with its case in one server request, then saves the client and
 * case SOR IDs returned by the server. The create step gathers the link's relatable, the client's
 * data (filtered to the fields of the "add_person" dynamic screen plus role and registration time)
 * and the case's assigned date. It sends them synchronously and, in postSetSORID, writes both IDs
 * back and refreshes the relatable's data. Modify does nothing and reports success. Deleting the
 * upload also deletes the linked case and broadcasts its internal ID.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.json.JSONRegisterClientCaseRequest;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.PersonUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In response to a combined client and case record being created, this class
 * registers the client and case and gets SOR IDs in response that it stores locally.
 */
public final class RegisterClientCaseUploadHandler extends BaseUploadHandler<ClientLink> {

    /**
     * The DAO goes to the base class before injection fills serverRequestUtil and
     * sharedPreferences.
     */
    public RegisterClientCaseUploadHandler() {
        super(ClientLinkDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }
    
    /**
     * Action of the local broadcast sent from deleteItem, with the deleted case's internal ID
     * under "caseID".
     */
    public static final String BROADCAST_DELETE_CASE = "deleteCase";
    private static UploadHandler instance;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public static void init() {
        instance = new RegisterClientCaseUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new RegisterClientCaseUploadHandler();
        }
        return instance;
    }

    @Override
    public String getName() {
        return "RegisterClientCreateCase";
    }    

    /**
     * Reads the static instance directly, so init or getInstance must have run first. No object
     * SOR ID is passed, because the server assigns the client and case IDs in its response.
     */
    public static void createUploadRequest(final ClientLink clientLink, final UploadAction action,
            final UploadHandlerGroup handlerGroup, final LanbedexSharedPreferences preferences)
            throws SQLException {
        Uploader.createUploadRequest(
                instance, clientLink.getInternalID(), null, action,
                134L, handlerGroup,
                !preferences.isManualUpload(), null);
    }

    @Override
    public String getLocalisedName(final UploadRequest upload) {
        Context context = DatabaseHelper.getInstance().getApplicationContext();
        return context.getResources().getString(R.string.upload_object_type_client);
    }

    /**
     * readAtMostOne loads the link by the upload's internal ID; the client's name becomes the
     * title.
     */
    @Override
    public String getErrorTitle(final UploadRequest upload) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                ClientLink link = ClientLinkDao.getInstance()
                        .readAtMostOne(upload.getObjectInternalID());
                return link.getClient().getName();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest upload) {
        final Resources resources =
                DatabaseHelper.getInstance().getApplicationContext().getResources();
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                ClientLinkDao dao = ClientLinkDao.getInstance();
                ClientLink link = dao.readAtMostOne(upload.getObjectInternalID());
                Client client = link.getClient();
                return String.format(
                    resources.getString(R.string.upload_error_case_client),
                    client.getName(), client.getGenderLocalizedString());
            }
        });
    }

    /**
     * Always returns true after the synchronous send; the server's IDs reach local storage only
     * through postSetSORID.
     */
    @Override
    protected boolean performUploadCreate(final UploadRequest uploadRequest,
            final ClientLink clientLink) {
        ClientRelatable clientRelatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                return clientLink.getClientRelatable();
            }
        });
            
        // Only the client's data map is kept; the client itself is read inside a transaction.
        final HashMap<String, String> clientData = 
                Transaction.get(new Transaction.Getter<Client>() {
                    @Override
                    public Client get() throws SQLException {
                        return clientLink.getClient();
                    }
                }).getClientData();

        final HashMap<String, String> finalClientData = new HashMap<>();
        // The case is read using the relatable's internal ID, so the link's relatable is expected
        // to be a case; its assigned date goes into the request.
        final String cretaedDate = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws SQLException {
                return CaseDao.getInstance().read(clientLink.getClientRelatable().getInternalID())
                        .getDateAssigned();
            }
        });
        // Copies only the screen's field IDs, so a missing key maps to null. For example, data
        // {firstName="A", role="R", extra="x"} with fields [firstName, lastName] gives
        // {firstName="A", lastName=null}, before role and registrationDateTime are added.
        List<FormField> fields = DynamicScreenLoader.read("add_person").getFields();
        for (FormField field : fields) {
            String fieldId = field.getFieldID();
            finalClientData.put(fieldId, clientData.get(fieldId));
        }
        finalClientData.put("role", clientData.get("role"));
        finalClientData.put("registrationDateTime", clientData.get("registrationDateTime"));
        

        // The request combines the logged-in username, the relatable's reference, the filtered
        // client data and the case date.
        JSONRegisterClientCaseRequest jsonRequest = Transaction.get(
                new Transaction.Getter<JSONRegisterClientCaseRequest>() {
            @Override
            public JSONRegisterClientCaseRequest get() throws SQLException {
                return new JSONRegisterClientCaseRequest(sharedPreferences.getUsername(),
                        clientRelatable.getReference(), finalClientData, cretaedDate);
            }
        });
        
        PostCreationServerResponse postCreationResponse = new PostCreationServerResponse(
                uploadRequest, clientLink) {
            @Override
            protected String getSORID(final JSONObject response) throws JSONException {
                // The clientID value in the response becomes the link's SOR ID in the base
                // response handling.
                return response.getString("clientID");
            }

            @Override
            protected void postSetSORID(final ClientLink clientLink, final JSONObject response)
                    throws SQLException {
                // After the base step, clientID and caseID are read from the same response.
                // getString throws when a key is absent, so a response without caseID stops before
                // any local change below.
                super.postSetSORID(clientLink, response);
                final String clientSORId = Transaction.get(new Transaction.Getter<String>() {
                    @Override
                    public String get() throws Exception {
                        return response.getString("clientID");
                    }
                });
                final String caseSORId = Transaction.get(new Transaction.Getter<String>() {
                    @Override
                    public String get() throws Exception {
                        return response.getString("caseID");
                    }
                });
                // Client and case are reread by internal ID, given their server IDs and saved, and
                // the relatable data is refreshed, all in one transaction.
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        Client client = ClientDao.getInstance()
                                .read(clientLink.getClient().getInternalID());
                        client.setSORID(clientSORId);
                        ClientDao.getInstance().update(client);
                        Case caseRecord = CaseDao.getInstance()
                                .read(clientLink.getClientRelatable().getInternalID());
                        caseRecord.setSORID(caseSORId);
                        CaseDao.getInstance().update(caseRecord);
                        PersonUtil.updateRelatableData(
                                caseRecord, getContext(), sharedPreferences);
                    }
                });
            }
        };
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(),
                postCreationResponse, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.registerClientAndCase(jsonRequest);    

        return true;
    }

    /**
     * Deletes the linked case inside a transaction before the base deletion, then broadcasts the
     * case's internal ID. That ID is put in the intent before the delete, so it still reaches
     * listeners.
     */
    @Override
    public void deleteItem(final UploadRequest uploadRequest,
            final UploadHandlerGroup handlerGroup) {
        final Intent caseDeletedIntent = new Intent(BROADCAST_DELETE_CASE);
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                ClientLink clientLink = ClientLinkDao.getInstance()
                        .readAtMostOne(uploadRequest.getObjectInternalID());
                Case caseRecord = CaseDao.getInstance()
                        .read(clientLink.getClientRelatable().getInternalID());
                caseDeletedIntent.putExtra("caseID", caseRecord.getInternalID());
                CaseDao.getInstance().delete(caseRecord);
            }
        });        
        super.deleteItem(uploadRequest, handlerGroup);
        // The broadcast is sent only after both the case delete and the base deletion have
        // returned.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(caseDeletedIntent);
    }    

    /**
     * Nothing is sent for modifications; the upload is simply reported as done.
     */
    @Override
    protected boolean performUploadModify(final String objectSORID,
            final ClientLink uploadable, final HashMap<String, String> additionalData) {
        return true;
    }
}
