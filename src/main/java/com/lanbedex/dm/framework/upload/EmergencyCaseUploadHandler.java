/*
 * Uploads emergency cases to the server by filling in BaseUploadHandler's create, modify and
 * remove hooks. Each hook first initialises the shared injected request util in synchronous mode
 * with a response handler, then sends one JSON request. createUploadRequest queues work through
 * Uploader using the static singleton, so init or getInstance must have run first; otherwise a
 * null handler is passed. The error title and description read the case back inside a transaction
 * and show its reference and its localised creation date.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONCreateEmergencyCase;
import com.lanbedex.dm.framework.json.JSONDeleteEmergencyCase;
import com.lanbedex.dm.framework.json.JSONModifyEmergencyCase;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyCaseUploadHandler extends BaseUploadHandler<EmergencyCase> {

	/**
	 * Set by init, which always replaces it, or lazily by getInstance; createUploadRequest reads
	 * it directly without creating it.
	 */
	private static UploadHandler instance;

	@Inject
	BaseServerRequestUtil serverRequestUtil;
	@Inject
	LanbedexSharedPreferences sharedPreferences;

	/**
	 * The DAO goes to the base class first, then the component fills serverRequestUtil and
	 * sharedPreferences, so both fields stay null until the constructor's last line has run.
	 */
	public EmergencyCaseUploadHandler() {
		super(EmergencyCaseDao.getInstance());
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
	}

	/**
	 * Unlike getInstance, this builds a fresh handler even when one already exists.
	 */
	public static void init() {
		EmergencyCaseUploadHandler.instance = new EmergencyCaseUploadHandler();
	}

	public static UploadHandler getInstance() {
		if (instance == null) {
			instance = new EmergencyCaseUploadHandler();
		}
		return instance;
	}

	public static long createUploadRequest(final EmergencyCase emergencyCase, final UploadAction uploadAction,
			final UploadHandlerGroup uploadHandlerGroup, final LanbedexSharedPreferences sharedPreferences)
			throws SQLException {

		// Every emergency case gets the same size estimate of 100, whatever its fields hold.
		long contentSize = 100;

		boolean manualUpload = sharedPreferences.isManualUpload();
		String sorid = emergencyCase.getSORID();
		long internalID = emergencyCase.getInternalID();
		// Auto-upload is the inverse of the manual-upload preference, so with manual upload on the
		// request is queued with false. No arguments map is stored because removal needs only the
		// server ID. The final flag is true for every action, while the form handler sets it only
		// for removals.
		return Uploader.createUploadRequest(instance, internalID, sorid, uploadAction, contentSize, uploadHandlerGroup,
		                                    !manualUpload, null, true);
	}

	@Override
	public String getLocalisedName(final UploadRequest uploadRequest) {
		return getContext().getString(R.string.upload_object_type_emergency_case);
	}

	@Override
	public String getErrorTitle(final UploadRequest uploadRequest) {
		return Transaction.get(new Transaction.Getter<String>() {
			@Override
			public String get() throws Exception {
				return EmergencyCaseDao.getInstance().read(uploadRequest.getObjectInternalID()).getReference();
			}
		});
	}

	@Override
	public String getErrorDescription(final UploadRequest uploadRequest) {
		final Context context = getContext();
		return Transaction.get(new Transaction.Getter<String>() {
			@Override
			public String get() throws Exception {
				// The stored creation time is a UTC string, so it is parsed to a Date before it is
				// formatted for the device locale.
				Date date = DateUtil.parseUTCDateTimeString(EmergencyCaseDao.getInstance().read(
						uploadRequest.getObjectInternalID()).getCreatedDateTime());
				String systemFormattedHumanReadableDate = DateUtil.getSystemFormattedHumanReadableDate(context, date);
				return context.getString(R.string.upload_emergency_case_error_description,
				                         systemFormattedHumanReadableDate);
			}
		});
	}

	@Override
	protected boolean performUploadCreate(final UploadRequest uploadRequest, final EmergencyCase uploadObject) {

		JSONCreateEmergencyCase jsonCreate = new JSONCreateEmergencyCase(uploadObject.getReference(),
		                                                                 uploadObject.getCreatedDateTime());
		// The server-assigned ID is taken from the "emergencyCaseID" key of the reply and handed
		// to PostCreationServerResponse together with the request and the case.
		PostCreationServerResponse postCreationResponse = new PostCreationServerResponse(uploadRequest, uploadObject) {
			@Override
			protected String getSORID(final JSONObject response) throws JSONException {
				return response.getString("emergencyCaseID");
			}
		};
		// The util is shared and reconfigured before each call, so init must come before
		// createEmergencyCase or the reply goes to whatever handler was set last.
		serverRequestUtil.init(getContext(), postCreationResponse, null, HTTPExecutionMode.SYNCHRONOUS);

		// The server returns the ID of the new emergency case.
		serverRequestUtil.createEmergencyCase(jsonCreate);
		// True is returned whenever createEmergencyCase returns without throwing.
		return true;
	}

	@Override
	protected boolean performUploadModify(final String sorObjectID, final EmergencyCase uploadObject,
			final HashMap<String, String> arguments) {

		// The server ID is read from the case itself; sorObjectID and arguments are not used here.
		JSONModifyEmergencyCase jsonModify = new JSONModifyEmergencyCase(uploadObject.getSORID(),
		                                                                 uploadObject.getReference());
		// NOTHING_TO_DO is the handler because nothing is read from the modify reply.
		serverRequestUtil.init(getContext(), NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
		serverRequestUtil.modifyEmergencyCase(jsonModify);
		return true;
	}

	@Override
	protected void performUploadRemove(final String sorObjectID, final HashMap<String, String> arguments) {

		// Only the server ID is sent; the arguments map is not used.
		JSONDeleteEmergencyCase jsonDelete = new JSONDeleteEmergencyCase(sorObjectID);
		serverRequestUtil.init(getContext(), NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
		serverRequestUtil.deleteEmergencyCase(jsonDelete);
	}

	@Override
	public String getName() {
		return "EmergencyCase";
	}
}
