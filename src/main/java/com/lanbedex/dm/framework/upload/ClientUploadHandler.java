/*
 * Uploads local changes to a client record as an update request, and writes the client ID that the
 * server returns back into the local database. createUploadRequest queues work for the shared
 * handler instance and packs the client's relatable into string arguments. Later,
 * performUploadModify unpacks them, copies the client's role from its link to that relatable,
 * builds the request and sends it through serverRequestUtil. The error title and description read
 * the client again from the database by the request's internal ID. Every database access goes
 * through Transaction.get or Transaction.run.
 */
package com.lanbedex.dm.framework.upload;

import android.content.res.Resources;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.json.JSONUpdateClientRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONObject;

public final class ClientUploadHandler extends BaseUploadHandler<Client> {
    /**
     * The three keys below name entries in the arguments map. createUploadRequest writes them and
     * performUploadModify reads them, so both sides must use the same strings.
     */
    private static final String CLIENT_ID = "clientID";
    private static final String RELATABLE_ID = "relatableID";
    private static final String RELATABLE_TYPE_2 = "relatableType";

    /**
     * Holds the shared handler. init always replaces it, getInstance creates it only when it is
     * null, and createUploadRequest reads the field directly. So one of the first two must have
     * run before requests are queued.
     */
    private static UploadHandler instance;

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public static void init() {
        instance = new ClientUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new ClientUploadHandler();
        }
        return instance;
    }

    /**
     * The component fills fileCacheUtil, serverRequestUtil and sharedPreferences during this call.
     * Until it returns they are null.
     */
    public ClientUploadHandler() {
        super(ClientDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public String getLocalisedName(final UploadRequest uploadRequest) {
        return DatabaseHelper.getInstance().getApplicationContext().getResources().getString(R.string.upload_object_type_client);
    }

    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        // Loads the client by the request's internal object ID and uses its name as the title.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Client client = ClientDao.getInstance().read(uploadRequest.getObjectInternalID());
                return client.getName();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        final Resources resources = DatabaseHelper.getInstance().getApplicationContext().getResources();
        String errorDescription = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Client client = ClientDao.getInstance().read(uploadRequest.getObjectInternalID());
                // The description format receives the client's name first and its localized gender
                // string second.
                return String.format(resources.getString(R.string.upload_error_client_description), client.getName(), client.getGenderLocalizedString());
            }
        });
        return errorDescription;
    }

    @Override
    protected boolean performUploadModify(String sorObjectID, final Client client, final HashMap<String, String> arguments) {
        // Runs when the server answers. If the JSON response has a "clientID" entry, its value
        // becomes the client's SOR ID and is saved. With no such entry the client is left
        // untouched.
        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onServerResponse(final HTTPResult result) {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        JSONObject jsonObject = result.getJsonResponse();
                        if (!jsonObject.has(CLIENT_ID)) {
                            return;
                        }

                        String clientID = jsonObject.get(CLIENT_ID).toString();
                        client.setSORID(clientID);
                        ClientDao.getInstance().update(client);
                    }
                });
            }
        };
        // Registers the callback on serverRequestUtil in synchronous mode. This must happen before
        // updateClient below sends the request.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), serverResponse, null, HTTPExecutionMode.SYNCHRONOUS);

        final ClientRelatable clientRelatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                // The arguments come from createUploadRequest. For example, "relatableID" = "42"
                // gives 42L, and "relatableType" must be an exact constant name of RELATABLE_TYPE,
                // because valueOf throws on any other name. With null arguments or no relatable
                // ID, no relatable is used.
                if (arguments != null && arguments.containsKey(RELATABLE_ID)) {
                    Long relatableID = Long.parseLong(arguments.get(RELATABLE_ID));
                    ClientRelatable.RELATABLE_TYPE relatableType = ClientRelatable.RELATABLE_TYPE.valueOf(arguments.get(RELATABLE_TYPE_2));
                    return ClientRelatableDao.getInstance().getClientRelatable(relatableID, relatableType);
                }
                return null;
            }
        });

        // The role is taken from the link between this client and the relatable. It is set on the
        // in-memory client only, for use in the request built below, and is not saved here.
        if (clientRelatable != null) {
            ClientLink clientLink = Transaction.get(new Transaction.Getter<ClientLink>() {
                @Override
                public ClientLink get() throws Exception {
                    return ClientLinkDao.getInstance().readLink(client, clientRelatable);
                }
            });
            // Get the client's role in the ClientRelatable
            client.setRole(clientLink.getRole());
        }

        JSONUpdateClientRequest jsonUpdateClientRequest = Transaction.get(new Transaction.Getter<JSONUpdateClientRequest>() {
            @Override
            public JSONUpdateClientRequest get() throws SQLException {
                String relatableSORID = null;
                String relatableType = null;
                // The relatable's SOR ID and type are sent only when a relatable was found and the
                // preferences allow relatable uploads. Otherwise both are sent as null.
                if (clientRelatable != null && sharedPreferences.canUploadClientRelatable()){
                    relatableSORID = clientRelatable.getSORID();
                    relatableType = clientRelatable.getClientRelatableType().toString();
                }
                return new JSONUpdateClientRequest(client.getSORID(), relatableSORID,
                        relatableType, ClientUtil.getDynamicDataValues(client));
            }
        });
        // Sends the update through the serverRequestUtil configured above. The request carries the
        // client's SOR ID and the values from ClientUtil.getDynamicDataValues.
        serverRequestUtil.updateClient(jsonUpdateClientRequest);
        // Returns true once the request has been sent. The server's answer only affects the stored
        // SOR ID, through the callback.
        return true;
    }

    /**
     * Queues a modify request for the client on the shared instance with the given group. The
     * automatic-upload flag passed on is the negation of sharedPreferences.isManualUpload(), so
     * manual upload mode passes false.
     */
    public static void createUploadRequest(final Client client, final UploadHandlerGroup uploadHandlerGroup, final LanbedexSharedPreferences sharedPreferences) {
        final ClientRelatable clientRelatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                return client.getRelatable();
            }
        });
        // When the client has no relatable the map stays empty rather than null.
        // performUploadModify's containsKey check then finds no relatable.
        final HashMap<String, String> arguments = new HashMap<String, String>();
        if (clientRelatable != null) {
            arguments.put(RELATABLE_ID, String.valueOf(clientRelatable.getInternalID()));
            arguments.put(RELATABLE_TYPE_2, clientRelatable.getClientRelatableType().toString());
        }
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                Uploader.createUploadRequest(instance, client.getInternalID(),
                        client.getSORID(), UploadAction.OBJECT_MODIFIED, 134L, uploadHandlerGroup, !sharedPreferences.isManualUpload(), arguments);
            }
        });
    }

    @Override
    public String getName() {
        return "Client";
    }
}
