/*
 * Uploads case form instances through BaseUploadHandler's hooks. createUploadRequest sizes the
 * request from the form data and stores the relatable type in an arguments map, because removal
 * later receives only the server ID. Create and modify both load the relatable and the form
 * instance in transactions. They then use getFormData to swap internal client IDs for real ones,
 * reject data that still holds the internal marker, and build the JSON request. onSyncFail rolls a
 * locked form back to its stored original flags and status, then broadcasts its internal ID so
 * listeners can refresh.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.forms.FormOriginalData;
import com.lanbedex.dm.framework.forms.FormOriginalDataConverter;
import com.lanbedex.dm.framework.json.JSONCreateFormInstanceRequest;
import com.lanbedex.dm.framework.json.JSONDateTime;
import com.lanbedex.dm.framework.json.JSONDeleteFormInstanceRequest;
import com.lanbedex.dm.framework.json.JSONUpdateFormInstanceRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerException;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class FormInstanceUploadHandler extends BaseUploadHandler<CaseFormInstance> {

	/**
	 * Used both as the reply key for the server's new case form ID and as the broadcast extra key,
	 * where it carries the local internal ID instead.
	 */
	public static final String CASE_FORM_ID = "caseFormID";

	/**
	 * Key in the upload-request arguments map, read back in performUploadRemove.
	 */
	private static final String RELATED_TYPE = "relatedType";

	private static UploadHandler instance;

	@Inject
	BaseServerRequestUtil serverRequestUtil;
	@Inject
	LanbedexSharedPreferences sharedPreferences;

	public FormInstanceUploadHandler() {
		super(CaseFormInstanceDao.getInstance());
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
	}

	public static void init() {
		FormInstanceUploadHandler.instance = new FormInstanceUploadHandler();
	}

	public static UploadHandler getInstance() {
		if (instance == null) {
			instance = new FormInstanceUploadHandler();
		}
		return instance;
	}

	public static long createUploadRequest(final CaseFormInstance caseFormInstance, final UploadAction uploadAction,
			final UploadHandlerGroup uploadHandlerGroup, final LanbedexSharedPreferences sharedPreferences)
			throws SQLException {
		String formData = caseFormInstance.getFormInstance().getFormData();
		// Form data length plus 100: for example, 2,000 characters gives 2,100, and null data
		// gives 100.
		long contentSize = ((formData == null) ? 0 : formData.length()) + 100L;

		boolean manualUpload = sharedPreferences.isManualUpload();
		// Passed as Uploader's final flag, so it is true only for removals.
		boolean objectDeleted = uploadAction == UploadAction.OBJECT_REMOVED;

		String sorCaseFormInstanceID = caseFormInstance.getSORCaseFormInstanceID();
		long internalID = caseFormInstance.getInternalID();

		final HashMap<String, String> map = new HashMap<>();
		// The relatable type is captured now so a later delete can send it without reading the
		// local object.
		map.put(RELATED_TYPE, caseFormInstance.getFormRelatable().getFormRelatableType().toString());
		return Uploader.createUploadRequest(instance, internalID, sorCaseFormInstanceID, uploadAction, contentSize,
		                                    uploadHandlerGroup, !manualUpload, map, objectDeleted);
	}

	@Override
	public String getErrorTitle(final UploadRequest uploadRequest) {
		return Transaction.get(new Transaction.Getter<String>() {
			@Override
			public String get() throws Exception {
				CaseFormInstanceDao instance = CaseFormInstanceDao.getInstance();
				CaseFormInstance caseFormInstance = instance.read(uploadRequest.getObjectInternalID());
				// Any failure on the way to the client reference, including a null relatable or
				// client relatable, yields an empty title instead of an exception.
				try {
					return caseFormInstance.getFormRelatable().getClientRelatable().getReference();
				} catch (Exception e) {
					return "";
				}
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
				CaseFormInstanceDao instance = CaseFormInstanceDao.getInstance();
				CaseFormInstance caseFormInstance = instance.read(uploadRequest.getObjectInternalID());

				String systemFormattedHumanReadableDate = DateUtil.getSystemFormattedHumanReadableDate(context,
				                                                                                       caseFormInstance.getCreatedDateTime());
				String localeName = caseFormInstance.getCaseFormType().getLocaleName();
				// The resource string is filled with the creation date first, then the form type's
				// locale name.
				return String.format(resources.getString(R.string.upload_error_form_description),
				                     systemFormattedHumanReadableDate, localeName);
			}
		});
	}

	@Override
	public String getLocalisedName(final UploadRequest uploadRequest) {
		return getContext().getResources().getString(R.string.upload_object_type_form_instance);
	}

	@Override
	protected boolean performUploadCreate(final UploadRequest uploadRequest, final CaseFormInstance caseFormInstance) {

		// Any exception while loading the relatable fails the upload.
		FormRelatable formRelatable = Transaction.get(new Transaction.Getter<FormRelatable>() {
			@Override
			public FormRelatable get() throws SQLException {
				try {
					return caseFormInstance.getFormRelatable();
				} catch (Exception e) {
					// Any exception is rethrown unchecked, so a failed relatable read aborts the
					// upload.
					throw new RuntimeException(e);
				}
			}
		});

		// A missing relatable counts as success and nothing is sent.
		if (formRelatable == null) {
			// No upload required if there is no relatable.
			return true;
		}

		final FormInstance instance = Transaction.get(new Transaction.Getter<FormInstance>() {
			@Override
			public FormInstance get() throws SQLException {
				return caseFormInstance.getFormInstance();
			}
		});

		// Sending needs the relatable to have a server ID and the form data to be non-empty; in
		// either other case the method falls through and returns false.
		if (formRelatable.getSORID() != null && !StringUtil.isNullOrEmpty(instance.getFormData())) {

			// The replacement must run before the check, because the check looks for internal-ID
			// markers left behind after replacement.
			final String formData = getFormData(formRelatable, instance);
			validateNoInternalClientIDs(getContext(), formData);

			PostCreationServerResponse postCreationResponse = new PostCreationServerResponse(
					uploadRequest, caseFormInstance) {
				@Override
				protected String getSORID(final JSONObject response) throws JSONException {
					return response.getString(CASE_FORM_ID);
				}
			};

			// All related entities for the request are read inside one transaction.
			JSONCreateFormInstanceRequest request = Transaction.get(
					new Transaction.Getter<JSONCreateFormInstanceRequest>() {

						@Override
						public JSONCreateFormInstanceRequest get() throws SQLException {

							CaseFormType caseFormType = caseFormInstance.getCaseFormType();
							FormInstance formInstance = caseFormInstance.getFormInstance();
							FormTypeVersion formTypeVersion = formInstance.getFormTypeVersion();
							FormType formType = formTypeVersion.getFormType();

							JSONCreateFormInstanceRequest request = new JSONCreateFormInstanceRequest();
							request.setRelatedID(formRelatable.getSORID());
							request.setRelatedType(formRelatable.getFormRelatableType().toString());
							request.setEditable(caseFormInstance.isEditable());
							request.setCreatedDateTime(JSONDateTime.from(caseFormInstance.getCreatedDateTime()));
							request.setCaseFormTypeName(caseFormType.getName());
							request.setFormTypeName(formType.getName());
							request.setFormTypeVersionNumber(formTypeVersion.getFormTypeVersionNumber());
							request.setUsername(caseFormInstance.getUsername());
							request.setFormData(formData);
							request.setFormDataDir(formInstance.getFormDataDir());
							request.setSummary(formInstance.getSummary());
							request.setCustomData(getDynamicData(caseFormInstance));
							request.setCompletedDateTime(caseFormInstance.getCompletedDateTime());
							return request;
						}
					});

			// init follows the request build and precedes the send, so this create's reply handler
			// is the one the util uses.
			serverRequestUtil.init(getContext(), postCreationResponse, null, HTTPExecutionMode.SYNCHRONOUS);
			// Server will assign and return the caseFormID.
			serverRequestUtil.createCaseFormInstance(request);
			return true;
		}
		return false;
	}

	/**
	 * If "ICID{" survives replacement, this throws a RuntimeException wrapping a ServerException
	 * with status 500. That ServerException's cause message is a JSON UserError carrying the
	 * localised "invalid client" text.
	 */
	public static void validateNoInternalClientIDs(final Context context, final String formData) {
		if (formData.contains("ICID{")) {
			String message = context.getString(R.string.form_invalid_client_selected);
			String jsonErrorMessage = "{\"type\": \"UserError\", \"message\": \"" + message + "\"}";
			Throwable cause = new Throwable(jsonErrorMessage);
			ServerException se = new ServerException("Internal clientID used in form.", cause, 500);
			throw new RuntimeException("Internal client ID used in form", se);
		}
	}

	/**
	 * Returns copies so the stored entities are not changed. A null or empty value becomes "", so
	 * a value of null is sent as an empty string.
	 */
	public static List<DynamicData> getDynamicData(final CaseFormInstance caseFormInstance) {
		List<DynamicData> forCaseFormInstance = caseFormInstance.getDynamicData();
		List<DynamicData> additionalData = new ArrayList<>();
		for (DynamicData dynamicData : forCaseFormInstance) {
			// Create a copy of the dynamic data so that null values can
			// be made into strings without modifying the original.
			dynamicData = dynamicData.copy();
			if (StringUtil.isNullOrEmpty(dynamicData.getValue())) {
				dynamicData.setValue("");
			}
			additionalData.add(dynamicData);
		}
		return additionalData;
	}

	@Override
	protected boolean performUploadModify(final String sorObjectID, final CaseFormInstance caseFormInstance,
			final HashMap<String, String> arguments) {

		// When the modify reply contains "formInstanceID", that value replaces the stored server
		// case form ID and the entity is saved in a transaction; replies without the key change
		// nothing.
		ServerResponse response = result -> {

			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					JSONObject jsonResponse = result.getJsonResponse();
					if (jsonResponse.has("formInstanceID")) {
						final String formInstanceId = jsonResponse.get("formInstanceID").toString();
						caseFormInstance.setSORCaseFormInstanceID(formInstanceId);
						CaseFormInstanceDao.getInstance().update(caseFormInstance);
					}
				}
			});
		};
		// The util is configured before the early returns below, so it is set up even when no
		// request is sent.
		serverRequestUtil.init(getContext(), response, null, HTTPExecutionMode.SYNCHRONOUS);

		FormRelatable formRelatable = Transaction.get(new Transaction.Getter<FormRelatable>() {
			@Override
			public FormRelatable get() throws SQLException {
				try {
					return caseFormInstance.getFormRelatable();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});

		// As in create, a missing relatable counts as success without any request.
		if (formRelatable == null) {
			return true;
		}

		final FormInstance formInstance = Transaction.get(new Transaction.Getter<FormInstance>() {
			@Override
			public FormInstance get() throws SQLException {
				return caseFormInstance.getFormInstance();
			}
		});

		// Without a server ID on the relatable, modify reports false and sends nothing.
		if (formRelatable.getSORID() == null) {
			return false;
		}

		final String formData = getFormData(formRelatable, formInstance);
		validateNoInternalClientIDs(getContext(), formData);

		JSONUpdateFormInstanceRequest request = Transaction.get(
				new Transaction.Getter<JSONUpdateFormInstanceRequest>() {
					@Override
					public JSONUpdateFormInstanceRequest get() throws SQLException {
						FormInstance formInstance = caseFormInstance.getFormInstance();
						JSONUpdateFormInstanceRequest request = new JSONUpdateFormInstanceRequest();
						// The case form ID comes from the entity; the sorObjectID parameter is not
						// used.
						request.setCaseFormID(caseFormInstance.getSORCaseFormInstanceID());
						request.setRelatedType(formRelatable.getFormRelatableType().toString());
						request.setFormData(formData);
						request.setEditable(caseFormInstance.isEditable());
						request.setFormDataDirName(formInstance.getFormDataDir());
						request.setSummary(formInstance.getSummary());
						request.setCustomData(getDynamicData(caseFormInstance));
						request.setCompletedDateTime(caseFormInstance.getCompletedDateTime());
						return request;
					}
				});

		// No init call here, because the util was already configured with this method's reply
		// handler above.
		serverRequestUtil.updateCaseFormInstance(request);
		return true;
	}

	/**
	 * Reads the clients of the relatable's client relatable in a transaction and has the form
	 * instance replace its internal client IDs with theirs. Both create and modify use the
	 * returned string.
	 */
	public static String getFormData(final FormRelatable formRelatable, final FormInstance formInstance) {
		return Transaction.get(new Transaction.Getter<String>() {
			@Override
			public String get() throws Exception {
				List<Client> clients = formRelatable.getClientRelatable().getClients();
				return formInstance.replaceInternalClientIDs(clients);
			}
		});
	}

	@Override
	protected void performUploadRemove(final String sorCaseFormInstanceID, final HashMap<String, String> arguments) {

		serverRequestUtil.init(getContext(), NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
		JSONDeleteFormInstanceRequest request = new JSONDeleteFormInstanceRequest();
		request.setCaseFormID(sorCaseFormInstanceID);
		// The related type comes from the map filled in createUploadRequest; it is null if that
		// key was never stored.
		request.setRelatedType(arguments.get(RELATED_TYPE));
		serverRequestUtil.deleteCaseFormInstance(request);
	}

	/**
	 * Local broadcast action sent after onSyncFail rolls a form back.
	 */
	public static final String BROADCAST_CASE_FORM_INSTANCE_UPDATED = "broadcastCaseFormInstanceUpdated";

	@Override
	public void onSyncFail(final UploadRequest uploadRequest) {

		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {

				CaseFormInstanceDao dao = CaseFormInstanceDao.getInstance();
				CaseFormInstance entity = dao.read(uploadRequest.getObjectInternalID());

				if (uploadRequest.getUploadAction() != UploadAction.OBJECT_REMOVED) {

					if (entity != null && !entity.isEditable()) {
						String originalData = entity.getOriginalData();
						if (StringUtil.isNotNullOrEmpty(originalData)) {
							FormOriginalData formOriginalData = FormOriginalDataConverter.INSTANCE.fromJSONString(
									originalData);
							entity.setEditable(formOriginalData.getOriginalEditable());
							entity.setCanDelete(formOriginalData.getOriginalCanDelete());
							entity.setCanComplete(formOriginalData.getOriginalCanComplete());
							String formStatusCode = formOriginalData.getOriginalStatus();
							// The stored status code is mapped through the "DMFormStatus" lookup;
							// if no entry is found, the current status is kept.
							CodeLookupEntry entry = CodeLookupCollection.getInstance().get(
									"DMFormStatus",
									formStatusCode, true);
							if (entry != null) {
								entity.setStatus(entry.getValue());
							}
						}
						// This runs even when no original data was stored, so a locked form always
						// loses its completion date here.
						entity.setCompletedDateTime(null);
						dao.update(entity);
						Intent intent = new Intent(BROADCAST_CASE_FORM_INSTANCE_UPDATED);
						intent.putExtra(CASE_FORM_ID, entity.getInternalID());
						LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
					}
				}
			}
		});
	}

	@Override
	public String getName() {
		return "CaseFormInstance";
	}
}
