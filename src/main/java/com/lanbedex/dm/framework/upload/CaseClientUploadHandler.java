/*
 * Uploads newly created client links. performUploadCreate sends nothing until the parent relatable
 * has a server ID. It then sends, synchronously through the injected request utility, the client's
 * values for the fields of the "add_person" screen plus its registration time. Its callback stores
 * the returned clientID on the link (through the base class) and on the linked Client.
 * Modifications are accepted without contacting the server, and one shared instance is kept in a
 * static field.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.res.Resources;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.json.JSONAddNewClientRequest;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public final class CaseClientUploadHandler extends BaseUploadHandler<ClientLink> {

    /**
     * Key of the new client's server ID in the create response JSON.
     */
    private static final String CLIENT_ID = "clientID";
    /**
     * Set by init() or lazily by getInstance(). createUploadRequest reads this field directly, so
     * one of those must run first.
     */
    private static UploadHandler instance;
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    public static void init() {
        instance = new CaseClientUploadHandler();
    }

    public static UploadHandler getInstance() {

        if (instance == null) {
            instance = new CaseClientUploadHandler();
        }

        return instance;
    }

    /**
     * Uses the ClientLink DAO, then has the injection component fill serverRequestUtil.
     */
    public CaseClientUploadHandler() {

        super(ClientLinkDao.getInstance());
        InjectionWrapper.getInstance()
                .getLanbedexApplication()
                .lanbedexComponent.inject(this);

    }

    public static void createUploadRequest(final ClientLink _ClientLink,
                                           final UploadAction action,
                                           final UploadHandlerGroup _UploadHandlerGroup,
                                           final LanbedexSharedPreferences prefs) throws SQLException {

        // Size estimate differs between creation and modification requests.
        long objectSize = action.equals(UploadAction.OBJECT_CREATED) ? 166L : 170L;

        // No SOR ID is passed, whatever the action. The flag is true unless the user chose manual
        // upload.
        Uploader.createUploadRequest(instance,
                _ClientLink.getInternalID(),
                null,
                action,
                objectSize,
                _UploadHandlerGroup,
                !prefs.isManualUpload(),
                null);
    }

    //region UploadHandler implementation

    @Override
    public String getLocalisedName(final UploadRequest _UploadRequest) {

        Context ctx = DatabaseHelper.getInstance().getApplicationContext();
        Resources r = ctx.getResources();

        return r.getString(R.string.upload_object_type_client);
    }

    @Override
    public String getErrorTitle(final UploadRequest _UploadRequest) {

        // Reads the link inside a transaction and returns its client's name.
        return Transaction.get(new Transaction.Getter<String>() {

            @Override
            public String get() throws Exception {

                ClientLinkDao customerDao = ClientLinkDao.getInstance();
                return customerDao.read(_UploadRequest.getObjectInternalID()).getClient().getName();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest _UploadRequest) {

        Context ctx = DatabaseHelper.getInstance().getApplicationContext();
        final Resources r = ctx.getResources();

        // Fills the description template with the client's name and localised gender, both read in
        // one transaction.
        return Transaction.get(new Transaction.Getter<String>() {

            @Override
            public String get() throws Exception {

                ClientLinkDao customerDao = ClientLinkDao.getInstance();
                Client cust = customerDao.read(_UploadRequest.getObjectInternalID()).getClient();

                Object[] args = {cust.getName(), cust.getGenderLocalizedString()};
                return String.format(r.getString(R.string.upload_error_client_description), args);
            }
        });
    }

    //endregion

    @Override
    protected boolean performUploadCreate(final UploadRequest _UploadRequest, final ClientLink _Customer) {

        // The parent and the client are fetched in separate short transactions; the network call
        // below runs outside any transaction.
        ClientRelatable parent = Transaction.get(new Transaction.Getter<ClientRelatable>() {

            @Override
            public ClientRelatable get() throws Exception {

                return _Customer.getClientRelatable();
            }
        });

        String relatedID = parent.getSORID();

        // The parent has no server ID yet, so nothing is sent. Returning false makes performUpload
        // reset the link's TEMP_SOR_ID.
        if (relatedID == null) {
            return false;
        }

        final Client cust = Transaction.get(new Transaction.Getter<Client>() {

            @Override
            public Client get() throws Exception {

                return _Customer.getClient();
            }
        });

        HashMap<String, String> allCustomerData = cust.getClientData();
        HashMap<String, String> custData = new HashMap<>();

        String screenName = "add_person";

        // Copies only the fields the add_person screen defines. A field missing from the client
        // data is sent with a null value.
        for (FormField formField: DynamicScreenLoader.read(screenName).getFields()) {
            String fieldID = formField.getFieldID();
            custData.put(fieldID, allCustomerData.get(fieldID));
        }

        // Added whether or not the screen lists this field.
        custData.put("registrationDateTime",
                allCustomerData.get("registrationDateTime"));

        JSONAddNewClientRequest req = new JSONAddNewClientRequest();
        req.setRelatedID(relatedID);
        req.setClientData(custData);
        req.setRelatedType(parent.getClientRelatableType());

        // The base callback reads the link again and sets its SOR ID from clientID. This override
        // also copies the same ID to the Client.
        PostCreationServerResponse cb =  new PostCreationServerResponse(_UploadRequest, _Customer) {

            @Override
            protected String getSORID(final JSONObject _JSONResponse) throws JSONException {

                return _JSONResponse.getString(CLIENT_ID);
            }

            @Override
            protected void postSetSORID(final ClientLink clientLink,
                                        final JSONObject _JSONResponse) throws SQLException {

                super.postSetSORID(clientLink, _JSONResponse);
                final String clientSorID = Transaction.get(new Transaction.Getter<String>() {

                    @Override
                    public String get() throws Exception {

                        // Reads the same clientID key again, since postSetSORID receives only the
                        // JSON and the link.
                        return _JSONResponse.getString(CLIENT_ID);
                    }
                });

                Transaction.run(new Transaction.Work() {

                    @Override
                    public void work() throws Exception {

                        // Loads the Client fresh by its internal ID before updating it.
                        Client client = ClientDao.getInstance().read(clientLink.getClient().getInternalID());
                        client.setSORID(clientSorID);
                        ClientDao.getInstance().update(client);

                    }
                });
            }
        };

        // Synchronous mode, with cb as the response handler.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), cb, null, HTTPExecutionMode.SYNCHRONOUS);

        serverRequestUtil.createClient(req);

        // True once the request has been issued. A failed HTTP result is handled in cb, which sets
        // the link's SOR ID to null.
        return true;
    }

    @Override
    public String getName() {
        // Used as the handler name in deleteRequestsForObjects.
        return "CaseClient";
    }


    @Override
    protected boolean performUploadModify(final String _SORObjectID, final ClientLink _UploadObject, final HashMap<String, String> _Arguments) {
        // Treats modify requests as done without any server call.
        return true;
    }


}
