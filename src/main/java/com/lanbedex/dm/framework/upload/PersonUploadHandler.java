/*
 * Uploads a client link to the server as a request that attaches an existing client to a related
 * record, then stores the client the server sends back. The base handler is built with the client
 * link DAO and calls performUploadModify with a stored link. That method builds the request from
 * the link, its client, its relatable and its dynamic data, sends it synchronously, and reports
 * success through a flag set in the response callback. One shared instance lives in a static
 * field, which createUploadRequest reads directly, and the error methods reread the link by the
 * upload's internal ID.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.res.Resources;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.json.JSONAddExistingClientRequest;
import com.lanbedex.dm.framework.json.JSONClient;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class PersonUploadHandler extends BaseUploadHandler<ClientLink> {

    /**
     * Stays null until the injection call in the constructor assigns it.
     */
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * The DAO goes to the base class first; injection then fills serverRequestUtil, which every
     * upload call uses.
     */
    public PersonUploadHandler() {
        super(ClientLinkDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Shared handler; init always replaces it, while getInstance only creates one when none exists
     * yet.
     */
    private static UploadHandler instance;

    public static void init() {
        instance = new PersonUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new PersonUploadHandler();
        }
        return instance;
    }

    @Override
    public String getName() {
        return "Person";
    }

    @Override
    public String getLocalisedName(final UploadRequest upload) {
        Context context = DatabaseHelper.getInstance().getApplicationContext();
        return context.getResources().getString(R.string.upload_object_type_client_link);
    }

    /**
     * Reads the link by the upload's internal ID inside a transaction and uses its client's name
     * as the title.
     */
    @Override
    public String getErrorTitle(final UploadRequest upload) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                ClientLink link = ClientLinkDao.getInstance().read(upload.getObjectInternalID());
                return link.getClient().getName();
            }
        });
    }

    /**
     * Fills the localized template with the client's name and then the client's localized gender,
     * in that order.
     */
    @Override
    public String getErrorDescription(final UploadRequest upload) {
        final Resources resources = DatabaseHelper.getInstance().getApplicationContext().getResources();
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                ClientLinkDao dao = ClientLinkDao.getInstance();
                ClientLink link = dao.read(upload.getObjectInternalID());
                Client client = link.getClient();
                return String.format(
                    resources.getString(R.string.upload_error_client_description),
                    client.getName(), client.getGenderLocalizedString());
            }
        });
    }

    /**
     * Returns true only when a non-null response was parsed and the returned client, its dynamic
     * screens and its custom data were all stored.
     */
    @Override
    protected boolean performUploadModify(final String objectSORID, final ClientLink clientLink,
            final HashMap<String, String> additionalData) {
        // The link's relatable is read inside a transaction, while the client on the next line is
        // read directly from the link.
        ClientRelatable clientRelatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                return clientLink.getClientRelatable();
            }
        });
        Client client = clientLink.getClient();
        JSONAddExistingClientRequest newPersonClientRequest = new JSONAddExistingClientRequest();
        newPersonClientRequest.setClientID(client.getSORID());
        newPersonClientRequest.setRelatedID(clientRelatable.getSORID());
        newPersonClientRequest.setRelatedType(clientRelatable.getClientRelatableType());
        newPersonClientRequest.setRole(clientLink.getRole());
        newPersonClientRequest.setClientData(getCustomData(clientLink));

        final Context context = DatabaseHelper.getInstance().getApplicationContext();
        // A one-element array lets the anonymous callback set a result that this method reads
        // after the synchronous send returns.
        final boolean[] uploaded = {false};

        ServerResponse serverResponse = new ServerResponse() {

            @Override
            public void onServerResponse(final HTTPResult result) {

                final JSONObject response = result.getJsonResponse();
                // With no JSON body, the flag stays false and the method reports failure.
                if (response == null) {
                    return;
                }

                Transaction.run(new Transaction.Work() {

                    @Override
                    public void work() throws Exception {
                        try {
                            Gson gson = new Gson();
                            // JSONObject.toString(2) yields indented JSON text for Gson; it is the
                            // call that can throw the JSONException caught below.
                            JSONClient returnedClient = gson.fromJson(response.toString(2),
                                    JSONClient.class);

                            // The three inserts run in one transaction, and the flag is set only
                            // after all of them finish without an exception.
                            returnedClient.insertClient(context, true);
                            returnedClient.insertDynamicScreens();
                            returnedClient.insertCustomData();
                            uploaded[0] = true;
                        } catch (JSONException e) {
                            // A JSON error is only logged, and the upload reports failure.
                            LogUtil.error(getClass().getSimpleName(), e);
                        }
                    }
                });
            }
        };

        // The request is sent synchronously, and true is returned only once the returned client
        // has been stored.
        serverRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.addClient(newPersonClientRequest);
        return uploaded[0];
    }

    /**
     * Maps each dynamic data field ID to its value, turning null or empty values into "". For
     * example, items (f1, "x") and (f2, null) give {f1="x", f2=""}. A repeated field ID keeps the
     * value of the last item.
     */
    private HashMap<String, String> getCustomData(final ClientLink link) {
        HashMap<String, String> dynamicData = new HashMap<>();
        for (DynamicData dataItem : link.getDynamicData()) {

            String value = dataItem.getValue();
            if (StringUtil.isNullOrEmpty(value)) {
                value = "";
            }
            dynamicData.put(dataItem.getFieldID(), value);
        }

        return dynamicData;
    }

    /**
     * Reads the static instance directly, so init or getInstance must have run first. The request
     * uses the client's SOR ID as the object SOR ID, passes no additional data, and is marked for
     * automatic upload unless manual upload is set in the preferences.
     */
    public static void createUploadRequest(final ClientLink clientLink,
            final UploadHandlerGroup handlerGroup, final LanbedexSharedPreferences preferences) {
        Transaction.run(new Transaction.Work() {

            @Override
            public void work() throws Exception {
                Uploader.createUploadRequest(
                        instance, clientLink.getInternalID(), clientLink.getClient().getSORID(),
                        UploadAction.OBJECT_MODIFIED,
                        134L, handlerGroup,
                        !preferences.isManualUpload(), null);
            }
        });

    }
}
