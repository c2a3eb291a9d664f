/*
 * Queues and performs server uploads for address records. The static createUploadRequest wraps one
 * address in a single upload request and hands it to the Uploader, along with the owning
 * relatable's server ID stored under the client key. The create, modify and remove hooks each
 * build a JSON request and send it through the injected server request utility in synchronous
 * mode. Create and modify first let the location utility refresh the address, and both return
 * false without sending when the owner has no server ID yet. Coordinates and an address ID from
 * server responses are written back to the stored address, and a handled modify response also
 * sends a local broadcast.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.AddressDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.json.JSONCreateAddressRequest;
import com.lanbedex.dm.framework.json.JSONDeleteAddressRequest;
import com.lanbedex.dm.framework.json.JSONUpdateAddressRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload handler for managing Upload requests for {@link Address} classes.
 */
public final class AddressUploadHandler extends BaseUploadHandler<Address> {
    /**
     * Keys for JSON objects
     */
    private static final String CLIENT_ID = "clientID";
    /**
     * Key read from create and modify responses for the address's server ID; it is the same string
     * as ARG_ADDRESS_ID but is used for a different value.
     */
    private static final String ADDRESS_ID = "addressID";
    private static final String COORDINATES = "coordinates";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    /**
     * Arguments used for the broadcasting intent to indicate that a address has been updated.
     */
    public static final String BROADCAST_ADDRESS_UPDATED = "addressUpdatedBroadcast";
    /**
     * Extra name for the broadcast; its value is the address's internal (local) ID, not its server
     * ID.
     */
    public static final String ARG_ADDRESS_ID = "addressID";

    /**
     * Instance to the only instance of this class
     */
    private static UploadHandler instance;

