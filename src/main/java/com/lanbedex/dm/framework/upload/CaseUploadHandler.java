/*
 * Uploads case records: it creates a case on the server, edits an existing one, and supplies the
 * names and error texts shown for queued case uploads. createUploadRequest queues a request whose
 * size is fixed by the action, and performUploadCreate and performUploadModify override base-class
 * hooks that receive the stored case. Before sending the create request, creation fills in missing
 * coordinates by verifying the address. The create request's response handler takes the server's
 * case ID, refreshes related data and copies back any coordinates the server returns. Local
 * changes to a case are announced with a "CaseUpdated" local broadcast that carries the internal
 * case ID.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONCreateCaseRequest;
import com.lanbedex.dm.framework.json.JSONEditCaseRequest;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.PersonUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * The UploadHandler for Case objects
 * </p>
 */
public final class CaseUploadHandler extends BaseUploadHandler<Case> {

    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String COORDINATES = "coordinates";
    /**
     * Used both as the JSON key for the server's case ID in create responses and as the extra key
     * that carries the internal ID in CaseUpdated broadcasts.
     */
    public static final String KEY_CASE_ID = "caseID";

    /**
     * Shared handler, set by init or lazily by getInstance; createUploadRequest passes this field
     * directly.
     */
    private static UploadHandler instance;

    /**
     * Package-private so CaseUploadHandler_MembersInjector can assign them; they are null until
     * the constructor's inject call returns.
     */
    @Inject BaseServerRequestUtil serverRequestUtil;
    @Inject LanbedexSharedPreferences sharedPreferences;

    @SuppressWarnings("unused")
    public static void init() {
        instance = new CaseUploadHandler();
    }

