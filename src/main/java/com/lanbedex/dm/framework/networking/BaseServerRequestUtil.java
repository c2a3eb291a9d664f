/*
 * Turns app actions into calls on named server functions and sends them through HTTPUtil tasks run
 * in the configured HTTPExecutionMode. Most methods go through sendRequest, which stamps the
 * session ID and any delegated-user fields onto the request before building the task. Requests
 * that carry files build HTTPUtil themselves, attach the files, and call setDefaultRequestParams
 * directly. Responses reach the ServerResponse callback and ProgressBar given to init or to the
 * four-argument constructor, so one of these must be supplied before any request method runs. When
 * bootstrap properties enable local data, or for some read calls when ConnectionUtil reports
 * offline, a method instead answers the callback synchronously with canned JSON, bundled asset
 * JSON or a failed HTTPResult, or does nothing.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.annotations.JSONAnnotationRequest;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.dynamic.JSONUserDynamicListRequest;
import com.lanbedex.dm.framework.forms.callouts.JSONFormCalloutRequest;
import com.lanbedex.dm.framework.json.JSONAddExistingClientRequest;
import com.lanbedex.dm.framework.json.JSONAddNewClientRequest;
import com.lanbedex.dm.framework.json.JSONAddParticipantRequest;
import com.lanbedex.dm.framework.json.JSONAddToCaseLoadRequest;
import com.lanbedex.dm.framework.json.JSONAuthenticateDeviceRequest;
import com.lanbedex.dm.framework.json.JSONBaseRequest;
import com.lanbedex.dm.framework.json.JSONBiometricLoginRequest;
import com.lanbedex.dm.framework.json.JSONCaseAssignRequest;
import com.lanbedex.dm.framework.json.JSONCaseReopenRequest;
import com.lanbedex.dm.framework.json.JSONCaseSearchRequest;
import com.lanbedex.dm.framework.json.JSONCaseSummariesRequest;
import com.lanbedex.dm.framework.json.JSONClientSearchRequest;
import com.lanbedex.dm.framework.json.JSONCompleteNoteRequest;
import com.lanbedex.dm.framework.json.JSONCreateAddressRequest;
import com.lanbedex.dm.framework.json.JSONCreateAssessmentInstanceRequest;
import com.lanbedex.dm.framework.json.JSONCreateCaseRequest;
import com.lanbedex.dm.framework.json.JSONCreateDynamicScreenItemRequest;
import com.lanbedex.dm.framework.json.JSONCreateEmergencyCase;
import com.lanbedex.dm.framework.json.JSONCreateFormInstanceRequest;
import com.lanbedex.dm.framework.json.JSONCreateMediaFileFlagRequest;
import com.lanbedex.dm.framework.json.JSONCreateMediaFileRequest;
import com.lanbedex.dm.framework.json.JSONCreateNoteRequest;
import com.lanbedex.dm.framework.json.JSONCreatePhoneNumberRequest;
import com.lanbedex.dm.framework.json.JSONCreateRelationshipRequest;
import com.lanbedex.dm.framework.json.JSONCreateReminderRequest;
import com.lanbedex.dm.framework.json.JSONCreateVisitRequest;
import com.lanbedex.dm.framework.json.JSONDeleteAddressRequest;
import com.lanbedex.dm.framework.json.JSONDeleteAssessmentInstanceRequest;
import com.lanbedex.dm.framework.json.JSONDeleteDraftNoteRequest;
import com.lanbedex.dm.framework.json.JSONDeleteDynamicScreenItemRequest;
import com.lanbedex.dm.framework.json.JSONDeleteEmergencyCase;
import com.lanbedex.dm.framework.json.JSONDeleteFormInstanceRequest;
import com.lanbedex.dm.framework.json.JSONDeleteMediaFileFlagRequest;
import com.lanbedex.dm.framework.json.JSONDeleteMediaFileRequest;
import com.lanbedex.dm.framework.json.JSONDeleteParticipantRequest;
import com.lanbedex.dm.framework.json.JSONDeletePhoneRequest;
import com.lanbedex.dm.framework.json.JSONDeleteRelationshipRequest;
import com.lanbedex.dm.framework.json.JSONDeleteReminderRequest;
import com.lanbedex.dm.framework.json.JSONDeleteVisitRequest;
import com.lanbedex.dm.framework.json.JSONDocumentsRequest;
import com.lanbedex.dm.framework.json.JSONEditCaseRequest;
import com.lanbedex.dm.framework.json.JSONEditParticipantRequest;
import com.lanbedex.dm.framework.json.JSONGetClientDetailsRequest;
import com.lanbedex.dm.framework.json.JSONGetFosterHomePhotoRequest;
import com.lanbedex.dm.framework.json.JSONGetLocationImageRequest;
import com.lanbedex.dm.framework.json.JSONGetTransferCaseIDRequest;
import com.lanbedex.dm.framework.json.JSONInvestigationDetailsRequest;
import com.lanbedex.dm.framework.json.JSONInvestigationSummariesRequest;
import com.lanbedex.dm.framework.json.JSONListAllMyRemindersRequest;
import com.lanbedex.dm.framework.json.JSONListAttachmentSummariesRequest;
import com.lanbedex.dm.framework.json.JSONListMessages;
import com.lanbedex.dm.framework.json.JSONListPlacementClientsRequest;
import com.lanbedex.dm.framework.json.JSONListVisitsForDateRequest;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.json.JSONLoginRequest;
import com.lanbedex.dm.framework.json.JSONLogoutRequest;
import com.lanbedex.dm.framework.json.JSONModifyEmergencyCase;
import com.lanbedex.dm.framework.json.JSONMultipleCaseDetailsRequest;
import com.lanbedex.dm.framework.json.JSONMultipleInvestigationDetailsRequest;
import com.lanbedex.dm.framework.json.JSONPDFFormGenerationRequest;
import com.lanbedex.dm.framework.json.JSONPlacementClientsSearchRequest;
import com.lanbedex.dm.framework.json.JSONPrePopulateFormRequest;
import com.lanbedex.dm.framework.json.JSONReadAttachmentContentsRequest;
import com.lanbedex.dm.framework.json.JSONReadCaseDetailsRequest;
import com.lanbedex.dm.framework.json.JSONReadCaseMemberPhotoRequest;
import com.lanbedex.dm.framework.json.JSONReadCasePhotoRequest;
import com.lanbedex.dm.framework.json.JSONReadCaseThumbnailsRequest;
import com.lanbedex.dm.framework.json.JSONReadClientThumbnailsRequest;
import com.lanbedex.dm.framework.json.JSONReadDocumentContentsRequest;
import com.lanbedex.dm.framework.json.JSONReadEmergencyCaseDetailsRequest;
import com.lanbedex.dm.framework.json.JSONRegisterClientCaseRequest;
import com.lanbedex.dm.framework.json.JSONResetSessionRequest;
import com.lanbedex.dm.framework.json.JSONRestoreConnectionRequest;
import com.lanbedex.dm.framework.json.JSONSetCaseExpectationsRequest;
import com.lanbedex.dm.framework.json.JSONSetSessionLocationRequest;
import com.lanbedex.dm.framework.json.JSONTransferEmergencyCaseRequest;
import com.lanbedex.dm.framework.json.JSONUpdateAddressRequest;
import com.lanbedex.dm.framework.json.JSONUpdateAssessmentInstanceRequest;
import com.lanbedex.dm.framework.json.JSONUpdateClientRequest;
import com.lanbedex.dm.framework.json.JSONUpdateDynamicScreenItemRequest;
import com.lanbedex.dm.framework.json.JSONUpdateDynamicTableRequest;
import com.lanbedex.dm.framework.json.JSONUpdateFormInstanceRequest;
import com.lanbedex.dm.framework.json.JSONUpdateInitialResponseRequest;
import com.lanbedex.dm.framework.json.JSONUpdateMediaFileFlagRequest;
import com.lanbedex.dm.framework.json.JSONUpdateMediaFileRequest;
import com.lanbedex.dm.framework.json.JSONUpdateNoteRequest;
import com.lanbedex.dm.framework.json.JSONUpdatePhoneRequest;
import com.lanbedex.dm.framework.json.JSONUpdateRegistrationIdRequest;
import com.lanbedex.dm.framework.json.JSONUpdateReminderRequest;
import com.lanbedex.dm.framework.json.JSONUpdateVisitRequest;
import com.lanbedex.dm.framework.json.JSONUploadCasePhotoRequest;
import com.lanbedex.dm.framework.json.JSONUploadClientPhotoRequest;
import com.lanbedex.dm.framework.models.CasePhoto;
import com.lanbedex.dm.framework.models.ClientPhoto;
import com.lanbedex.dm.framework.multifactorauth.JSONVerifyMultiFactorAuthRequest;
import com.lanbedex.dm.framework.storyboards.JSONCompleteStoryboardRequest;
import com.lanbedex.dm.framework.storyboards.JSONCopyStoryboardRequest;
import com.lanbedex.dm.framework.storyboards.JSONCreateFrameRequest;
import com.lanbedex.dm.framework.storyboards.JSONCreateStoryboardRequest;
import com.lanbedex.dm.framework.storyboards.JSONDeleteFrameRequest;
import com.lanbedex.dm.framework.storyboards.JSONDeleteStoryboardRequest;
import com.lanbedex.dm.framework.storyboards.JSONDownloadStoryboardRequest;
import com.lanbedex.dm.framework.storyboards.JSONReadStoryboardRequest;
import com.lanbedex.dm.framework.storyboards.JSONStoryboardFrameOrderRequest;
import com.lanbedex.dm.framework.storyboards.JSONUpdateFrameRequest;
import com.lanbedex.dm.framework.storyboards.JSONUpdateStoryboardRequest;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.utilities.AssetUtil;

/**
 * Abstract base for the server request helpers; a subclass must implement newInstance and may
 * override saveLoginResponseToFile and getSearchCasesURL to change how login responses are stored
 * and which function a case search calls.
 */