    /**
     * Server request utility to be used
     */
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * The static createUploadRequest cannot reach this instance field, so it takes its preferences
     * as a parameter instead.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Constructor for this singleton class
     */
    public AddressUploadHandler() {
        // The base handler receives the address DAO here.
        super(AddressDao.getInstance());

        // Injection runs in the constructor so serverRequestUtil is set before any perform method
        // uses it; without it those methods would fail on a null utility.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Initializes this class as the handler instance
     */
    public static void init() {
        // Replaces any existing instance unconditionally, whereas getInstance only creates one
        // when none exists yet.
        instance = new AddressUploadHandler();
    }

    /**
     * Returns the only instance of this class.
     *
     * @return the only instance of this class
     */
    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new AddressUploadHandler();
        }
        return instance;
    }

    /**
     * Creates and adds an upload request consisting of one request for a given Address
     * object to the given group.
     *
     * @param address             address to be enqueued for upload
     * @param uploadAction        the upload action to be executed on the given object
     * @param uploadHandlerGroup  upload group the request will be added to
     * @param sharedPreferences   preferences telling whether uploads are manual
     * @throws SQLException       if something went wrong with fetching data for the given address
     */
    public static void createUploadRequest(final Address address, final UploadAction uploadAction,
                                           final UploadHandlerGroup uploadHandlerGroup, final LanbedexSharedPreferences sharedPreferences) throws SQLException {
        final List<UploadRequestDetails> uploads = new ArrayList<>();
        // The internal ID identifies the local row and the address ID the server-side one. The
        // handler passed is the static instance, so init or getInstance must have run before this
        // method.
        uploads.add(new UploadRequestDetails(instance, address.getInternalID(),
                address.getAddressID(), uploadAction, 100L));

        // The relatable is loaded inside a transaction because it is read from the database.
        final AddressRelatable addressRelatable = Transaction.get(new Transaction.Getter<AddressRelatable>() {
            @Override
            public AddressRelatable get() throws Exception {
                return address.getAddressRelatable();
            }
        });

        final HashMap<String, String> uploadArguments = new HashMap<>();
        // Stored so that performUploadRemove, which receives no Address object, can still name the
        // owning client in the delete request.
        uploadArguments.put(CLIENT_ID, addressRelatable.getSORID());

        // The third argument is true unless the user has chosen manual uploads.
        Uploader.createUploadRequests(uploads, uploadHandlerGroup,
                !sharedPreferences.isManualUpload(), uploadArguments);
    }

    @Override
    public String getLocalisedName(final UploadRequest uploadRequest) {
        // The same localised name is returned for every request; the request itself is not
        // inspected.
        return DatabaseHelper.getInstance().getApplicationContext().getString(R.string.client_address_localised_name);
    }

    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                // Loads the stored address by the internal ID recorded in the request.
                return AddressDao.getInstance().read(uploadRequest.getObjectInternalID())
                        .getLocalisedAddressType();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        final Resources resources = DatabaseHelper.getInstance()
                .getApplicationContext().getResources();
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                final Address address = AddressDao.getInstance().read(uploadRequest.getObjectInternalID());
                final AddressRelatable addressRelatable = address.getAddressRelatable();
                String localisedAddressType = address.getLocalisedAddressType();
                String name = addressRelatable.getName();

                // The resource string is formatted with the address type first and the owner's
                // name second.
                return resources.getString(R.string.upload_error_client_address_description,
                        localisedAddressType, name);
            }
        });
    }

    @Override
    protected boolean performUploadCreate(final UploadRequest uploadRequest, final Address address) {
        final AddressRelatable addressRelatable = Transaction.get(new Transaction.Getter<AddressRelatable>() {
            @Override
            public AddressRelatable get() throws Exception {
                return address.getAddressRelatable();
            }
        });

        // An owner without a server ID cannot be named in the create request, so nothing is sent
        // and false is returned.
        if (addressRelatable.getSORID() == null) {
            return false;
        }

        // The server ID for the new address is taken from the addressID field of the response.
        final PostCreationServerResponse serverResponse = new PostCreationServerResponse(uploadRequest, address) {
            @Override
            protected String getSORID(final JSONObject jsonResponse) throws JSONException {
                return jsonResponse.getString(AddressUploadHandler.ADDRESS_ID);
            }

            @Override
            protected void postSetSORID(Address retrievedUploadable, final JSONObject jsonResponse)
                    throws SQLException {
                super.postSetSORID(retrievedUploadable, jsonResponse);
                // Server coordinates are applied only when the stored address lacks a valid
                // location, so an existing local location is not overwritten.
                if (jsonResponse.has(COORDINATES) && !retrievedUploadable.hasValidLocation()) {
                    JSONObject coordinates = jsonResponse.optJSONObject(COORDINATES);
                    if (coordinates != null) {
                        // optDouble yields NaN rather than throwing when a key is missing or not
                        // numeric.
                        Double latitude = coordinates.optDouble(LATITUDE);
                        Double longitude = coordinates.optDouble(LONGITUDE);

                        address.setLatitude(latitude);
                        address.setLongitude(longitude);
                        AddressDao.getInstance().update(address);
                    }

                }
            }
        };
        Context context = DatabaseHelper.getInstance().getApplicationContext();
        String clientID = addressRelatable.getSORID();
        // Let the location utility update the address data before it is sent
        LocationUtil.getInstance(context).updateAddressData(address);
        final JSONCreateAddressRequest jsonCreateAddressRequest = new JSONCreateAddressRequest(clientID, address);

        // Init must come before the send because it installs the response handler. In synchronous
        // mode the response is handled before the send call returns.
        serverRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendCreateClientAddress(jsonCreateAddressRequest);
        // True means the request was sent, not that the server accepted it.
        return true;
    }

    @Override
    protected boolean performUploadModify(String SORObjectID, final Address address,
                                          HashMap<String, String> uploadArguments) {

        AddressRelatable addressRelatable = Transaction.get(new Transaction.Getter<AddressRelatable>() {
            @Override
            public AddressRelatable get() throws Exception {
                return address.getAddressRelatable();
            }
        });
        if (addressRelatable.getSORID() == null) {
            return false;
        }

        // Let the location utility update the address data and store it before it is sent
        final Context context = DatabaseHelper.getInstance().getApplicationContext();
        // Unlike create, the refreshed data is saved locally before sending, so the stored row
        // matches what the server receives.
        LocationUtil.getInstance(context).updateAddressData(address);
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                AddressDao.getInstance().update(address);
            }
        });

        String clientID = addressRelatable.getSORID();
        // SORObjectID is the address's server ID; clientID is its owner's.
        final JSONUpdateAddressRequest jsonUpdateAddressRequest = new JSONUpdateAddressRequest(clientID, SORObjectID, address);
        final ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onServerResponse(HTTPResult result) {
                // These are the coordinates held before the response, kept so the response values
                // can be compared against them.
                final Double initLongitude = address.getLongitude();
                final Double initLatitude = address.getLatitude();
                final HTTPResult finalResult = result;
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        JSONObject jsonResponse = finalResult.getJsonResponse();

                        if (jsonResponse.has(COORDINATES)) {
                            JSONObject coordinates = jsonResponse.optJSONObject(COORDINATES);
                            if (coordinates != null) {
                                Double latitude = coordinates.optDouble(LATITUDE);
                                Double longitude = coordinates.optDouble(LONGITUDE);

                                // Both values are replaced only when latitude and longitude both
                                // differ from the earlier values. For example, (52.1, 4.3) before
                                // and (52.2, 4.3) in the response leaves both unchanged, because
                                // the longitude is equal.
                                if (!latitude.equals(initLatitude) && !longitude.equals(initLongitude)) {
                                    address.setLatitude(latitude);
                                    address.setLongitude(longitude);
                                }
                            }
                        }

                        if (jsonResponse.has(ADDRESS_ID)) {
                            // Using get().toString() accepts the ID whether the server sends it as
                            // a number or a string.
                            address.setSORID(jsonResponse.get(ADDRESS_ID).toString());
                        }

                        // The address is saved and the broadcast sent even when the response
                        // changed nothing.
                        AddressDao.getInstance().update(address);
                        Intent broadcastIntent = new Intent(BROADCAST_ADDRESS_UPDATED);
                        // Listeners receive the internal ID and can reload the row from the
                        // database.
                        broadcastIntent.putExtra(ARG_ADDRESS_ID, address.getInternalID());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                    }
                });
            }
        };

        serverRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendUpdateClientAddress(jsonUpdateAddressRequest);
        return true;
    }

    @Override
    protected void performUploadRemove(String SORObjectID, HashMap<String, String> uploadArguments) {
        // No Address is passed to remove, so the client ID comes from the arguments saved in
        // createUploadRequest.
        String clientID = uploadArguments.get(CLIENT_ID);

        final JSONDeleteAddressRequest jsonDeleteAddressRequest = new JSONDeleteAddressRequest(clientID, SORObjectID);
        // The delete response is handled by the base class's NOTHING_TO_DO handler, so nothing is
        // written back locally.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(),
                NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendDeleteClientAddress(jsonDeleteAddressRequest);
    }

    @Override
    public String getName() {
        // A fixed name is returned, independent of any request.
        return "Address";
    }
}