    @SuppressWarnings("WeakerAccess")
    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new CaseUploadHandler();
        }
        return instance;
    }

    public CaseUploadHandler() {
        super(CaseDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public String getName() {
        return "Case";
    }

    /**
     * @param semCase
     *            The Case to add to the upload queue
     * @param action
     *            The action performed on the Case object
     * @param uploadHandlerGroup
     *            The upload handler group to associate this case with
     * @throws SQLException
     */
    public static void createUploadRequest(@NonNull final Case semCase,
                                           final UploadAction action,
                                           final UploadHandlerGroup uploadHandlerGroup,
                                           final LanbedexSharedPreferences sharedPreferences) throws SQLException {
        // A created case counts as 166 and any other action as 170, so OBJECT_MODIFIED gives 170;
        // a null action throws NullPointerException here.
        long uploadSize = action.equals(UploadAction.OBJECT_CREATED) ? 166 : 170;
        // No SOR ID and no argument map are stored, even for modifications, because
        // performUploadModify reads the SOR ID from the case itself; the automatic flag is true
        // when manual upload is off.
        Uploader.createUploadRequest(instance,
                semCase.getInternalID(),
                null,
                action,
                uploadSize,
                uploadHandlerGroup, !sharedPreferences.isManualUpload(), null);
    }

    @Override
    public String getLocalisedName(@NonNull final UploadRequest uploadRequest) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        Context context = databaseHelper.getApplicationContext();
        Resources resources = context.getResources();
        return resources.getString(R.string.upload_object_type_case);
    }

    @Override
    public String getErrorTitle(@NonNull final UploadRequest uploadRequest) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return CaseDao.getInstance().read(uploadRequest.getObjectInternalID()).getReference();
            }
        });
    }

    @Override
    public String getErrorDescription(@NonNull final UploadRequest uploadRequest) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        Context context = databaseHelper.getApplicationContext();
		final Resources resources = context.getResources();
        // Reads the case inside a transaction and fills the template with its reference first and
        // its location address second.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Case semCase = CaseDao.getInstance().read(uploadRequest.getObjectInternalID());
                final String description = resources.getString(R.string.upload_error_case_description);
                final String address = semCase.getLocation().getAddress();
                return String.format(description, semCase.getReference(), address);
            }
        });
    }

    @Override
    protected boolean performUploadCreate(@NonNull final UploadRequest uploadRequest,
                                              @NonNull final Case semCase) {
        // The request takes the reference and address as they stand before the coordinate
        // verification below.
        JSONCreateCaseRequest requestData = Transaction.get(new Transaction.Getter<JSONCreateCaseRequest>() {

            @Override
            public JSONCreateCaseRequest get() throws SQLException {
                return new JSONCreateCaseRequest(semCase.getReference(),
                        semCase.getLocation().getAddress());
            }
        });

        DMLocation location = semCase.getLocation();
        // The address is verified only when the coordinates are missing or invalid; the verified
        // location then replaces the case's location, is saved, and is announced with a
        // CaseUpdated broadcast.
        if (!location.hasValidCoordinates()) {
            final JSONLocation jsonLocation = new JSONLocation();
            jsonLocation.setAddress(location.getAddress());
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    Context context = getContext();
                    LocationUtil locationUtil = LocationUtil.getInstance(context);
                    locationUtil.verifyLocation(jsonLocation);
                    semCase.setLocation(jsonLocation);
                    CaseDao.getInstance().update(semCase);
                    sendUpdateBroadcast(context, semCase);
                }
            });
        }

		// Overrides two hooks of PostCreationServerResponse: the server's case ID is read from the
		// "caseID" key, and extra work follows the inherited postSetSORID.
		final PostCreationServerResponse postCreationServerResponse = new PostCreationServerResponse(uploadRequest, semCase) {

            @Override
            protected String getSORID(final JSONObject jsonData) throws JSONException {
                return jsonData.getString(KEY_CASE_ID);
            }

			@Override
			protected void postSetSORID(final @NonNull Case retrievedUploadable,
										final JSONObject jsonData) throws SQLException {
				// The inherited step runs before the related-data and coordinate updates below.
				super.postSetSORID(retrievedUploadable, jsonData);
				Context context = CaseUploadHandler.this.getContext();
				// Uses the outer handler's injected preferences, reached through
				// CaseUploadHandler.this.
				PersonUtil.updateRelatableData(semCase, context, CaseUploadHandler.this.sharedPreferences);
				if (jsonData.has(COORDINATES)) {
					JSONObject coordinates = jsonData.optJSONObject(COORDINATES);
					if (coordinates != null) {
						// optDouble yields NaN when a key is missing or is not numeric, and that
						// NaN is stored as it is; for example {"latitude": 10.0} sets longitude to
						// NaN.
						Double latitude = coordinates.optDouble(LATITUDE);
						Double longitude = coordinates.optDouble(LONGITUDE);
						semCase.setLatitude(latitude);
						semCase.setLongitude(longitude);
						CaseDao.getInstance().update(semCase);
					}
					// The broadcast is sent whenever the key exists, even if its value is not an
					// object and nothing was saved.
					sendUpdateBroadcast(context, semCase);
				}
			}
        };
        
        // Re-initialising the shared request util binds this call's response handler and
        // synchronous mode before createCase.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(),
							   postCreationServerResponse,
							   null,
							   HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.createCase(requestData);
        // Returns true once createCase returns without throwing; the server's reply is handled in
        // the response handler above.
        return true;
    }

    /**
     * Sends the action "CaseUpdated" with the case's internal ID under "caseID" through
     * LocalBroadcastManager, so the broadcast stays inside this app.
     */
    private void sendUpdateBroadcast(final Context context, final Case semCase) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("CaseUpdated");
        intent.putExtra(KEY_CASE_ID, semCase.getInternalID());
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    protected boolean performUploadModify(final String sorCaseID,
                                            @NonNull final Case semCase,
                                            final HashMap<String, String> arguments) {
        final ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onServerResponse(@NonNull final HTTPResult result) {
                Transaction.run(new Transaction.Work() {

                    @Override
                    public void work() throws Exception {
                        JSONObject jsonData = result.getJsonResponse();
                    }
                });
            }
        };

        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(),
							   serverResponse,
							   null,
							   HTTPExecutionMode.SYNCHRONOUS);

		// Builds the edit request in a transaction from the fields of the "edit_case_details"
		// screen, so only fields that this screen lists are sent.
		JSONEditCaseRequest requestData = Transaction.get(new Transaction.Getter<JSONEditCaseRequest>() {

			@Override
			public JSONEditCaseRequest get() throws SQLException {
				// A case without a location sends a null address rather than failing.
				String address = semCase.getLocation() != null
						? semCase.getLocation().getAddress()
						: null;

				HashMap<String, String> data = new HashMap<>();

				String fieldID;
				List<FormField> formFields = DynamicScreenLoader.read("edit_case_details").getFields();
				List<DynamicData> dynamicDatas = semCase.getDynamicData();

				for (FormField formField : formFields) {
					fieldID = formField.getFieldID();
					// address and additionalInfo come from the case itself; every other field
					// takes the value of the first dynamic-data entry with the same field ID.
					if (fieldID.equals("address")) {
						data.put("address", address);
						continue;
					}

					if (fieldID.equals("additionalInfo")) {
						data.put("additionalInfo", semCase.getCustomData());
						continue;
					}

					// Fields with no matching entry are left out of the map rather than sent as
					// null; for example, screen fields address and colour with no colour entry
					// give a map holding only address.
					for (DynamicData dynamicData : dynamicDatas) {
						if (fieldID.equals(dynamicData.getFieldID())) {
							data.put(fieldID, dynamicData.getValue());
							break;
						}
					}
				}

				return new JSONEditCaseRequest(semCase.getSORID(), data);
			}
		});
		// The request carries the case's SOR ID; the method returns true once updateCase returns.
		serverRequestUtil.updateCase(requestData);
        return true;
    }
}