public abstract class BaseServerRequestUtil {

	/**
	 * Server function names. Each is passed as the first argument to sendRequest or to the
	 * HTTPUtil constructor. The public ones can also be read by other classes, for example to
	 * match a response to the call that produced it.
	 */
	public static final String AUTHENTICATE_DEVICE = "authenticateDevice";
	public static final String LOGIN_FUNCTION_NAME = "login";
	public static final String BIOMETRIC_LOGIN_FUNCTION_NAME = "biometricLogin";
	public static final String LOGOUT_FUNCTION_NAME = "logout";
	private static final String RESTORE_CONNECT_FUNCTION_NAME = "restoreConnection";
	public static final String GET_DOCUMENTS_FUNCTION_NAME = "getDocuments_p";
	public static final String GET_VISITS_OFFLINE_DATA_FUNCTION_NAME = "getVisitsOfflineData_p";
	private static final String GET_CASE_SUMMARIES_FUNCTION_NAME = "readCaseSummaries";
	private static final String GET_INVESTIGATION_SUMMARIES_FUNCTION_NAME = "readInvestigationSummaries";

	/**
	 * resetSessionRequest sends this keep-alive name; no other constant is used to reset a
	 * session.
	 */
	private static final String KEEP_SESSION_ALIVE_FUNCTION_NAME = "sessionKeepAlive";

	public static final String READ_ATTACHMENT_CONTENTS_FUNCTION_NAME = "readAttachmentContents_p";
	private static final String GET_INVESTIGATION_DETAILS_FUNCTION_NAME = "getInvestigationDetails_p";
	private static final String SET_CASE_EXPECTATIONS_FUNCTION_NAME = "setCaseExpectations_p";

	private static final String GET_FOSTERHOME_PHOTO_NAME_FUNCTION_NAME = "getFosterHomePhoto";
	private static final String GET_FOSTERHOME_THUMBNAIL_FUNCTION_NAME = "getFosterHomeThumbnail";

	private static final String GET_CASEMEMBER_PHOTO_NAME_FUNCTION_NAME = "getCaseMemberPhoto_p";
	private static final String GET_CASEMEMBER_THUMBNAIL_FUNCTION_NAME = "getThumbnailImage_p";

	private static final String GET_CASE_PHOTO_NAME_FUNCTION_NAME = "getCasePhoto_p";

	private static final String REGISTER_CLIENT_CREATE_CASE_FUNCTION_NAME = "registerClientCreateCase";
	public static final String GET_INVESTIGATIONS_OFFLINE_DATA_FUNCTION_NAME = "getInvestigationsOfflineData_p";

	// Visits
	private static final String LIST_CASE_VISITS_BY_DATE = "listCaseVisitsByDate_p";
	/**
	 * listVisitsForDate chooses between this name and LIST_CASE_VISITS_BY_DATE from the request's
	 * related type.
	 */
	private static final String LIST_INVESTIGATION_VISITS_BY_DATE = "listInvestigationVisitsByDate_p";
	private static final String CREATE_VISIT_FUNCTION_NAME = "createVisit_p";
	private static final String UPDATE_VISIT_FUNCTION_NAME = "updateVisit_p";
	private static final String DELETE_VISIT_FUNCTION_NAME = "deleteVisit";

	private static final String LIST_ATTACHMENT_SUMMARIES_FUNCTION_NAME = "listAttachmentSummaries_p";
	private static final String CREATE_ATTACHMENT_FUNCTION_NAME = "createAttachment_p";
	private static final String UPDATE_ATTACHMENT_FLAG_FUNCTION_NAME = "updateAttachmentFlag_p";
	private static final String DELETE_ATTACHMENT_FUNCTION_NAME = "deleteAttachment_p";

	private static final String CREATE_ATTACHMENT_FLAG_FUNCTION_NAME = "createAttachmentFlag_p";
	private static final String DELETE_ATTACHMENT_FLAG_FUNCTION_NAME = "deleteAttachmentFlag_p";

	//Notes
	private static final String CREATE_NOTE_FUNCTION_NAME = "createNote_p";
	/**
	 * The draft-note delete maps to this generic name. Only sendDeleteDraftNote uses it.
	 */
	private static final String DELETE_DRAFT_NOTE_FUNCTION_NAME = "deleteNote";
	private static final String COMPLETE_NOTE_FUNCTION_NAME = "completeNote";
	private static final String UPDATE_NOTE_FUNCTION_NAME = "updateNote_p";

	// reminders
	private static final String LIST_MY_CLOSED_REMINDERS_FUNCTION_NAME = "listMyClosedReminders";
	private static final String UPDATE_REMINDER_FUNCTION_NAME = "updateReminder_p";
	private static final String CREATE_REMINDER_FUNCTION_NAME = "createReminder_p";
	private static final String DELETE_REMINDER_FUNCTION_NAME = "deleteReminder_p";

	private static final String UPDATE_ASSESSMENT_INSTANCE_FUNCTION_NAME = "updateAssessment_p";
	private static final String UPDATE_FORM_INSTANCE_FUNCTION_NAME = "updateForm_p";
	private static final String DELETE_FORM_INSTANCE_FUNCTION_NAME = "deleteForm_p";
	private static final String DELETE_ASSESSMENT_INSTANCE_FUNCTION_NAME = "deleteAssessment_p";
	private static final String GET_CLIENT_THUMBNAILS_FUNCTION_NAME = "listThumbnailsForClients_p";
	private static final String GET_CASE_THUMBNAILS_FUNCTION_NAME = "listThumbnailsForCases_p";


	private static final String UPDATE_ADDRESS = "modifyClientAddress";
	private static final String UPDATE_PHONE_NUMBER = "modifyClientPhoneNumber";
	private static final String CREATE_ADDRESS = "insertClientAddress";
	private static final String UPLOAD_CASE_MEMBER_PHOTO_FUNCTION_NAME = "uploadCaseMemberPhotoAndThumbnail_p"; // Uploads a case member's photos
	private static final String UPLOAD_CASE_PHOTO_FUNCTION_NAME = "uploadCasePhotoAndThumbnail_p";
	private static final String READ_CASE_DETAILS_FUNCTION_NAME = "readCaseDetails_p";
	public static final String READ_DOCUMENT_CONTENTS_FUNCTION_NAME = "readDocumentContents_p";
	private static final String CREATE_PHONE_NUMBER = "insertClientPhoneNumber";
	private static final String GET_CLIENT_DETAILS_FUNCTION_NAME = "readClientSearchAdditionalDetails";
	private static final String DELETE_ADDRESS = "deleteClientAddress";
	private static final String DELETE_PHONE_NUMBER = "deleteClientPhoneNumber";
	private static final String CREATE_ASSESSMENT_INSTANCE_FUNCTION_NAME = "createAssessment_p";
	private static final String CREATE_FORM_INSTANCE_FUNCTION_NAME = "createForm_p";
	/**
	 * Protected so subclasses can reuse it. Both addNewClient and createClient send to this same
	 * function.
	 */
	protected static final String ADD_NEW_CLIENT_FUNCTION_NAME = "addNewClientAsMember";
	private static final String ADD_CLIENT_FUNCTION_NAME = "addExistingClientAsMember";
	private static final String REQUEST_UPDATE_CLIENT = "editClient";
	private static final String SEARCH_CLIENTS_FUNCTION_NAME = "clientSearch";
	private static final String REOPEN_CASE_FUNCTION_NAME = "reopenCase";
	private static final String ASSIGN_CASE_FUNCTION_NAME = "assignCase";
	private static final String LIST_MESSAGES = "listMessages";
	private static final String PRE_POPULATE_FORM_FUNCTION_NAME = "prePopulateForm";
	private static final String CREATE_PDF_FORM_FUNCTION_NAME = "createPDFForm_p";
	private static final String CREATE_RELATIONSHIP = "addClientRelationship";
	private static final String DELETE_RELATIONSHIP = "removeClientRelationship";
	private static final String CREATE_CASE_FUNCTION_NAME = "createCase";
	private static final String UPDATE_CASE_FUNCTION_NAME = "editCaseDetails";
	private static final String SEND_UPDATE_REGISTRATION = "updateDeviceRegistration";
	private static final String UPDATE_DYNAMIC_SCREEN_ITEM = "updateDynamicScreen";
	private static final String DELETE_DYNAMIC_SCREEN_ITEM = "deleteDynamicScreen";
	private static final String CREATE_DYNAMIC_SCREEN_ITEM = "createDynamicScreen";
	private static final String ADD_PARTICIPANT = "addParticipant";
	private static final String EDIT_PARTICIPANT = "modifyParticipant";
	private static final String DELETE_PARTICIPANT = "removeParticipant";
	/**
	 * Protected for subclass use; sendGetLocationImageRequest sends to it.
	 */
	protected static final String GET_LOCATION_IMAGE = "getLocationImageByID";
	private static final String UPDATE_INITIAL_RESPONSE = "updateInitialResponseForIntake";
    private static final String SET_SESSION_LOCATION = "setSessionLocation";

