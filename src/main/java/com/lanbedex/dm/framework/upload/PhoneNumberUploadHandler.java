/*
 * Keeps one phone number in sync with the server: it creates, updates and deletes it with
 * synchronous requests. createUploadRequest queues a single-item request whose additional data
 * holds the client's internal ID under CLIENT_ID. The modify and remove steps later read that
 * value back to build their requests. Create first needs the owning relatable's SOR ID, and both
 * create and modify save the phone ID from the server into the local record. As in the other
 * handlers, one shared instance is kept in a static field.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.res.Resources;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.PhoneNumber;
import com.lanbedex.dm.framework.db.PhoneNumberDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.PhoneRelatable;
import com.lanbedex.dm.framework.json.JSONCreatePhoneNumberRequest;
import com.lanbedex.dm.framework.json.JSONDeletePhoneRequest;
import com.lanbedex.dm.framework.json.JSONUpdatePhoneRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneNumberUploadHandler extends BaseUploadHandler<PhoneNumber> {

    public static final String BROADCAST_PHONE_UPDATED = "phoneUpdatedBroadcast";
    
	/**
	 * PHONE_ID is the key read from server responses; CLIENT_ID is the key for the client ID kept
	 * in an upload's additional data.
	 */
	private static final String PHONE_ID = "phoneID";
	private static final String CLIENT_ID = "clientID";
	
	/**
	 * Assigned by the injection call in the constructor; used by all three upload operations.
	 */
	@Inject
	BaseServerRequestUtil serverRequestUtil;

    public PhoneNumberUploadHandler() {
        super(PhoneNumberDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }
    
    /**
     * Shared handler; init always replaces it, while getInstance creates one only when it is still
     * null.
     */
    private static UploadHandler instance;

    public static void init() {
        instance = new PhoneNumberUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new PhoneNumberUploadHandler();
        }
        return instance;
    }

    @Override
    public String getName() {
        return "PhoneNumber";
    }

    /**
     * Reads the static instance directly, so init or getInstance must have run first. The request
     * pairs the phone's internal ID with its phone ID as the SOR ID. The given action is passed
     * through, so a single entry point serves create, modify and remove.
     */
    public static void createUploadRequest(final PhoneNumber phoneNumber,
            final String clientInternalID, final UploadAction uploadAction,
            final UploadHandlerGroup handlerGroup, final LanbedexSharedPreferences preferences)
            throws SQLException {
        List<UploadRequestDetails> upload = new ArrayList<>();
        upload.add(new UploadRequestDetails(
                instance, phoneNumber.getInternalID(),
                phoneNumber.getPhoneID(), uploadAction, 100L));
        HashMap<String, String> additionalData = new HashMap<>();
        additionalData.put(CLIENT_ID, clientInternalID);

        Uploader.createUploadRequests(
                upload, handlerGroup, !preferences.isManualUpload(), additionalData);
    }

    @Override
    public String getLocalisedName(final UploadRequest upload) {
        Context context = DatabaseHelper.getInstance().getApplicationContext();
        return context.getString(R.string.client_phone_localised_name);
    }

    /**
     * Uses the stored phone's localized type as the error title.
     */
    @Override
    public String getErrorTitle(final UploadRequest upload) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                PhoneNumber phoneNumber =
                        PhoneNumberDao.getInstance().read(upload.getObjectInternalID());
                return phoneNumber.getLocalisedPhoneType();
            }
        });
    }

    /**
     * The template is filled with the localized phone type and then the number.
     */
    @Override
    public String getErrorDescription(final UploadRequest upload) {
        final Resources resources =
                DatabaseHelper.getInstance().getApplicationContext().getResources();
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                PhoneNumberDao dao = PhoneNumberDao.getInstance();
                PhoneNumber phoneNumber = dao.read(upload.getObjectInternalID());
                String phoneType = phoneNumber.getLocalisedPhoneType();
                String number = phoneNumber.getPhoneNumber();
                return resources.getString(R.string.upload_error_client_phone_description, phoneType,
                        number);
            }
        });
    }

    /**
     * Returns false, with nothing sent, when the phone has no relatable or the relatable has no
     * SOR ID yet. Otherwise it sends the create request synchronously and returns true. The
     * server's phone ID is read from the response under PHONE_ID and handled by
     * PostCreationServerResponse.
     */
    @Override
    protected boolean performUploadCreate(final UploadRequest uploadRequest,
            final PhoneNumber phoneNumber) {

        PostCreationServerResponse postCreationResponse = new PostCreationServerResponse(
                uploadRequest, phoneNumber) {
            @Override
            protected String getSORID(final JSONObject response) throws JSONException {
                return response.getString(PHONE_ID);
            }

            @Override
            protected void postSetSORID(final PhoneNumber retrievedUploadable,
                    final JSONObject response) throws SQLException {
                // The base step runs first; afterwards the phoneNumber passed to this handler is
                // written back through the DAO.
                super.postSetSORID(retrievedUploadable, response);
                PhoneNumberDao.getInstance().update(phoneNumber);
            }
        };

        // The relatable lookup runs inside a transaction; a null relatable is turned into a null
        // SOR ID, which the check below treats like an empty one.
        String relatableSORID = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                PhoneRelatable relatable = phoneNumber.getPhoneRelatable();
                if (relatable == null) {
                    return null;
                }
                return relatable.getSORID();
            }
        });

        if (StringUtil.isNullOrEmpty(relatableSORID)) {
            return false;
        }
        String phoneNumberType = phoneNumber.getPhoneType();
        String phone = phoneNumber.getPhoneNumber();

        JSONCreatePhoneNumberRequest jsonRequest = new JSONCreatePhoneNumberRequest(
                relatableSORID, phoneNumberType, phone);

        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(),
                postCreationResponse, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendCreateClientPhoneNumber(jsonRequest);
        return true;
    }

    @Override
    protected boolean performUploadModify(final String objectSORID, final PhoneNumber phoneNumber,
            final HashMap<String, String> additionalData) {
        // When the update response carries a phone ID, it replaces the local SOR phone number ID
        // and the record is saved, all in one transaction.
        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onServerResponse(final HTTPResult result) {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        JSONObject jsonResponse = result.getJsonResponse();
                        if (jsonResponse.has(PHONE_ID)) {
                            String phoneID = jsonResponse.get(PHONE_ID).toString();
                            phoneNumber.setSORPhoneNumberID(phoneID);
                            PhoneNumberDao.getInstance().update(phoneNumber);
                        }
                    }
                });
            }
        };

        String phoneNumberType = phoneNumber.getPhoneType();
        String phone = phoneNumber.getPhoneNumber();

        // The client ID comes from the additional data stored by createUploadRequest, and
        // objectSORID identifies the phone on the server.
        JSONUpdatePhoneRequest jsonRequest = new JSONUpdatePhoneRequest(
                additionalData.get(CLIENT_ID), objectSORID, phoneNumberType, phone);

        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(),
                serverResponse, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendUpdateClientPhoneNumber(jsonRequest);

        // Returns true once the synchronous send has returned, whatever the response contained.
        return true;
    }

    /**
     * Sends only the delete request, using the stored client ID and the phone's SOR ID; the
     * response handler does nothing, so no local record changes here.
     */
    @Override
    protected void performUploadRemove(final String objectSORID,
                                       final HashMap<String, String> additionalData) {

        String clientID = additionalData.get(CLIENT_ID);
        JSONDeletePhoneRequest request = new JSONDeletePhoneRequest(clientID, objectSORID);

        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(),
                NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendDeleteClientPhoneNumber(request);
    }
}
