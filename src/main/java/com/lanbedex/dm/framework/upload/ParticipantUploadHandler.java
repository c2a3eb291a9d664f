/*
 * Sends participants of a relatable object to the server through the upload queue.
 * createUploadRequest queues a participant at a fixed priority together with its relatable's SOR
 * ID. The create and modify paths return false until that relatable has a SOR ID; after that they
 * send add or edit requests synchronously and pass the reply to parseResponse, which hands the
 * participant data to insertParticipant and broadcasts PARTICIPANT_UPDATED locally. Removal needs
 * only the stored related ID and the participant's SOR ID.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.json.JSONAddParticipantRequest;
import com.lanbedex.dm.framework.json.JSONDeleteParticipantRequest;
import com.lanbedex.dm.framework.json.JSONEditParticipantRequest;
import com.lanbedex.dm.framework.json.JSONParticipant;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParticipantUploadHandler extends BaseUploadHandler<Participant> {

	/**
	 * Local broadcast action and extra key used by parseResponse; the extra carries the
	 * participant's internal ID.
	 */
	public static final String ARG_PARTICIPANT_ID = "participantID";
	public static final String PARTICIPANT_UPDATED = "participantUpdated";
	/**
	 * Arguments key for the relatable's SOR ID captured at queue time; performUploadRemove reads
	 * it back.
	 */
	private static final String RELATED_ID = "relatedID";

	// Singleton setup
	private static UploadHandler instance;

	public static void init() {
		instance = new ParticipantUploadHandler();
	}

	@Inject
	BaseServerRequestUtil serverRequestUtil;

	public ParticipantUploadHandler() {
		super(ParticipantDAO.getInstance());
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
	}

	public static UploadHandler getInstance() {
		if (instance == null) {
			instance = new ParticipantUploadHandler();
		}
		return instance;
	}

	public static void createUploadRequest(final Participant participantObject,
										   final UploadAction uploadAction,
										   final UploadHandlerGroup uploadHandlerGroup,
										   final LanbedexSharedPreferences sharedPreferences)
			throws SQLException {

		List<UploadRequestDetails> uploadRequests = new ArrayList<>();

		// Every participant request gets priority 100, whatever the action.
		long priority = 100;
		UploadRequestDetails request = new UploadRequestDetails(
				instance,
				participantObject.getInternalID(),
				participantObject.getSORID(),
				uploadAction,
				priority);
		uploadRequests.add(request);

		// Upload handler arguments
		ParticipantRelatable relatable = Transaction.get(new Transaction.Getter<ParticipantRelatable>() {
			@Override
			public ParticipantRelatable get() throws Exception {
				return participantObject.getRelatable();
			}
		});

		// The relatable's SOR ID is stored as read, which may be null if the relatable has none
		// yet.
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put(RELATED_ID, relatable.getSORID());

		// Upload is automatic unless manual upload is set. This overload takes no last flag, and
		// the request ID is not returned.
		Uploader.createUploadRequests(uploadRequests, uploadHandlerGroup, !sharedPreferences.isManualUpload(), arguments);
	}

	@Override
	public String getLocalisedName(UploadRequest uploadRequest) {
		Context appContext = DatabaseHelper.getInstance().getApplicationContext();
		return appContext.getString(R.string.upload_error_participant_localised_name);
	}

	@Override
	public String getErrorTitle(final UploadRequest uploadRequest) {
		return Transaction.get(new Transaction.Getter<String>() {
			@Override
			public String get() throws Exception {
				return ParticipantDAO.getInstance().read(uploadRequest.getObjectInternalID()).getName();
			}
		});
	}

	@Override
	public String getErrorDescription(final UploadRequest uploadRequest) {
		// Fills the error string with the participant's name and its relatable's reference, both
		// read in one transaction.
		Context appContext = DatabaseHelper.getInstance().getApplicationContext();
		final Resources resources = appContext.getResources();

		return Transaction.get(new Transaction.Getter<String>() {
			@Override
			public String get() throws Exception {
				Participant participant = ParticipantDAO.getInstance().read(uploadRequest.getObjectInternalID());
				ParticipantRelatable relatable = participant.getRelatable();
				String name = participant.getName();
				String relatableReference = relatable.getReference();

				return resources.getString(R.string.upload_error_participant_description, name, relatableReference);
			}
		});
	}

	@Override
	protected boolean performUploadCreate(final UploadRequest uploadRequest, final Participant participant) {
		final ParticipantRelatable participantRelatable = Transaction.get(new Transaction.Getter<ParticipantRelatable>() {
			@Override
			public ParticipantRelatable get() throws Exception {
				return participant.getRelatable();
			}
		});

		// Related object has not been uploaded yet, so abort here
		if (participantRelatable.getSORID() == null) {
			return false;
		}

		PostCreationServerResponse serverResponse;
		// Reply handler: the new SOR ID comes from participantID. After the base class has stored
		// it, a non-null reply is parsed into local data. A JSONException there is logged and not
		// rethrown, while an SQLException propagates.
		serverResponse = new PostCreationServerResponse(uploadRequest, participant) {
			@Override
			protected String getSORID(JSONObject response) throws JSONException {
				return response.getString("participantID");
			}

			@Override
			protected void postSetSORID(Participant retrievedUploadable, JSONObject response) throws SQLException {
				super.postSetSORID(retrievedUploadable, response);
				try {
					if (response != null) {
						ParticipantUploadHandler.this.parseResponse(participantRelatable, participant, response);
					}
				} catch (JSONException e) {
					LogUtil.error(getClass().getSimpleName(), e);
				}
			}
		};

		String sorid = participantRelatable.getSORID();
		// Field data built for the add action; the edit path calls the same helper with its edit
		// key.
		HashMap<String, String> params = ClientUtil.getParticipantData(participant, "add_participant");

		JSONAddParticipantRequest jsonAddParticipantObject = new JSONAddParticipantRequest(sorid, params);

		Context appContext = DatabaseHelper.getInstance().getApplicationContext();
		// Installed right before the call so this reply handler receives the response, which
		// arrives synchronously.
		serverRequestUtil.init(appContext, serverResponse, null, HTTPExecutionMode.SYNCHRONOUS);
		serverRequestUtil.addParticipant(jsonAddParticipantObject);

		return true;
	}

	/**
	 * Re-serialises the reply with two-space indentation, maps it with Gson onto JSONParticipant
	 * and passes it to insertParticipant with the given relatable and participant. Then it
	 * broadcasts the participant's internal ID to local listeners.
	 */
	private void parseResponse(ParticipantRelatable participantRelatable, Participant participant, JSONObject jsonResponse) throws JSONException, SQLException {
		Gson gson = new Gson();
		JSONParticipant participantData = gson.fromJson(jsonResponse.toString(2), JSONParticipant.class);
		participantData.insertParticipant(participantRelatable, participant, false);

		Intent updatedIntent = new Intent(PARTICIPANT_UPDATED);
		updatedIntent.putExtra(ARG_PARTICIPANT_ID, participant.getInternalID());
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(updatedIntent);
	}

	@Override
	protected boolean performUploadModify(final String sorObjectID, final Participant participant, final HashMap<String, String> arguments) {
		final ParticipantRelatable participantRelatable = Transaction.get(new Transaction.Getter<ParticipantRelatable>() {
			@Override
			public ParticipantRelatable get() throws Exception {
				return participant.getRelatable();
			}
		});

		// Related object has not been uploaded yet, or the participant's own creation is still pending
		if (participantRelatable.getSORID() == null
				|| "(pending return of call to server to stored the created object on the SOR)".equals(participant.getSORID())) {
			return false;
		}

		// Failed replies, or replies without JSON, leave local data untouched. Otherwise the reply
		// is parsed inside a transaction, as after creation.
		ServerResponse serverResponse = result -> Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				JSONObject jsonResponse = result.getJsonResponse();
				if (!result.isSuccess() || jsonResponse == null) {
					return;
				}

				ParticipantUploadHandler.this.parseResponse(participantRelatable, participant, jsonResponse);
			}
		});

		HashMap<String, String> params = ClientUtil.getParticipantData(participant, "edit_participant");

		// The edit request is addressed by the participant's own SOR ID, while the add request
		// uses the relatable's.
		String participantsSORID = participant.getSorID();
		JSONEditParticipantRequest editParticipantRequest = new JSONEditParticipantRequest(participantsSORID, params);

		serverRequestUtil.init(getContext(), serverResponse, null, HTTPExecutionMode.SYNCHRONOUS);
		serverRequestUtil.editParticipant(editParticipantRequest);
		return true;
	}

	@Override
	protected void performUploadRemove(final String participantID, final HashMap<String, String> arguments) {
		// Uses only the queued arguments and the passed participant ID, so no local participant
		// row is read. The reply is ignored through NOTHING_TO_DO.
		String relatedSORID = arguments.get(RELATED_ID);

		JSONDeleteParticipantRequest jsonDeleteParticipantRequest = new JSONDeleteParticipantRequest(relatedSORID, participantID);

		Context appContext = DatabaseHelper.getInstance().getApplicationContext();
		serverRequestUtil.init(appContext, NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
		serverRequestUtil.deleteParticipant(jsonDeleteParticipantRequest);
	}

	@Override
	public String getName() {
		return "Participant";
	}

}