	private static final String LIST_PLACEMENT_CLIENTS = "listPlacementRecordClients";
    private static final String SEARCH_PLACEMENT_CLIENTS = "searchPlacementRecordClients";
    private static final String ADD_TO_CASE_LOAD = "addToCaseLoad";
    private static final String ADD_EMERGENCY_CASE = "insertEmergencyCase";
    private static final String READ_EMERGENCY_CASE = "readEmergencyCase";
    private static final String EDIT_EMERGENCY_CASE = "editEmergencyCase";
    private static final String DELETE_EMERGENCY_CASE = "deleteEmergencyCase";
    private static final String TRANSFER_EMERGENCY_CASE = "transferEmergencyCase";
	/**
	 * Public name for form callouts, sent by sendFormCalloutRequest.
	 */
	public static final String FORM_CALL_OUT = "formCallOut";

	/**
	 * Platform tag sent with the push registration token in updateGCMRegistrationToken.
	 */
	private static final String PLATFORM = "android";

	/**
	 * Response keys used in the canned local-data replies. They are public so response handlers
	 * can read the same keys that these replies write.
	 */
	public static final String SESSION_ID_PARAM = "sID";
	public static final String SUCCESS_PARAM = "success";

	/**
	 * Set only by init. With the no-argument constructor this stays null until init runs, and
	 * sendRequest hands it straight to HTTPUtil.
	 */
	private Context context;
	/**
	 * Receives every result produced by this instance, including the synchronous local-data and
	 * offline replies. Image-annotation and upload paths take it from getServerResponse, and
	 * sendRequest reads the field directly.
	 */
	private ServerResponse serverResponse;
	/**
	 * Passed to each HTTPUtil task and shown and hidden directly by childSearch. It is set only
	 * through init.
	 */
	private ProgressBar progressBar;
	/**
	 * A snapshot of BootstrapProperties taken in init. Changing the property later has no effect
	 * until init is called again.
	 */
	private boolean useLocalData;
	/**
	 * Passed to every execute call. It decides how each HTTPUtil task is run.
	 */
	private HTTPExecutionMode httpExecutionMode;
	/**
	 * Shared ConnectionUtil singleton, fetched in both constructors. The offline guards consult it
	 * before sending read requests.
	 */
	private final ConnectionUtil connectionUtil;

	/**
	 * Filled by the component injection in the constructors. It supplies the session ID,
	 * usernames, request key, device auth key and last message time.
	 */
	@Inject
	LanbedexSharedPreferences sharedPreferences;

	/**
	 * Injected tracker used only by the login paths to record which login method was attempted.
	 */
	@Inject
	AnalyticsTracker analyticsTracker;

	/**
	 * Injected file cache. It resolves form-data directories and storyboard images to internal
	 * files before they are attached to uploads.
	 */
	@Inject
	protected BaseFileCacheUtil fileCacheUtil;

	/**
	 * Performs injection only. context, serverResponse, progressBar and the execution mode stay
	 * unset until init is called, so any request made before init runs with null collaborators.
	 */
	public BaseServerRequestUtil() {
		connectionUtil = ConnectionUtil.getInstance();
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
	}

	/**
	 * Can be called again to point an existing instance at a new screen's context, callback and
	 * progress bar. It also re-reads the local-data flag each time.
	 */
	public void init(final Context context, final ServerResponse serverResponse, final ProgressBar progressBar, final HTTPExecutionMode executionMode) {
		this.context = context;
		this.serverResponse = serverResponse;
		this.progressBar = progressBar;
		this.useLocalData = BootstrapProperties.getInstance().useLocalData();
		this.httpExecutionMode = executionMode;
	}

	/**
	 * Equivalent to the no-argument constructor followed by init. Injection runs first, so
	 * sharedPreferences is ready before any request can be made.
	 */
	public BaseServerRequestUtil(final Context context, final ServerResponse serverResponse, final ProgressBar progressBar, final HTTPExecutionMode executionMode) {
		connectionUtil = ConnectionUtil.getInstance();
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
		init(context, serverResponse, progressBar, executionMode);
	}

	/**
	 * Has no local-data or offline branch, so it always builds and sends a network request. The
	 * request carries the app version code, a literal internal version string, the preferred
	 * language resolved from string resources, and the stored device auth key.
	 */
	public void authenticateDevice() {
		final JSONAuthenticateDeviceRequest params = new JSONAuthenticateDeviceRequest();

		final DeviceUtil deviceUtil = DeviceUtil.getInstance();
		params.setPreferredLanguage(getContext().getString(R.string.preferredLanguage));
		params.setAppReleaseNum(deviceUtil.getAppVersionCode());
		params.setInternalAppVersion("5.7.1.1");
		params.setDeviceAuthKey(sharedPreferences.getAuthKey());
		sendRequest(AUTHENTICATE_DEVICE, params);
	}

	/**
	 * Username login with no config timestamp. It passes null so the request's configDateTime
	 * stays unset.
	 */
	public HTTPUtil login(final String username, final String password, final String captchaResponse) {
		return login(username, password, captchaResponse, null);
	}

	/**
	 * In local-data mode the callback fires synchronously with a successful canned session and
	 * this method returns null, so callers must handle a null task. Otherwise it returns the
	 * HTTPUtil from the protected login, which callers can keep.
	 */
	public HTTPUtil login(final String username, final String password, final String captchaResponse, final String configDateTime) {
		if (isUseLocalData()) {
			final JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(SUCCESS_PARAM, true);
				jsonObject.put(SESSION_ID_PARAM, "demo");
				jsonObject.put("restoreCredentials", "democreds");
				jsonObject.put("restoreSalt", "demosalt");
				jsonObject.put("deviceKey", "static");
			} catch (final JSONException e) {
				// The keys are constants and the values are non-null literals, so a failure here
				// is unexpected and is rethrown unchecked rather than reported to the callback.
				throw new RuntimeException(e);
			}

			// Three-argument HTTPResult: canned body, success flag true, and an empty message.
			getServerResponse().onServerResponse(new HTTPResult(jsonObject, true, ""));
			return null;
		}
		final JSONLoginRequest params = new JSONLoginRequest();
		params.setUsername(username);
		params.setPassword(password);
		params.setCaptcha(captchaResponse);
		params.setConfigDateTime(configDateTime);
		return login(params);
	}

	/**
	 * PIN login. Unlike the username overload it returns nothing and adds the stored device auth
	 * key to the request. Its local-data reply uses the four-argument HTTPResult with a trailing
	 * null.
	 */
	public void login(final String pin, final String captchaResponse) {
		if (isUseLocalData()) {
			final JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(SUCCESS_PARAM, true);
				jsonObject.put(SESSION_ID_PARAM, "demo");
				jsonObject.put("restoreCredentials", "democreds");
				jsonObject.put("restoreSalt", "demosalt");
				jsonObject.put("deviceKey", "static");
			} catch (final JSONException e) {
				throw new RuntimeException(e);
			}

			// The same canned session body as username login, delivered synchronously before this
			// method returns.
			getServerResponse().onServerResponse(new HTTPResult(jsonObject, true, "", null));
		} else {
			final JSONLoginRequest params = new JSONLoginRequest();
			params.setPin(pin);
			params.setCaptcha(captchaResponse);
			params.setDeviceAuthKey(sharedPreferences.getAuthKey());
			login(params);
		}
	}

	/**
	 * Shared by both credential logins. It records a generic login event and then a login event
	 * whose method is "PIN" when the request has no username and "USERNAME" otherwise. For
	 * example, the PIN overload never sets a username, so it is tracked as "PIN". The request goes
	 * out with no progress display and can be cancelled while its response is read. Whether the
	 * response is saved to a file comes from saveLoginResponseToFile.
	 */
	protected HTTPUtil login(final JSONLoginRequest params) {
		analyticsTracker.trackEvent("Credential_Based_Login", new Bundle());
		Bundle bundle = new Bundle();
		if (StringUtil.isNullOrEmpty(params.getUsername())) {
			bundle.putString("method", "PIN");
		} else {
			bundle.putString("method", "USERNAME");
		}
		analyticsTracker.trackEvent(LOGIN_FUNCTION_NAME, bundle);
		params.setPreferredLanguage(getContext().getString(R.string.preferredLanguage));
		// The preferred language must be set before sendRequest, because sendRequest starts the
		// task immediately.
		return sendRequest(LOGIN_FUNCTION_NAME, params, false, saveLoginResponseToFile(), true);
	}

	/**
	 * Has no local-data branch, so biometric login always reaches the network. It tracks the
	 * method "BIOMETRIC" under the same login event name as credential logins, and uses the same
	 * send flags.
	 */
	public HTTPUtil biometricLogin(final JSONBiometricLoginRequest params) {
		analyticsTracker.trackEvent("Biometric_Login", new Bundle());
		final Bundle bundle = new Bundle();
		bundle.putString("method", "BIOMETRIC");
		analyticsTracker.trackEvent(LOGIN_FUNCTION_NAME, bundle);
		params.setPreferredLanguage(getContext().getString(R.string.preferredLanguage));
		return sendRequest(BIOMETRIC_LOGIN_FUNCTION_NAME, params, false, saveLoginResponseToFile(), true);
	}

	/**
	 * In local-data mode it answers with a canned success that has session and restore fields but,
	 * unlike login, no deviceKey. Otherwise it sends the caller's request unchanged apart from the
	 * default stamping.
	 */
	public void restoreConnection(JSONRestoreConnectionRequest params) {
		if (isUseLocalData()) {
			final JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(SUCCESS_PARAM, true);
				jsonObject.put(SESSION_ID_PARAM, "demo");
				jsonObject.put("restoreCredentials", "democreds");
				jsonObject.put("restoreSalt", "demosalt");
			} catch (final JSONException e) {
				throw new RuntimeException(e);
			}

			getServerResponse().onServerResponse(new HTTPResult(jsonObject, true, ""));
		}
		else {
			sendRequest(RESTORE_CONNECT_FUNCTION_NAME, params);
		}
	}

	/**
	 * Builds an empty reset request and sends it to the keep-alive function. In local-data mode a
	 * put failure is only logged, and the success reply is delivered anyway.
	 */
	public void resetSessionRequest() {
		if (this.isUseLocalData()) {
			final JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(SUCCESS_PARAM, true);

			} catch (final JSONException e) {
				LogUtil.error(this.getClass().getSimpleName(), e);
			}

			getServerResponse().onServerResponse(new HTTPResult(jsonObject, true, ""));
		} else {
			final JSONResetSessionRequest params = new JSONResetSessionRequest();
			sendRequest(KEEP_SESSION_ALIVE_FUNCTION_NAME, params);
		}
	}

	/**
	 * Returns silently, without calling the callback, when local data is on, when the device is
	 * offline, or when no session ID is stored. Callers therefore must not wait for a logout
	 * response in those cases.
	 */
	public void logout() {
		if (this.isUseLocalData() || !getConnectionUtil().isOnline()) {
			return;
		}

		if (StringUtil.isNullOrEmpty(sharedPreferences.getSessionID())) {
			return;
		}

		final JSONLogoutRequest params = new JSONLogoutRequest();
		sendRequest(LOGOUT_FUNCTION_NAME, params);
	}

	/**
	 * In local-data mode it returns null and never calls the callback, unlike most read methods.
	 * It has no offline check. The returned task lets a caller keep a handle on the transfer.
	 */
	public HTTPUtil readAttachmentContents(final JSONReadAttachmentContentsRequest params) {
		if (this.isUseLocalData()) {
			return null;
		}

		return this.sendRequest(READ_ATTACHMENT_CONTENTS_FUNCTION_NAME, params);
	}

	/**
	 * Answers with a failed result and a null body when using local data or when offline, so the
	 * callback always fires exactly once on either path.
	 */
	public void listMyClosedReminders(final JSONListAllMyRemindersRequest params) {
		if (this.isUseLocalData() || !getConnectionUtil().isOnline()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
		} else {
			this.sendRequest(LIST_MY_CLOSED_REMINDERS_FUNCTION_NAME, params);
		}
	}

	/**
	 * Reminder writes have no local-data or offline guard. They go straight to sendRequest and
	 * leave failures to HTTPUtil and the callback.
	 */
	public void updateReminder(final JSONUpdateReminderRequest params) {
		sendRequest(UPDATE_REMINDER_FUNCTION_NAME, params);
	}

    public void createReminder(final JSONCreateReminderRequest params) {
        sendRequest(CREATE_REMINDER_FUNCTION_NAME, params);
    }

    public void deleteReminder(final JSONDeleteReminderRequest params) {
        sendRequest(DELETE_REMINDER_FUNCTION_NAME, params);
	}

	/**
	 * Follows the same guard as listMyClosedReminders: in local or offline mode the callback gets
	 * a failed result with a null body, and no request is built.
	 */
	public void readCasePhoto(final JSONReadCasePhotoRequest params) {
		if (this.isUseLocalData() || !getConnectionUtil().isOnline()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
		} else {
			this.sendRequest(GET_CASE_PHOTO_NAME_FUNCTION_NAME, params);
		}
	}

	/**
	 * Case-member photo and thumbnail share one request type and differ only in the server
	 * function name.
	 */
	public void readCaseMemberPhoto(final JSONReadCaseMemberPhotoRequest params) {
		if (this.isUseLocalData() || !getConnectionUtil().isOnline()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
		} else {
			this.sendRequest(GET_CASEMEMBER_PHOTO_NAME_FUNCTION_NAME, params);
		}
	}

	public void readCaseMemberThumbnail(final JSONReadCaseMemberPhotoRequest params) {
		if (this.isUseLocalData() || !getConnectionUtil().isOnline()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
		} else {
			this.sendRequest(GET_CASEMEMBER_THUMBNAIL_FUNCTION_NAME, params);
		}
	}

	/**
	 * Foster-home photo and thumbnail also share one request type and use the same local and
	 * offline guard.
	 */
	public void readFosterHomePhoto(final JSONGetFosterHomePhotoRequest params) {
		if (this.isUseLocalData() || !getConnectionUtil().isOnline()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
		} else {
			this.sendRequest(GET_FOSTERHOME_PHOTO_NAME_FUNCTION_NAME, params);
		}
	}

	public void readFosterHomeThumbnail(final JSONGetFosterHomePhotoRequest params) {
		if (this.isUseLocalData() || !getConnectionUtil().isOnline()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
		} else {
			this.sendRequest(GET_FOSTERHOME_THUMBNAIL_FUNCTION_NAME, params);
		}
	}

	/**
	 * Bulk thumbnail reads for clients, and in the next method for cases, fail fast in local or
	 * offline mode.
	 */
	public void readClientThumbnails(final JSONReadClientThumbnailsRequest params) {
		if (this.isUseLocalData() || !getConnectionUtil().isOnline()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
		} else {
			this.sendRequest(GET_CLIENT_THUMBNAILS_FUNCTION_NAME, params);
		}
	}

	public void readCaseThumbnails(final JSONReadCaseThumbnailsRequest params) {
		if (this.isUseLocalData() || !getConnectionUtil().isOnline()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
		} else {
			this.sendRequest(GET_CASE_THUMBNAILS_FUNCTION_NAME, params);
		}
	}

	/**
	 * Bypasses sendRequest so the photo can be attached to the task. It must therefore stamp the
	 * session defaults itself. It has no local-data or offline guard.
	 */
	public void updateCasePhoto(final JSONUploadCasePhotoRequest params, final CasePhoto casePhoto) {
		setDefaultRequestParams(params);
		final HTTPUtil client = new HTTPUtil(UPLOAD_CASE_PHOTO_FUNCTION_NAME, params, getContext(), getServerResponse(), getProgressBar());
		client.setCasePhoto(casePhoto);
		client.execute(getHttpExecutionMode());
	}

	/**
	 * Same flow as updateCasePhoto, but the attachment is a ClientPhoto set as the case-member
	 * photo.
	 */
	public void updateCaseMemberPhoto(final JSONUploadClientPhotoRequest params, final ClientPhoto clientPhoto) {
		setDefaultRequestParams(params);
		final HTTPUtil client = new HTTPUtil(UPLOAD_CASE_MEMBER_PHOTO_FUNCTION_NAME, params, getContext(), getServerResponse(), getProgressBar());
		client.setCaseMemberPhoto(clientPhoto);
		client.execute(getHttpExecutionMode());
	}

	/**
	 * Attaches every file found in the request's form-data directory. If the directory does not
	 * exist, or listFiles returns null or an empty array, the request is still sent without
	 * attachments.
	 */
	public void createAssessmentInstance(final JSONCreateAssessmentInstanceRequest params) {
		setDefaultRequestParams(params);
		final HTTPUtil client = new HTTPUtil(CREATE_ASSESSMENT_INSTANCE_FUNCTION_NAME, params, getContext(), getServerResponse(), getProgressBar());
		// The directory name must be read here, before the setFormDataDirName call below clears
		// it.
		File formDataDir = fileCacheUtil.getInternalFile(params.getFormDataDirName(), false);
		if (formDataDir.exists()) {
			File[] formDataFiles = formDataDir.listFiles();
			if (formDataFiles != null && formDataFiles.length > 0) {
				client.setFormFiles(Arrays.asList(formDataFiles));
			}
		}
		params.setFormDataDirName(null);// the directory name itself is not sent to the server
		client.execute(getHttpExecutionMode());
	}

	/**
	 * Mirrors createAssessmentInstance for updates: the same directory scan and attachment rule,
	 * and the same clearing of the directory name.
	 */
	public void updateAssessmentInstance(final JSONUpdateAssessmentInstanceRequest params) {
		setDefaultRequestParams(params);
		final HTTPUtil client = new HTTPUtil(UPDATE_ASSESSMENT_INSTANCE_FUNCTION_NAME, params, getContext(), getServerResponse(), getProgressBar());
		File formDataDir = fileCacheUtil.getInternalFile(params.getFormDataDirName(), false);
		if (formDataDir.exists()) {
			File[] formDataFiles = formDataDir.listFiles();
			if (formDataFiles != null && formDataFiles.length > 0) {
				client.setFormFiles(Arrays.asList(formDataFiles));
			}
		}
		params.setFormDataDirName(null);// the directory name itself is not sent to the server
		client.execute(getHttpExecutionMode());
	}

	public void deleteAssessmentInstance(final JSONDeleteAssessmentInstanceRequest params) {
		sendRequest(DELETE_ASSESSMENT_INSTANCE_FUNCTION_NAME, params);
	}

	/**
	 * Stamps the defaults before the guard, so the request object is mutated even when nothing is
	 * sent. In local or offline mode the callback receives a failed result.
	 */
	public void createPDFForm(final JSONPDFFormGenerationRequest params) {

		setDefaultRequestParams(params);
		final ServerResponse serverResponse = getServerResponse();
		if (this.isUseLocalData() || !getConnectionUtil().isOnline()) {
			serverResponse.onServerResponse(new HTTPResult(null, false, ""));
		} else {
			final HTTPUtil client = new HTTPUtil(CREATE_PDF_FORM_FUNCTION_NAME, params, getContext(), serverResponse, getProgressBar());
			// PDF requests read the directory through getFormDataDir instead of
			// getFormDataDirName; the attachment rules are the same.
			File formDataDir = fileCacheUtil.getInternalFile(params.getFormDataDir(), false);
			if (formDataDir.exists()) {
				File[] formDataFiles = formDataDir.listFiles();
				if (formDataFiles != null && formDataFiles.length > 0) {
					client.setFormFiles(Arrays.asList(formDataFiles));
				}
			}
			params.setFormDataDir(null);// the directory name itself is not sent to the server
			client.execute(getHttpExecutionMode());
		}
	}

	/**
	 * Form instances follow the assessment flow, including attaching all files from the form-data
	 * directory. This one reads the directory with getFormDataDir.
	 */
	public void createCaseFormInstance(final JSONCreateFormInstanceRequest params) {
		setDefaultRequestParams(params);
		final HTTPUtil client = new HTTPUtil(CREATE_FORM_INSTANCE_FUNCTION_NAME, params, getContext(), getServerResponse(), getProgressBar());
		File formDataDir = fileCacheUtil.getInternalFile(params.getFormDataDir(), false);
		if (formDataDir.exists()) {
			File[] formDataFiles = formDataDir.listFiles();
			if (formDataFiles != null && formDataFiles.length > 0) {
				client.setFormFiles(Arrays.asList(formDataFiles));
			}
		}
		params.setFormDataDir(null);// the directory name itself is not sent to the server
		client.execute(getHttpExecutionMode());
	}

	/**
	 * The update variant reads the directory through getFormDataDirName and clears it the same way
	 * before execution.
	 */
	public void updateCaseFormInstance(final JSONUpdateFormInstanceRequest params) {
		setDefaultRequestParams(params);
		final HTTPUtil client = new HTTPUtil(UPDATE_FORM_INSTANCE_FUNCTION_NAME, params, getContext(), getServerResponse(), getProgressBar());
		File formDataDir = fileCacheUtil.getInternalFile(params.getFormDataDirName(), false);
		if (formDataDir.exists()) {
			File[] formDataFiles = formDataDir.listFiles();
			if (formDataFiles != null && formDataFiles.length > 0) {
				client.setFormFiles(Arrays.asList(formDataFiles));
			}
		}
		params.setFormDataDirName(null);// the directory name itself is not sent to the server
		client.execute(getHttpExecutionMode());
	}

	/**
	 * Deletes send no files, so the plain sendRequest path is enough.
	 */
	public void deleteCaseFormInstance(final JSONDeleteFormInstanceRequest params) {
		sendRequest(DELETE_FORM_INSTANCE_FUNCTION_NAME, params);
	}

	/**
	 * Client address, phone and relationship writes are thin wrappers with no local-data or
	 * offline guard.
	 */
	public void sendCreateClientAddress(final JSONCreateAddressRequest params) {
		this.sendRequest(CREATE_ADDRESS, params);
	}

	public void sendCreateClientPhoneNumber(final JSONCreatePhoneNumberRequest params) { this.sendRequest(CREATE_PHONE_NUMBER, params); }

	public void sendUpdateClientPhoneNumber(final JSONUpdatePhoneRequest params) { this.sendRequest(UPDATE_PHONE_NUMBER, params); }

	public void sendDeleteClientPhoneNumber(final JSONDeletePhoneRequest params) {
		this.sendRequest(DELETE_PHONE_NUMBER, params);
	}

	public void sendUpdateClientAddress(final JSONUpdateAddressRequest params) {
		this.sendRequest(UPDATE_ADDRESS, params);
	}

	public void sendDeleteClientAddress(final JSONDeleteAddressRequest params) { this.sendRequest(DELETE_ADDRESS, params); }

	public void sendDeleteRelationshipRequest(final JSONDeleteRelationshipRequest params) { this.sendRequest(DELETE_RELATIONSHIP, params);	}

	public void sendCreateRelationshipRequest(final JSONCreateRelationshipRequest params) { this.sendRequest(CREATE_RELATIONSHIP, params); }

	/**
	 * Subclasses and collaborators read the init-time state through these accessors. sendRequest
	 * reads the fields directly, so overriding these getters does not change what sendRequest
	 * uses.
	 */
	public Context getContext() {
		return context;
	}

	public ServerResponse getServerResponse() {
		return serverResponse;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public boolean isUseLocalData() {
		return useLocalData;
	}

	public HTTPExecutionMode getHttpExecutionMode() {
		return httpExecutionMode;
	}

	public ConnectionUtil getConnectionUtil() {
		return connectionUtil;
	}


	/**
	 * Convenience form with no progress display, no response file, and no cancellation while the
	 * response is read.
	 */
	public HTTPUtil sendRequest(final String url, final Object paramObject) {
		return sendRequest(url, paramObject, false, false, false);
	}

	/**
	 * Central send path. It stamps the session and delegated-user fields, builds a task with the
	 * given flags, starts it in the configured execution mode, and returns it so the caller can
	 * keep a handle.
	 */
	public HTTPUtil sendRequest(final String url, final Object paramObject, final boolean showProgress,
								final boolean saveResponseToFile, final boolean canCancelWhenReadingResponse) {
		// Must run before the HTTPUtil is built, because the task receives this same request
		// object.
		setDefaultRequestParams(paramObject);
		HTTPUtil task = new HTTPUtil(url, paramObject, context, serverResponse, progressBar, showProgress);
		task.setSaveResponseToFile(saveResponseToFile);
		task.setCanCancelWhenReadingResponse(canCancelWhenReadingResponse);
		task.execute(getHttpExecutionMode());
		return task;
	}

	/**
	 * Hook for subclasses. The default false means login responses are not saved to a file. Both
	 * login paths pass its result as saveResponseToFile.
	 */
	protected boolean saveLoginResponseToFile(){
		return false;
	}

	/**
	 * Only JSONBaseRequest subclasses are changed; other parameter objects pass through untouched.
	 * The session ID is always overwritten from preferences.
	 */
	protected void setDefaultRequestParams(final Object paramObject) {
		if (paramObject instanceof JSONBaseRequest) {
			final JSONBaseRequest request = (JSONBaseRequest) paramObject;
			request.setsID(sharedPreferences.getSessionID());

			String requestUserName = sharedPreferences.getRequestUsername();
			String username = sharedPreferences.getUsername();
			// Delegation fields are added only when both stored names are non-empty and differ.
			// For example, with username "a" and request username "b" the request gets "b" and the
			// stored request key. With "a" and "a", or with either name empty, they are left as
			// they were.
			if (!requestUserName.isEmpty() && !username.isEmpty() && !requestUserName.equals(username)) {
				request.setRequestUsername(requestUserName);
				request.setRequestKey(sharedPreferences.getRequestKey());
			}
		}
	}

	/**
	 * Uses the local and offline guard with a failed result, the same as the photo and thumbnail
	 * reads.
	 */
	public void readCaseDetails(final JSONReadCaseDetailsRequest params) {
		if (this.isUseLocalData() || !getConnectionUtil().isOnline()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
		} else {
			this.sendRequest(READ_CASE_DETAILS_FUNCTION_NAME, params);
		}
	}

	/**
	 * Summary reads have no guard and always go through sendRequest.
	 */
	public void getGetCaseSummaries(final JSONCaseSummariesRequest params) {
		this.sendRequest(GET_CASE_SUMMARIES_FUNCTION_NAME, params);
	}

	public void getGetInvestigationSummaries(final JSONInvestigationSummariesRequest params) {
		this.sendRequest(GET_INVESTIGATION_SUMMARIES_FUNCTION_NAME, params);
	}

	/**
	 * Bulk offline data load. Like login, it enables cancellation while the response is being
	 * read.
	 */
	public void initialVisitsDataLoad(final JSONMultipleCaseDetailsRequest params) {
		this.sendRequest(GET_VISITS_OFFLINE_DATA_FUNCTION_NAME, params, false, false, true);
	}

	/**
	 * Guards only against local data, not against being offline, so an offline call still creates
	 * a task.
	 */
	public void getDocuments(final JSONDocumentsRequest params) {
		if (this.isUseLocalData()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
			return;
		}

		this.sendRequest(GET_DOCUMENTS_FUNCTION_NAME, params);
	}

	/**
	 * In local-data mode the callback gets a failed result. Otherwise the function is chosen from
	 * the request's related type.
	 */
	public void listVisitsForDate(final JSONListVisitsForDateRequest params) {
		if (this.isUseLocalData()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
			return;
		}

		final VisitRelatable.RELATABLE_TYPE relatedType = params.getRelatedType();
		final String functionName;
		// equals is called on relatedType, so a null type throws NullPointerException before any
		// request is built. For example, CASE selects LIST_CASE_VISITS_BY_DATE and INVESTIGATION
		// selects the investigation variant.
		if (relatedType.equals(VisitRelatable.RELATABLE_TYPE.CASE)) {
			functionName = LIST_CASE_VISITS_BY_DATE;
		} else if (relatedType.equals(VisitRelatable.RELATABLE_TYPE.INVESTIGATION)) {
			functionName = LIST_INVESTIGATION_VISITS_BY_DATE;
		} else {
			// Only case and investigation visits can be listed by date
			throw new RuntimeException("Invalid Visit relatedType value");
		}

		this.sendRequest(functionName, params);
	}

	/**
	 * Attachment summaries follow the same local-data-only guard as getDocuments.
	 */
	public void listAttachmentSummaries(final JSONListAttachmentSummariesRequest params) {
		if (this.isUseLocalData()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
			return;
		}

		this.sendRequest(LIST_ATTACHMENT_SUMMARIES_FUNCTION_NAME, params);
	}

	/**
	 * Sends exactly one media file as the attachment list of a direct HTTPUtil task. There is no
	 * local or offline guard.
	 */
	public void createMediaFile(final JSONCreateMediaFileRequest params, final MediaFile mediaFile) {
		setDefaultRequestParams(params);
		final HTTPUtil client = new HTTPUtil(CREATE_ATTACHMENT_FUNCTION_NAME, params, getContext(), getServerResponse(), getProgressBar());
		client.setMediaFiles(Collections.singletonList(mediaFile));
		client.execute(getHttpExecutionMode());
	}

	/**
	 * The function name here is a literal rather than one of the constants above.
	 */
	public void updateMediaFile(final JSONUpdateMediaFileRequest params) {
		this.sendRequest("updateAttachment", params);
	}

	public void deleteMediaFile(final JSONDeleteMediaFileRequest params) {
		// The attachment and flag deletes and updates carry no file, so they use plain
		// sendRequest.
		this.sendRequest(DELETE_ATTACHMENT_FUNCTION_NAME, params);
	}

	public void createMediaFileFlag(final JSONCreateMediaFileFlagRequest params) {
		this.sendRequest(CREATE_ATTACHMENT_FLAG_FUNCTION_NAME, params);
	}

	public void updateMediaFileFlag(final JSONUpdateMediaFileFlagRequest params) {
		this.sendRequest(UPDATE_ATTACHMENT_FLAG_FUNCTION_NAME, params);
	}

	public void deleteMediaFileFlag(final JSONDeleteMediaFileFlagRequest params) {
		this.sendRequest(DELETE_ATTACHMENT_FLAG_FUNCTION_NAME, params);
	}

	/**
	 * Note calls are plain sends with no guard. Their ordering, such as create before complete, is
	 * left to callers.
	 */
	public void createNote(final JSONCreateNoteRequest params) {
		sendRequest(CREATE_NOTE_FUNCTION_NAME, params);
	}

	public void updateNote(final JSONUpdateNoteRequest params) {
		sendRequest(UPDATE_NOTE_FUNCTION_NAME, params);
	}

	public void completeNote(final JSONCompleteNoteRequest params) {
		sendRequest(COMPLETE_NOTE_FUNCTION_NAME, params);
	}

	public void sendDeleteDraftNote(final JSONDeleteDraftNoteRequest params) { sendRequest(DELETE_DRAFT_NOTE_FUNCTION_NAME, params); }

	/**
	 * Visit, case and participant writes below are all plain sendRequest wrappers.
	 */
	public void createVisit(final JSONCreateVisitRequest params) {
		this.sendRequest(CREATE_VISIT_FUNCTION_NAME, params);
	}

	public void createCase(final JSONCreateCaseRequest params) {
		this.sendRequest(CREATE_CASE_FUNCTION_NAME, params);
	}

	public void updateCase(final JSONEditCaseRequest params) {
		this.sendRequest(UPDATE_CASE_FUNCTION_NAME, params);
	}

	public void updateVisit(final JSONUpdateVisitRequest params) {
		this.sendRequest(UPDATE_VISIT_FUNCTION_NAME, params);
	}

	public void deleteVisit(final JSONDeleteVisitRequest params) {
		this.sendRequest(DELETE_VISIT_FUNCTION_NAME, params);
	}

	public void deleteParticipant(final JSONDeleteParticipantRequest params) {
		this.sendRequest(DELETE_PARTICIPANT, params);
	}

	public void editParticipant(final JSONEditParticipantRequest params) {
		this.sendRequest(EDIT_PARTICIPANT, params);
	}

	public void addParticipant(final JSONAddParticipantRequest params) {
		this.sendRequest(ADD_PARTICIPANT, params);
	}

	/**
	 * Stamps the defaults before the guard. It returns the started task when online and not in
	 * local mode. In the guarded case the callback gets a failed result and this method returns
	 * null.
	 */
	public HTTPUtil readDocumentContents(final JSONReadDocumentContentsRequest params) {
		setDefaultRequestParams(params);
		if (this.isUseLocalData() || !getConnectionUtil().isOnline()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
		} else {
			final HTTPUtil client = new HTTPUtil(READ_DOCUMENT_CONTENTS_FUNCTION_NAME, params, getContext(), getServerResponse(), getProgressBar());
			return client.execute(getHttpExecutionMode());
		}
		return null;
	}

	/**
	 * Investigation detail and offline-data reads have no local or offline guard.
	 */
	public void readInvestigationDetails(final JSONInvestigationDetailsRequest params) {
		this.sendRequest(GET_INVESTIGATION_DETAILS_FUNCTION_NAME, params);
	}

	public void getInvestigationsOfflineData(final JSONMultipleInvestigationDetailsRequest params) {
		this.sendRequest(GET_INVESTIGATIONS_OFFLINE_DATA_FUNCTION_NAME, params);
	}

	public void setCaseExpectations(final JSONSetCaseExpectationsRequest params) {
		this.sendRequest(SET_CASE_EXPECTATIONS_FUNCTION_NAME, params);
	}

	/**
	 * In local-data mode it replies with a canned success that has no other fields. Otherwise it
	 * sends the request to the add-existing-client function.
	 */
	public void addClient(final JSONAddExistingClientRequest params) {
		if (isUseLocalData()) {
			final JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(SUCCESS_PARAM, true);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}

			getServerResponse().onServerResponse(new HTTPResult(jsonObject, true, ""));

		} else {
			this.sendRequest(ADD_CLIENT_FUNCTION_NAME, params);
		}
	}

	/**
	 * Plain send; no local-data branch.
	 */
	public void updateClient(final JSONUpdateClientRequest params) {
		this.sendRequest(REQUEST_UPDATE_CLIENT, params);

	}

	/**
	 * In local-data mode it answers from a bundled asset file. Online, it copies only criteria
	 * whose value is non-empty after trimming and not equal to "dummy" in any letter case. For
	 * example, {first:"Ann", last:" ", x:"DUMMY"} becomes {first:"Ann"}. There is no offline
	 * check.
	 */
	public void searchPersons(final JSONObject searchCriteria) {
		if (isUseLocalData()) {
			final JSONObject jsonObject = AssetUtil.getJSONFromAsset(context, "demodata/ClientSearch.json");
			getServerResponse().onServerResponse(new HTTPResult(jsonObject, true, ""));
		} else {
			final Map<String, String> searchCriteriaJSONObject = new HashMap<>();
			try {
				Iterator<String> jsonIterator = searchCriteria.keys();
				while (jsonIterator.hasNext()) {
					String key = jsonIterator.next();
					// getString can throw a JSONException. The catch below is outside the loop, so
					// the first failure stops the copy, and the request is still sent with the
					// entries gathered so far.
					String value = searchCriteria.getString(key);

					if (value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("dummy")) {
						searchCriteriaJSONObject.put(key, value);
					}
				}
			} catch (JSONException e) {
				LogUtil.error(this.getClass().getSimpleName(), e);
			}
			final JSONClientSearchRequest params = new JSONClientSearchRequest();
			params.setSearchCriteria(searchCriteriaJSONObject);
			this.sendRequest(SEARCH_CLIENTS_FUNCTION_NAME, params);

		}
	}

	/**
	 * In local-data mode the callback gets a failed result. There is no offline check.
	 */
	public void getClientDetails(final JSONGetClientDetailsRequest params) {
		if (this.isUseLocalData()) {
			getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
		} else {
			this.sendRequest(GET_CLIENT_DETAILS_FUNCTION_NAME, params);
		}
	}

	/**
	 * In local-data mode it builds the new client record itself and returns it through the
	 * callback. Online, it sends the non-empty criteria and a UTC registration time as client
	 * data, tied to the relatable's SOR ID and client relatable type.
	 */
	public void addNewClient(final JSONObject searchCriteria, final ClientRelatable clientRelatable) {
		if (isUseLocalData()) {
			try {
				JSONObject clientJSONObject = new JSONObject();
				Iterator<String> jsonIterator = searchCriteria.keys();
				while (jsonIterator.hasNext()) {
					String key = jsonIterator.next();
					// optString cannot throw for a key taken from keys(), so this loop copies
					// every non-empty value.
					String value = searchCriteria.optString(key);
					if (!StringUtil.isNullOrEmpty(value)) {
						clientJSONObject.put(key, value);
					}
				}
				// Add fake clientID
				clientJSONObject.put("clientID", String.valueOf(new Date().getTime()));

				String dobString = searchCriteria.optString("dateOfBirth");
				if (!StringUtil.isNullOrEmpty(dobString)) {
					// Age is added only when dateOfBirth is present and non-empty; it is derived
					// by parsing it as an ISO date string.
					clientJSONObject.put("age", DateUtil.calculateAge(DateUtil.parseISODateString(dobString)));
				}

				// Local mode stores a Date object here, while the online path stores a UTC string
				// built with DateUtil.
				clientJSONObject.put("registrationDateTime", new Date());

				getServerResponse().onServerResponse(new HTTPResult(clientJSONObject, true, ""));
			} catch (JSONException e) {
				// Any JSON failure in local mode is reported as a failed result, so the callback
				// still fires exactly once.
				LogUtil.error(this.getClass().getSimpleName(), e);
				getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
			}
		} else {
			final Map<String, String> clientJSONObject = new HashMap<>();
			try {
				Iterator<String> jsonIterator = searchCriteria.keys();
				while (jsonIterator.hasNext()) {
					String key = jsonIterator.next();
					String value = searchCriteria.getString(key);
					if (!StringUtil.isNullOrEmpty(value)) {
						clientJSONObject.put(key, value);
					}
				}
				// The registration time is added after the copy loop, so it overrides any
				// registrationDateTime in the criteria.
				clientJSONObject.put("registrationDateTime", DateUtil.getUTCDateTimeString(new Date()));
			} catch (JSONException e) {
				// A JSON failure is only logged. The request is still sent with whatever was
				// collected; if the failure came from the copy loop, registrationDateTime is also
				// missing.
				LogUtil.error(this.getClass().getSimpleName(), e);
			}

			final JSONAddNewClientRequest params = new JSONAddNewClientRequest();
			params.setRelatedID(clientRelatable.getSORID());
			params.setRelatedType(clientRelatable.getClientRelatableType());
			params.setClientData(clientJSONObject);
			this.sendRequest(ADD_NEW_CLIENT_FUNCTION_NAME, params);
		}
	}

	/**
	 * Local-data mode gets a canned success; otherwise the caller's request is sent unchanged
	 * apart from the default stamping.
	 */
	public void registerClientAndCase(final JSONRegisterClientCaseRequest params) {
		if (isUseLocalData()) {
			final JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(SUCCESS_PARAM, true);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}

			getServerResponse().onServerResponse(new HTTPResult(jsonObject, true, ""));

		} else {
			this.sendRequest(REGISTER_CLIENT_CREATE_CASE_FUNCTION_NAME, params);
		}
	}

	public void reopenCase(final JSONCaseReopenRequest params) {
		this.sendRequest(REOPEN_CASE_FUNCTION_NAME, params);
	}

	public void assignCase(final JSONCaseAssignRequest params) {
		this.sendRequest(ASSIGN_CASE_FUNCTION_NAME, params);
	}

	public void prePopulateForm(final JSONPrePopulateFormRequest params) {
		this.sendRequest(PRE_POPULATE_FORM_FUNCTION_NAME, params);
	}

	/**
	 * The dateTime field is set only when a last-message time has been stored, so the first fetch
	 * goes out with the request's default value.
	 */
	public void sendListMessagesRequest() {
		final JSONListMessages params = new JSONListMessages();
		final String lastMessageTime = sharedPreferences.lastMessageDateTime();
		if (lastMessageTime != null) {
			params.setDateTime(lastMessageTime);
		}
		sendRequest(LIST_MESSAGES, params);
	}

	/**
	 * The function name comes from getSearchCasesURL, so a subclass can route case searches to a
	 * different server function.
	 */
	public void searchCases(final HashMap<String, String> searchCriteria) {
		JSONCaseSearchRequest searchCriteriaJSONObject = new JSONCaseSearchRequest();
		searchCriteriaJSONObject.setSearchCriteria(searchCriteria);
		this.sendRequest(getSearchCasesURL(), searchCriteriaJSONObject);
	}

	/**
	 * Default case-search function name; subclasses may override it.
	 */
	protected String getSearchCasesURL() {
		return "caseSearch";
	}

	/**
	 * Subclasses return a fresh instance of their own type. Callers then supply context, callback
	 * and progress bar through init.
	 */
	abstract public BaseServerRequestUtil newInstance();

	/**
	 * updateGCMRegistrationToken reads preferences through this accessor, so a subclass override
	 * applies there.
	 */
	protected LanbedexSharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	/**
	 * Does nothing in local-data mode. Without a session ID or a token it only records that
	 * registration is still required, and sends nothing.
	 */
	public void updateGCMRegistrationToken(final String token, final ServerResponse registrationServerResponse) {
		if (isUseLocalData()) {
			return;
		}

		final JSONUpdateRegistrationIdRequest params = new JSONUpdateRegistrationIdRequest();
		params.setDeviceRegistrationToken(token);
		params.setPlatform(PLATFORM);
		final LanbedexSharedPreferences sharedPreferences = getSharedPreferences();
		if (sharedPreferences.getSessionID().isEmpty() || StringUtil.isNullOrEmpty(token)) {
			// remember that the registration still has to be sent
			sharedPreferences.setPushRegistrationRequired(true);
		} else {
			// Sent through the shared sendRequest path, so the reply goes to this instance's
			// ServerResponse.
			this.sendRequest(SEND_UPDATE_REGISTRATION, params);
		}
	}

	/**
	 * Demo call for searching children; answers with bundled asset data after a short delay.
	 * @param data Search Parameter as Hashmap.
	 */
	public void childSearch(HashMap<String, String> data) {
		// Runs without a local-data or offline check and always answers from the bundled asset.
		// The progress bar is shown at once on the calling thread.
		progressBar.setVisibility(View.VISIBLE);
		// A Handler built with no arguments binds to the calling thread's Looper. This method must
		// therefore be called from a thread that has one, normally the main thread, and the result
		// is delivered back on that thread.
		Handler handler = new Handler();
		DMExecutors.ioThread(() -> {
			// This runs on a background thread
			JSONObject jsonData = AssetUtil.getJSONFromAsset(context, "child_search.json");
			// Fake loading time
			SystemClock.sleep(TimeUnit.SECONDS.toMillis(2));

			// Posting back moves the callback and the progress-bar change off the I/O thread. The
			// bar is hidden only after the callback returns.
			handler.post(() -> {
				// Process the handled data
				serverResponse.onServerResponse(new HTTPResult(jsonData, true, null));
				progressBar.setVisibility(View.GONE);
			});
		});
	}

	/**
	 * The dynamic-screen, intake and location calls below are plain sendRequest wrappers.
	 */
	public void sendGetLocationImageRequest(final JSONGetLocationImageRequest params) {
		this.sendRequest(GET_LOCATION_IMAGE, params);
	}

	public void deleteDynamicScreenItem(final JSONDeleteDynamicScreenItemRequest params) {
		this.sendRequest(DELETE_DYNAMIC_SCREEN_ITEM, params);
	}

	public void createDynamicScreenItem(final JSONCreateDynamicScreenItemRequest params) {
		this.sendRequest(CREATE_DYNAMIC_SCREEN_ITEM, params);
	}

	public void updateDynamicScreenItem(final JSONUpdateDynamicScreenItemRequest params) {
		this.sendRequest(UPDATE_DYNAMIC_SCREEN_ITEM, params);
	}

	public void sendUpdateIntakeInitialResponse(final JSONUpdateInitialResponseRequest params) {
		this.sendRequest(UPDATE_INITIAL_RESPONSE, params);
	}

	/**
	 * Wraps the caller's location in a session-location request before sending.
	 */
	public void sendLocationRequest(final JSONLocation params) {
		this.sendRequest(SET_SESSION_LOCATION, new JSONSetSessionLocationRequest(params));
	}

    /**
     * Builds an empty placement-client list request; the session fields are added by sendRequest.
     */
    public void sendListPlacementClientsRequest() {
        this.sendRequest(LIST_PLACEMENT_CLIENTS, new JSONListPlacementClientsRequest());
    }

    /**
     * Criteria are passed through unfiltered, unlike searchPersons, which drops blank and "dummy"
     * values.
     */
    public void sendPlacementClientsSearchRequest(HashMap<String, String> searchCriteria) {
	    final JSONPlacementClientsSearchRequest searchRequest = new JSONPlacementClientsSearchRequest();
	    searchRequest.setSearchCriteria(searchCriteria);
        this.sendRequest(SEARCH_PLACEMENT_CLIENTS, searchRequest);
    }

    /**
     * Builds the add-to-case-load request from the client ID alone.
     */
    public void sendAddToCaseLoadRequest(final String clientID) {
        this.sendRequest(ADD_TO_CASE_LOAD, new JSONAddToCaseLoadRequest(clientID));
    }

    /**
     * Sends a caller-built request to the same function as addNewClient, with no local-data branch
     * and no filtering of the client data.
     */
    public void createClient(final JSONAddNewClientRequest params) {
	    sendRequest(ADD_NEW_CLIENT_FUNCTION_NAME, params);
    }

	/**
	 * The emergency-case calls below are plain sends with no guard.
	 */
	public void loadEmergencyCaseDetails(final JSONReadEmergencyCaseDetailsRequest params) {
		sendRequest(READ_EMERGENCY_CASE, params);
	}

	public void createEmergencyCase(final JSONCreateEmergencyCase params) {
		sendRequest(ADD_EMERGENCY_CASE, params);
	}

	public void modifyEmergencyCase(final JSONModifyEmergencyCase params) {
		sendRequest(EDIT_EMERGENCY_CASE, params);
	}

    public void deleteEmergencyCase(final JSONDeleteEmergencyCase params) {
        sendRequest(DELETE_EMERGENCY_CASE, params);
    }

    /**
     * Builds the request from the transfer reference and sends it under a literal function name.
     */
    public void getTransferCaseID(String transferCaseReference) {
        final JSONGetTransferCaseIDRequest transferCaseIDRequest = new JSONGetTransferCaseIDRequest(transferCaseReference);
        sendRequest("getTransferCaseID", transferCaseIDRequest);
    }

    public void transferEmergencyCase(final JSONTransferEmergencyCaseRequest params) {
        sendRequest(TRANSFER_EMERGENCY_CASE, params);
    }

    /**
     * Insert and update annotations share one upload path and differ only in the function name.
     */
    public void insertImageAnnotation(final JSONAnnotationRequest params, final UploadableFile file, final UploadableFile thumbnail,
    								  final UploadableFile overlay) {
    	sendImageAnnotationRequest(params, file, thumbnail, overlay, "insertImageAnnotation");
	}

	public void updateImageAnnotation(final JSONAnnotationRequest params, final UploadableFile file, final UploadableFile thumbnail,
									  final UploadableFile overlay) {
		sendImageAnnotationRequest(params, file, thumbnail, overlay, "updateImageAnnotation");
	}

	/**
	 * Attaches the image and its thumbnail in that order, then the overlay only when one is given.
	 * The file count is turned off for this request, so the attachment order is the only structure
	 * the upload gets.
	 */
	private void sendImageAnnotationRequest(final JSONAnnotationRequest params, final UploadableFile file, final UploadableFile thumbnail,
									  final UploadableFile overlay, String functionName) {
		// Must run before the task is built, since this path bypasses sendRequest.
		setDefaultRequestParams(params);
		final HTTPUtil client = new HTTPUtil(functionName, params, getContext(), getServerResponse(), getProgressBar());
		List<UploadableFile> files = new ArrayList<>();
		files.add(file);
		files.add(thumbnail);
		if (overlay != null){
			files.add(overlay);
		}
		client.setUploadableFiles(files);
		client.setSendNoOfFiles(false);
		client.execute(getHttpExecutionMode());
	}

    /**
     * Plain send under a literal function name.
     */
    public void sendUpdateDynamicTableRequest(final JSONUpdateDynamicTableRequest params) {
        sendRequest("updateDynamicTableScreen", params);
    }

	/**
	 * Removal uploads only the thumbnail, with the file count turned off as in the insert and
	 * update path.
	 */
	public void removeImageAnnotation(final JSONAnnotationRequest params, final UploadableFile thumbnail) {
		setDefaultRequestParams(params);
		final HTTPUtil client = new HTTPUtil("removeImageAnnotation", params, getContext(), getServerResponse(), getProgressBar());
		client.setUploadableFiles(Collections.singletonList(thumbnail));
		client.setSendNoOfFiles(false);
		client.execute(getHttpExecutionMode());
	}

    /**
     * MFA verification and the storyboard calls below are plain sendRequest wrappers under literal
     * function names.
     */
    public void sendVerifyMultiFactorAuthCode(final JSONVerifyMultiFactorAuthRequest params) {
	    sendRequest("verifyMFACode", params);
    }

    public void sendCreateStoryboardRequest(final JSONCreateStoryboardRequest params) {
	    sendRequest("createStoryboard", params);
    }

    public void sendUpdateStoryboardRequest(final JSONUpdateStoryboardRequest params) {
	    sendRequest("updateStoryboard", params);
    }

	public void sendUpdateStoryboardFrameOrderRequest(final JSONStoryboardFrameOrderRequest params) {
		sendRequest("reorderStoryboardFrames", params);
	}

    public void sendDeleteStoryboardRequest(final JSONDeleteStoryboardRequest params) {
	    sendRequest("deleteStoryboard", params);
    }

    public void sendCompleteStoryboardRequest(final JSONCompleteStoryboardRequest params) {
	    sendRequest("completeStoryboard", params);
    }

    /**
     * Create and update frame share sendFramePictureRequest; the image path is optional.
     */
    public void sendCreateFrameRequest(final JSONCreateFrameRequest params, final String imagePath) {
		sendFramePictureRequest(params, imagePath, "createStoryboardFrame");
	}

	public void sendUpdateFrameRequest(final JSONUpdateFrameRequest params, final String image) {
		sendFramePictureRequest(params, image, "updateStoryboardFrame");
	}

	/**
	 * With a null or empty path it sends plain JSON through sendRequest. Otherwise it stamps the
	 * defaults itself and uploads one internal cache file as the "picture" part with MIME type
	 * image/jpg, with the file count turned off.
	 */
	private void sendFramePictureRequest(final Object params, final String imagePath, final String functionName) {
		if (StringUtil.isNullOrEmpty(imagePath)) {
			sendRequest(functionName, params);
		} else {
			setDefaultRequestParams(params);
			final HTTPUtil client = new HTTPUtil(functionName, params, getContext(), getServerResponse(), getProgressBar());
			client.setUploadableFiles(Collections.singletonList(new UploadableFile("picture", "picture",
					Uri.fromFile(fileCacheUtil.getInternalFile(imagePath, true)), "image/jpg", true)));
			client.setSendNoOfFiles(false);
			client.execute(getHttpExecutionMode());
		}
	}

    /**
     * Frame deletes send no picture, so they use plain sendRequest.
     */
    public void sendDeleteFrameRequest(final JSONDeleteFrameRequest params) {
	    sendRequest("deleteStoryboardFrame", params);
    }

    public void sendReadStoryboardRequest(final JSONReadStoryboardRequest params) {
	    sendRequest("readStoryboard", params);
    }

    public void sendCopyStoryboardRequest(final JSONCopyStoryboardRequest params) {
	    sendRequest("copyStoryboardAsNew", params);
    }

    /**
     * Downloading a storyboard uses the same plain path. Any file returned comes back through the
     * callback like any other response.
     */
    public void sendDownloadStoryboardRequest(final JSONDownloadStoryboardRequest params) {
	    sendRequest("getStoryboardPDF", params);
    }

    /**
     * Form callouts use the public FORM_CALL_OUT name so other classes can recognise the call.
     */
    public void sendFormCalloutRequest(JSONFormCalloutRequest params){
		sendRequest(FORM_CALL_OUT, params);
	}

	/**
	 * Plain send under a literal function name.
	 */
	public void sendUserDynamicScreenRequest(JSONUserDynamicListRequest params){
		sendRequest("listUserDynamicScreenItems", params);
	}
}
