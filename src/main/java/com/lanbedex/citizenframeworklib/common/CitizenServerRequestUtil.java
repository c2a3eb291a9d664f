/*
 * Builds and sends the citizen app's server calls, or answers them from bundled demo assets when
 * local data is switched on. Most list calls go through sendRequestInternal. In local-data mode it
 * reads a JSON asset, fills in its date tokens and hands the result to the ServerResponse
 * callback; otherwise it hands the request name and parameter object to the base class's
 * sendRequest. A small "demo" SharedPreferences file holds a PIN flag, which setPin and removePin
 * change and which the demo login and device-authentication replies read back. Form submissions
 * and uploads build an HTTPUtil themselves so they can attach files and a progress listener before
 * executing it.
 */
package com.lanbedex.citizenframeworklib.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.applications.JSONGetApplicationDocumentRequest;
import com.lanbedex.citizenframeworklib.applications.JSONGetCitizenFormDocumentRequest;
import com.lanbedex.citizenframeworklib.applications.JSONGetReportDocumentRequest;
import com.lanbedex.citizenframeworklib.applications.JSONSubmitCSEApplicationRequest;
import com.lanbedex.citizenframeworklib.applications.JSONSubmitCitizenFormRequest;
import com.lanbedex.citizenframeworklib.applications.JSONSubmitReportRequest;
import com.lanbedex.citizenframeworklib.applications.JSONWithdrawRequest;
import com.lanbedex.citizenframeworklib.cases.JSONReadCaseDetailsRequest;
import com.lanbedex.citizenframeworklib.connectaccount.JSONConnectAccountRequest;
import com.lanbedex.citizenframeworklib.createaccount.JSONCreateAccount;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.documents.JSONDocumentRequest;
import com.lanbedex.citizenframeworklib.documents.JSONNoticeRequest;
import com.lanbedex.citizenframeworklib.documents.JSONReadDocumentRequest;
import com.lanbedex.citizenframeworklib.documents.JSONReadENoticeDocumentRequest;
import com.lanbedex.citizenframeworklib.dynamic.JSONListDynamicScreenItemsRequest;
import com.lanbedex.citizenframeworklib.dynamic.JSONListDynamicTableDataRequest;
import com.lanbedex.dm.framework.json.JSONUpdateDynamicTableRequest;
import com.lanbedex.citizenframeworklib.forgotpassword.JSONForgotPasswordRequest;
import com.lanbedex.citizenframeworklib.forgotpassword.JSONResetPasswordRequest;
import com.lanbedex.citizenframeworklib.forms.JSONDeleteFormRequest;
import com.lanbedex.citizenframeworklib.forms.JSONInProgressFormRequest;
import com.lanbedex.citizenframeworklib.forms.JSONListFormsRequest;
import com.lanbedex.citizenframeworklib.login.JSONGetQuckInfoRequest;
import com.lanbedex.citizenframeworklib.messages.JSONMessageRequest;
import com.lanbedex.citizenframeworklib.password.JSONChangePasswordRequest;
import com.lanbedex.citizenframeworklib.payments.JSONPaymentRequest;
import com.lanbedex.citizenframeworklib.profile.JSONUpsertProfileItemRequest;
import com.lanbedex.citizenframeworklib.settings.JSONChangePINRequest;
import com.lanbedex.citizenframeworklib.settings.JSONSetPINRequest;
import com.lanbedex.citizenframeworklib.settings.JSONVerifyPINRequest;
import com.lanbedex.citizenframeworklib.settings.JSONVerifyPasswordRequest;
import com.lanbedex.citizenframeworklib.uploads.JSONReadUploadedDocumentRequest;
import com.lanbedex.citizenframeworklib.uploads.JSONUploadCompleteRequest;
import com.lanbedex.citizenframeworklib.uploads.JSONUploadHeaderRequest;
import com.lanbedex.dm.framework.json.JSONGetLocationImageRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.networking.UploadableFile;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.ProgressListenerUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.utilities.AssetUtil;

public class CitizenServerRequestUtil extends BaseServerRequestUtil {

    /**
     * Each string constant is the request name passed to the server. In local-data mode the LIST
     * branch of sendRequestInternal also uses it as the asset name, so listDashboardItems is
     * answered from listDashboardItems.json.
     */
    private static final String LIST_DASHBOARD_ITEMS = "listDashboardItems";
    private static final String GET_APPOINTMENTS_LIST = "listAppointments";
    private static final String GET_APPLICATIONCASE_LIST = "listApplications";
    private static final String GET_FORMS_LIST = "listSelfServiceForms";
    private static final String LIST_SERVICES = "listServices";
    private static final String GET_NOTICES_LIST = "listENotices";
    private static final String GET_DOCUMENTS_LIST = "listDocuments";
    private static final String GET_E_NOTICE_CONTENTS = "getENoticeDocumentContents";
    private static final String GET_DOCUMENT_CONTENTS = "readDocumentContents";
    private static final String GET_UPLOADS = "listUploads";
    /**
     * The four upload request names are public; the rest are private.
     */
    public static final String SEND_UPLOAD_HEADER = "uploadDocumentHeader";
    public static final String SEND_UPLOAD_DOCUMENTS = "uploadDocumentContents";
    public static final String COMPLETE_UPLOAD = "completeUpload";
    public static final String GET_UPLOAD_CONFIG = "getUploadsConfiguration";
    private static final String UPSERT_PROFILE_ITEM = "upsertProfileItem";
    private static final String GET_PAYMENT_LIST = "listPayments";
    private static final String GET_HELP = "listHelp";
    private static final String GET_MESSAGE_LIST = "listMessages";
    private static final String GET_PROFILE = "listProfileItems";
    private static final String GET_CASE_LIST = "listCases";
    private static final String QUICK_INFO = "getQuickInfo";
    private static final String VERIFY_PASSWORD = "verifyPassword";
    private static final String SET_PIN = "setPin";
    private static final String REMOVE_PIN = "removePin";
    /**
     * HAS_PIN is also the boolean key in the "demo" preferences file, not only a request name.
     */
    private static final String HAS_PIN = "hasPIN";
    private static final String VERIFY_PIN = "verifyPin";
    private static final String CHANGE_PIN = "changePin";
    private static final String CONNECT_ACCOUNT = "connectAccount";
    private static final int GET_SERVER_REQUEST_DEMO_DELAY = 200;
    /**
     * Delay in milliseconds before a demo reply is posted for the update-style calls (upload
     * header, profile upsert, connect account).
     */
    protected static final int UPDATE_SERVER_REQUEST_DEMO_DELAY = 1000;

    /**
     * Takes the context, the callback that receives every reply, an optional progress bar and the
     * execution mode, and passes them all to the base class.
     */
    public CitizenServerRequestUtil(Context context, ServerResponse serverResponse,
                                    ProgressBar progressBar, HTTPExecutionMode httpExecutionMode) {
        super(context, serverResponse, progressBar, httpExecutionMode);

    }

    /**
     * Bare instance, used by newInstance and newCitizenServerRequestUtilInstance.
     */
    public CitizenServerRequestUtil() {
    }

    public void dashboardRequest() {
        sendRequestInternal(LIST_DASHBOARD_ITEMS, new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    /**
     * If a last-payment timestamp is stored, it is sent as the request's dateTime and the call is
     * a REFRESH; if the timestamp is null or empty, the call is a full LIST. In demo mode a
     * REFRESH gets emptyData.json back, and a LIST gets the asset named by getPaymentRequestName.
     */
    public void sendPaymentRequest() {
        JSONPaymentRequest request = new JSONPaymentRequest();
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(getContext());
        String dateTime = preferences.lastPaymentDateTime();
        if (!StringUtil.isNullOrEmpty(dateTime)) {
            request.setDateTime(dateTime);
            sendRequestInternal(getPaymentRequestName(), request, Requesttype.REFRESH);
        } else {
            sendRequestInternal(getPaymentRequestName(), request, Requesttype.LIST);
        }
    }

    public void sendProfileRequest() {
        sendRequestInternal(GET_PROFILE, new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    /**
     * The endpoint comes from the overridable getCaseListEndpoint rather than the constant, so a
     * subclass can point this call at another list.
     */
    public void sendCasesRequest() {
        sendRequestInternal(getCaseListEndpoint(), new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    public void sendClientCasesRequest() {
        sendRequestInternal("listClientCases", new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    public void sendCaseDetailsRequest(String caseID) {
        sendRequestInternal("readCSECase", new JSONReadCaseDetailsRequest(caseID), Requesttype.LIST);
    }

    public void sendAppointmentsRequest() {
        sendRequestInternal(GET_APPOINTMENTS_LIST, new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    /**
     * Unlike the payment, document and notice calls, this one only tests for null. A stored empty
     * string therefore still takes the REFRESH path, with an empty dateTime.
     */
    public void sendMessagesRequest() {
        JSONMessageRequest request = new JSONMessageRequest();
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(getContext());
        String dateTime = preferences.lastMessageDateTime();
        if (dateTime != null) {
            request.setDateTime(dateTime);
            sendRequestInternal(GET_MESSAGE_LIST, request, Requesttype.REFRESH);
        } else {
            sendRequestInternal(GET_MESSAGE_LIST, request, Requesttype.LIST);
        }
    }

    public void sendApplicationRequest() {
        sendRequestInternal(GET_APPLICATIONCASE_LIST, new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    public void sendFormsRequest() {
        sendRequestInternal(GET_FORMS_LIST, new JSONListFormsRequest(), Requesttype.LIST);
    }

    /**
     * Same LIST/REFRESH choice as sendPaymentRequest, keyed on the last stored document timestamp.
     * A demo LIST also copies the bundled document files into the encrypted file cache (see
     * addDocumentsToFileCache).
     */
    public void sendDocumentRequest() {
        JSONDocumentRequest request = new JSONDocumentRequest();
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(getContext());
        String dateTime = preferences.lastDocumentDateTime();
        if (!StringUtil.isNullOrEmpty(dateTime)) {
            request.setDateTime(dateTime);
            sendRequestInternal(GET_DOCUMENTS_LIST, request, Requesttype.REFRESH);
        } else {
            sendRequestInternal(GET_DOCUMENTS_LIST, request, Requesttype.LIST);
        }
    }

    public void sendNoticeRequest() {
        JSONNoticeRequest request = new JSONNoticeRequest();
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(getContext());
        String dateTime = preferences.lastNoticeDateTime();
        if (!StringUtil.isNullOrEmpty(dateTime)) {
            request.setDateTime(dateTime);
            sendRequestInternal(GET_NOTICES_LIST, request, Requesttype.REFRESH);
        } else {
            sendRequestInternal(GET_NOTICES_LIST, request, Requesttype.LIST);
        }
    }

    public void sendServicesRequest() {
        sendRequestInternal(LIST_SERVICES, new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    public void sendUploadsRequest() {
        sendRequestInternal(GET_UPLOADS, new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    /**
     * Returns the HTTPUtil that sendRequest creates, so the caller keeps a handle on the running
     * call. This method has no local-data branch of its own.
     */
    public HTTPUtil sendReadDocumentRequest(JSONReadDocumentRequest request) {
        return sendRequest(GET_DOCUMENT_CONTENTS, request, true, false, true);
    }

    public HTTPUtil sendReadENoticeDocumentRequest(JSONReadENoticeDocumentRequest params) {
        return sendRequest(GET_E_NOTICE_CONTENTS, params, true, false, true);
    }

    /**
     * The demo branch answers from the asset binarydata/<imageBinaryID>.json after 200 ms.
     * respondWithDemoDataJSONFile appends the .json suffix.
     */
    @Override
    public void sendGetLocationImageRequest(JSONGetLocationImageRequest params) {
        if (isUseLocalData()) {
            new Handler().postDelayed(() -> respondWithDemoDataJSONFile("binarydata/" + params.getImageBinaryID()), 200);
        } else {
            sendRequest("getLocationImageByID", params);
        }
    }

    /**
     * Hands back a fresh instance built with the no-argument constructor; nothing from this
     * instance is passed to it.
     */
    @Override
    public BaseServerRequestUtil newInstance() {
        return new CitizenServerRequestUtil();
    }

    public CitizenServerRequestUtil newCitizenServerRequestUtilInstance() {
        return new CitizenServerRequestUtil();
    }

    /**
     * The demo reply is posted through a Handler after UPDATE_SERVER_REQUEST_DEMO_DELAY, which
     * gives the UI a one-second wait much like a real write.
     */
    public void sendUploadHeaderRequest(JSONUploadHeaderRequest params) {
        if (isUseLocalData()) {
            new Handler().postDelayed(() -> respondWithDemoDataJSONFile("successResponse"), UPDATE_SERVER_REQUEST_DEMO_DELAY);
        } else {
            sendRequest(SEND_UPLOAD_HEADER, params);
        }
    }

    public void sendHelpRequest() {
        sendRequestInternal(GET_HELP, new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    /**
     * In local-data mode no bytes are sent; UploadCounter fakes progress and then a success reply.
     * Otherwise the multipart request carries the session ID, the part index and the transaction
     * ID, and then a single file part named "file".
     */
    public void sendUploadDocumentsRequest(Uri photoUri, int index, String transactionID, ProgressListenerUtil progressListenerUtil, final String fileName , String contentType) {
        if (isUseLocalData()) {
            new UploadCounter(photoUri, progressListenerUtil).start();
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("sID", getSharedPreferences().getSessionID());
                params.put("index", index);
                params.put("tID", transactionID);
                HTTPUtil util = new HTTPUtil(SEND_UPLOAD_DOCUMENTS, params, getContext(), getServerResponse(), getProgressBar());
                List<UploadableFile> files = new ArrayList<>();
                // A null or empty file name is sent as "blob".
                final String providedFileName = StringUtil.isNullOrEmpty(fileName)?"blob":fileName;
                files.add(new UploadableFile(providedFileName, "file", photoUri, contentType));
                util.setUploadableFiles(files);
                // The multipart body goes out without a file-count field, and progress events go
                // to the caller's listener.
                util.setSendNoOfFiles(false);
                util.setOnProgressListener(progressListenerUtil);
                util.execute(getHttpExecutionMode());
            } catch (JSONException e) {
                // A JSONException from put is rethrown unchecked, so the caller never gets a
                // failure callback for it.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Reads the local-data flag straight from BootstrapProperties, and its demo reply is delivered
     * at once on the calling thread rather than posted through a Handler.
     */
    public void completeUpload(String transactionID) {
        BootstrapProperties bootstrapProperties = BootstrapProperties.getInstance();
        if (bootstrapProperties.useLocalData()) {
            respondWithDemoDataJSONFile("successResponse");
        } else {
            JSONUploadCompleteRequest request = new JSONUploadCompleteRequest();
            request.settID(transactionID);
            sendRequest(COMPLETE_UPLOAD, request);
        }
    }

    public void sendGetUploadConfigRequest() {
        sendRequestInternal(GET_UPLOAD_CONFIG, new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    public void sendUpdateProfileItemRequest(JSONUpsertProfileItemRequest params) {
        if (isUseLocalData()) {
            new Handler().postDelayed(() -> respondWithDemoDataJSONFile("successResponse"), UPDATE_SERVER_REQUEST_DEMO_DELAY);
        } else {
            sendRequest(UPSERT_PROFILE_ITEM, params);
        }
    }

    /**
     * In local-data mode this returns null and the reply arrives only through the ServerResponse
     * callback, so callers must not expect an HTTPUtil here. An expired app gets the APP_EXPIRED
     * error instead of the initial data.
     */
    @Override
    public HTTPUtil login(String username, String password, String captcha) {
        if (isUseLocalData()) {
            if (BootstrapProperties.getInstance().isAppExpired()) {
                respondWithExpiredAppMessage();
            } else {
                respondWithDemoInitialData();
            }
            return null;
        }
        return super.login(username, password, captcha);
    }

    /**
     * PIN login follows the same demo rules as the password login above: either an expiry error or
     * the initial data.
     */
    @Override
    public void login(String pin, String captcha) {
        if (isUseLocalData()) {
            if (BootstrapProperties.getInstance().isAppExpired()) {
                respondWithExpiredAppMessage();
            } else {
                respondWithDemoInitialData();
            }
        } else {
            super.login(pin, captcha);
        }
    }

    /**
     * Loads initialData.json and adds pinAvailable from the demo HAS_PIN flag, which defaults to
     * false. A sendSetPINRequest earlier in the demo therefore makes this reply report that a PIN
     * is set.
     */
    private void respondWithDemoInitialData() {
        JSONObject jsonObject = readJSONObjectFromAssets("initialData");
        try {
            jsonObject.put("pinAvailable", getDemoSharedPreferences().getBoolean(HAS_PIN, false));
        } catch (JSONException jsonException) {
            //Test data will continue without the added pinAvailable field
        }
        respondWithDemoDataJSON(jsonObject);
    }

    /**
     * The request type matters only in local-data mode. With a live server every type ends up in
     * the same sendRequest call, and the reply comes back through the ServerResponse callback.
     */
    protected void sendRequestInternal(String requestName, Object params, Requesttype requesttype) {
        if (isUseLocalData()) {
            // The demo reply is posted to the Handler rather than delivered inline, so the
            // caller's code after this call finishes before onServerResponse runs.
            new Handler().post(() -> {
                switch (requesttype) {
                    case REFRESH:
                        respondWithDemoDataJSONFile("emptyData");
                        break;
                    case LIST:
                        switch (requestName) {
                            case GET_DOCUMENTS_LIST:
                                // Documents and messages get extra work in the demo: after their
                                // date tokens are replaced, their bundled files are cached and the
                                // entries are marked as downloaded.
                                JSONObject documentLists = AssetUtil.getJSONFromAsset(getContext(), "listDocuments.json");
                                DateUtil.replaceDateTokens(documentLists);
                                addDocumentsToFileCache(documentLists);
                                respondWithDemoDataJSON(documentLists);
                                break;
                            case GET_MESSAGE_LIST:
                                JSONObject messageList = AssetUtil.getJSONFromAsset(getContext(), "listMessages.json");
                                DateUtil.replaceDateTokens(messageList);
                                addENoticesToFileCache(messageList);
                                respondWithDemoDataJSON(messageList);
                                break;
                            case QUICK_INFO:
                                JSONObject quickInfo = AssetUtil.getJSONFromAsset(getContext(), "getQuickInfo.json");
                                // Quick info uses the readable-date variant of token replacement,
                                // unlike the other assets.
                                DateUtil.replaceDateTokensWithReadableDate(getContext(), quickInfo);
                                respondWithDemoDataJSON(quickInfo);
                                break;
                            // Any other list name is answered from the asset with the same name,
                            // so a new LIST endpoint needs a matching <requestName>.json in the
                            // assets.
                            default:
                                respondWithDemoDataJSONFile(requestName);
                                break;
                        }
                        break;
                    case UPLOAD:
                        respondWithDemoDataJSONFile("successResponse");
                        break;
                    // Any request type not handled above produces no callback at all in demo mode.
                    default:
                        break;
                }
            });
        } else {
            sendRequest(requestName, params);
        }
    }

    /**
     * Reads <filename>.json from the assets and replaces its date tokens before passing it on.
     */
    protected void respondWithDemoDataJSONFile(String filename) {
        respondWithDemoDataJSON(DateUtil.replaceDateTokens(readJSONObjectFromAssets(filename)));
    }

    /**
     * Wraps the JSON in an HTTPResult with true as its second argument. If no ServerResponse was
     * supplied, the reply is dropped without notice.
     */
    private void respondWithDemoDataJSON(JSONObject responseJSONObject) {
        ServerResponse serverResponse = getServerResponse();
        if (serverResponse != null) {
            serverResponse.onServerResponse(new HTTPResult(responseJSONObject, true, ""));
        }
    }

    /**
     * For each entry in "data", looks for the asset documents/<documentDataBinaryID>.<extension>.
     * A found file is encrypted with CipherUtil, written to the internal file cache, and the entry
     * gets downloaded=true and the saved fileName. Entries with no asset are left as they are. The
     * JSON is changed in place and the same object is returned; a missing key throws
     * RuntimeException.
     */
    private JSONObject addDocumentsToFileCache(JSONObject documentLists) {
        try {
            JSONArray documents = documentLists.getJSONArray("data");
            for (int i = 0; i < documents.length(); i++) {
                JSONObject document = documents.getJSONObject(i);
                String documentFilename = "documents/" + document.getString("documentDataBinaryID") + "." + document.getString("extension");
                byte[] bytes = AssetUtil.getBytesFromAsset(getContext(), documentFilename);
                if (bytes != null) {
                    bytes = CipherUtil.getInstance().encryptBytes(bytes, getContext());
                    File savedFile = SelfServiceFileCacheUtil.getInstance().saveInternalFile(bytes);
                    document.put("downloaded", true);
                    document.put("fileName", savedFile.getName());
                }
            }
            return documentLists;
        } catch (JSONException jsonException) {
            throw new RuntimeException(jsonException);
        }
    }

    /**
     * Only messages whose type is E_NOTICE are touched. Their file path comes from
     * details.eNoticeDocumentID and details.eNoticeDocumentExtension, and a found file is
     * encrypted and cached the same way as documents.
     */
    private JSONObject addENoticesToFileCache(JSONObject messageList) {
        try {
            JSONArray messages = messageList.getJSONArray("data");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                if (message.getString("type").equals("E_NOTICE")) {
                    JSONObject details = message.getJSONObject("details");
                    String documentFilename = "documents/" + details.getString("eNoticeDocumentID") + "." + details.getString("eNoticeDocumentExtension");
                    byte[] bytes = AssetUtil.getBytesFromAsset(getContext(), documentFilename);
                    if (bytes != null) {
                        bytes = CipherUtil.getInstance().encryptBytes(bytes, getContext());
                        File savedFile = SelfServiceFileCacheUtil.getInstance().saveInternalFile(bytes);
                        message.put("downloaded", true);
                        message.put("fileName", savedFile.getName());
                    }
                }
            }
            return messageList;
        } catch (JSONException jsonException) {
            throw new RuntimeException(jsonException);
        }
    }


    /**
     * Returns true to the base class's hook about saving the login response to a file.
     */
    @Override
    protected boolean saveLoginResponseToFile() {
        return true;
    }

    /**
     * Appends ".json" to the name; for example, "successResponse" becomes successResponse.json.
     */
    private JSONObject readJSONObjectFromAssets(String name) {
        String filename = name + ".json";
        return AssetUtil.getJSONFromAsset(getContext(), filename);
    }


    /**
     * The demo answer is always success, whatever password is given.
     */
    public void sendVerifyPasswordRequest(String password) {
        if (isUseLocalData()) {
            respondWithDemoDataJSONFile("successResponse");
        } else {
            JSONVerifyPasswordRequest request = new JSONVerifyPasswordRequest();
            request.setPassword(password);
            sendRequest(VERIFY_PASSWORD, request);
        }
    }

    /**
     * The demo branch stores HAS_PIN=true. Later demo logins and authenticateDevice read that flag
     * and report a PIN.
     */
    public void sendSetPINRequest(String password, String pin) {
        if (isUseLocalData()) {
            getDemoSharedPreferences().edit().putBoolean(HAS_PIN, true).apply();
            respondWithDemoDataJSONFile("successResponse");
        } else {
            JSONSetPINRequest request = new JSONSetPINRequest();
            request.setPassword(password);
            request.setPin(pin);
            sendRequest(SET_PIN, request);
        }
    }

    /**
     * Removing the key makes later demo reads fall back to their false default.
     */
    public void sendRemovePINRequest() {
        if (isUseLocalData()) {
            getDemoSharedPreferences().edit().remove(HAS_PIN).apply();
            respondWithDemoDataJSONFile("successResponse");
        } else {
            sendRequest(REMOVE_PIN, new JSONSelfServiceRequest());
        }
    }

    /**
     * The demo branch accepts any PIN.
     */
    public void sendVerifyPINRequest(String pin) {
        if (isUseLocalData()) {
            respondWithDemoDataJSONFile("successResponse");
        } else {
            JSONVerifyPINRequest request = new JSONVerifyPINRequest();
            request.setPin(pin);
            sendRequest(VERIFY_PIN, request);
        }
    }

    public void sendChangePINRequest(String oldPIN, String newPIN) {
        if (isUseLocalData()) {
            respondWithDemoDataJSONFile("successResponse");
        } else {
            JSONChangePINRequest request = new JSONChangePINRequest();
            request.setNewPin(newPIN);
            request.setOldPin(oldPIN);
            sendRequest(CHANGE_PIN, request);
        }
    }

    /**
     * In demo mode the reply depends on the app's expiry state and on the HAS_PIN flag.
     */
    @Override
    public void authenticateDevice() {
        if (isUseLocalData()) {
            if (BootstrapProperties.getInstance().isAppExpired()) {
                respondWithExpiredAppMessage();
            } else {
                respondWithAuthenticateJSON();
            }
        } else {
            super.authenticateDevice();
        }
    }

    /**
     * The demo HAS_PIN flag chooses the login type: "PIN" when it is set, otherwise "DEFAULT". The
     * type is written into authenticateDevice.json before that JSON is delivered.
     */
    private void respondWithAuthenticateJSON() {
        boolean hasPIN = getDemoSharedPreferences().getBoolean(HAS_PIN, false);
        String loginType = hasPIN ? "PIN": "DEFAULT";
        JSONObject jsonObject = readJSONObjectFromAssets("authenticateDevice");
        try {
            jsonObject.put("loginType", loginType);
            respondWithDemoDataJSON(jsonObject);
        } catch (JSONException jsonException) {
            throw new RuntimeException("Failed to add login type to authenticate response", jsonException);
        }
    }

    /**
     * Builds the expiry reply in code rather than from an asset, with error code APP_EXPIRED and a
     * user-facing message.
     */
    private void respondWithExpiredAppMessage() {
        JSONObject response = new JSONObject();
        try {
            response.put("error", "APP_EXPIRED");
            response.put("message", "Your evaluation of Acme Citizen Portal has expired.");
            respondWithDemoDataJSON(response);
        } catch (JSONException jsonException) {
            throw new RuntimeException(jsonException);
        }

    }

    /**
     * Sends the stored device auth key and the preferredLanguage string resource. It goes through
     * sendRequestInternal, so the demo uses the QUICK_INFO case with readable dates.
     */
    public void sendQuickInfoRequest() {
        JSONGetQuckInfoRequest request = new JSONGetQuckInfoRequest();
        request.setDeviceAuthKey(new CitizenSharedPreferences(getContext()).getAuthKey());
        request.setPreferredLanguage(getContext().getString(R.string.preferredLanguage));
        sendRequestInternal(QUICK_INFO, request, Requesttype.LIST);
    }

    /**
     * The private "demo" preferences file holds only the HAS_PIN flag, as far as this class uses
     * it.
     */
    private SharedPreferences getDemoSharedPreferences() {
        return getContext().getSharedPreferences("demo", Context.MODE_PRIVATE);
    }

    public void sendConnectAccountRequest(JSONConnectAccountRequest params) {
        if (isUseLocalData()) {
            new Handler().postDelayed(() -> respondWithDemoDataJSONFile("successResponse"), UPDATE_SERVER_REQUEST_DEMO_DELAY);
        } else {
            sendRequest(CONNECT_ACCOUNT, params);
        }
    }

    /**
     * Uses the context passed in rather than getContext for the language string. The platform is
     * sent as the fixed value "Android", along with the device UUID and the app version code.
     */
    public void sendCreateAccountRequest(Context context, String formData, String captchaSolution) {
        DeviceUtil deviceUtil = DeviceUtil.getInstance();
        String preferredLanguage = context.getString(R.string.preferredLanguage);
        String deviceID = deviceUtil.getUUID();
        int buildNumber = deviceUtil.getAppVersionCode();
        JSONCreateAccount createAccountRequest = new JSONCreateAccount(preferredLanguage, deviceID, "Android", buildNumber, formData, captchaSolution);
        sendRequest("createAccount", createAccountRequest);
    }

    /**
     * Also sends the server URL and the reset-password deep link from BootstrapProperties, along
     * with the device and language fields.
     */
    public void sendForgotPasswordRequest(Context context, String formData) {
        DeviceUtil deviceUtil = DeviceUtil.getInstance();
        String preferredLanguage = context.getString(R.string.preferredLanguage);
        String deviceID = deviceUtil.getUUID();
        int buildNumber = deviceUtil.getAppVersionCode();
        JSONForgotPasswordRequest createAccountRequest = new JSONForgotPasswordRequest(preferredLanguage, deviceID, "Android", buildNumber, formData,
                BootstrapProperties.getInstance().getServerUrl(), BootstrapProperties.getInstance().getResetPasswordDeepLink());
        sendRequest("forgotPassword", createAccountRequest);
    }

    /**
     * Unlike account creation, the reset request carries no platform or build number, only the
     * language, the device ID, the form data and the request ID.
     */
    public void sendResetPasswordRequest(Context context, String formData, String requestID) {
        DeviceUtil deviceUtil = DeviceUtil.getInstance();
        String preferredLanguage = context.getString(R.string.preferredLanguage);
        String deviceID = deviceUtil.getUUID();
        JSONResetPasswordRequest createAccountRequest = new JSONResetPasswordRequest(preferredLanguage, deviceID, formData, requestID);
        sendRequest("resetPassword", createAccountRequest);
    }


    /**
     * This and the calls below that use sendRequest directly skip the demo branch of
     * sendRequestInternal.
     */
    public void sendChangePasswordRequest(String currentPassword, String newPassword) {
        JSONChangePasswordRequest createAccountRequest = new JSONChangePasswordRequest(currentPassword, newPassword);
        sendRequest("changePassword", createAccountRequest);
    }

    public void sendListOfficesRequest() {
        JSONSelfServiceRequest request = new JSONSelfServiceRequest();
        sendRequest("listOffices",request);
    }

    public void sendListCSEApplicationsRequest() {
        JSONSelfServiceRequest request = new JSONSelfServiceRequest();
        sendRequest("listApplicationForms",request);
    }

    public void sendListReportsRequest() {
        sendRequestInternal("listReports",new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    /**
     * The form directory is read by addFormFiles and only cleared afterwards, so swapping these
     * two lines would attach no files. setDefaultRequestParams runs before the HTTPUtil is built.
     */
    public void submitApplication(JSONSubmitCSEApplicationRequest params) {
        setDefaultRequestParams(params);
        HTTPUtil httpUtil = new HTTPUtil("submitApplicationForm",params,getContext(),getServerResponse(), getProgressBar());
        addFormFiles(params.getFormDataDir(),httpUtil);
        httpUtil.setSendNoOfFiles(false);
        params.setFormDataDir(null);
        httpUtil.execute(getHttpExecutionMode());
    }

    public void sendGetApplicationDocumentRequest(String applicationID) {
        sendRequest("getApplicationFormDocument",new JSONGetApplicationDocumentRequest(applicationID));
    }

    public void sendGetReportDocumentRequest(String reportID) {
        sendRequest("getReportDocument",new JSONGetReportDocumentRequest(reportID));
    }

    /**
     * Same steps as submitApplication, sent as submitSelfServiceForm.
     */
    public void sendSubmitCitizenFormRequest(JSONSubmitCitizenFormRequest params) {
        setDefaultRequestParams(params);
        HTTPUtil httpUtil = new HTTPUtil("submitSelfServiceForm",params,getContext(),getServerResponse(),getProgressBar());
        addFormFiles(params.getFormDataDir(),httpUtil);
        httpUtil.setSendNoOfFiles(false);
        params.setFormDataDir(null);
        httpUtil.execute(getHttpExecutionMode());
    }

    /**
     * Same steps as submitApplication, sent as submitReport.
     */
    public void sendSubmitReportRequest(JSONSubmitReportRequest params) {
        setDefaultRequestParams(params);
        HTTPUtil httpUtil = new HTTPUtil("submitReport", params, getContext(), getServerResponse(), getProgressBar());
        addFormFiles(params.getFormDataDir(), httpUtil);
        httpUtil.setSendNoOfFiles(false);
        params.setFormDataDir(null);
        httpUtil.execute(getHttpExecutionMode());
    }

    public void sendGetFormDocumentRequest(String formID) {
        sendRequest("getSelfServiceFormDocument",new JSONGetCitizenFormDocumentRequest(formID));
    }
    public void sendRequiredDocumentsRequest() {
        sendRequestInternal("listRequiredDocuments",new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    /**
     * formType picks the endpoint: "REPORT" gives insertReport, "APPLICATION" gives
     * insertApplicationForm, and anything else, null included, gives insertSelfServiceForm. The
     * comparison calls equals on the literal, so a null type cannot throw. Files come from dirPath
     * and are not taken from the params.
     */
    public void sendInsertFormRequest(JSONInProgressFormRequest params, String formType, String dirPath) {
        String url;
        if ("REPORT".equals(formType)) {
            url = "insertReport";
        } else if ("APPLICATION".equals(formType) ){
            url = "insertApplicationForm";
        } else {
            url = "insertSelfServiceForm";
        }
        setDefaultRequestParams(params);
        HTTPUtil httpUtil = new HTTPUtil(url, params, getContext(), getServerResponse(), getProgressBar());
        addFormFiles(dirPath, httpUtil);
        httpUtil.execute(getHttpExecutionMode());

    }

    /**
     * Uses the same three-way choice as the insert call, but sends a plain request without files.
     */
    public void sendDeleteFormRequest(JSONDeleteFormRequest params, String formType) {
        String url;
        if ("REPORT".equals(formType)) {
            url = "deleteReport";
        } else if ("APPLICATION".equals(formType) ){
            url = "deleteApplicationForm";
        } else {
            url = "deleteSelfServiceForm";
        }
        sendRequest(url, params);

    }

    /**
     * Mirrors sendInsertFormRequest with the update endpoints, and attaches the files found under
     * dirPath.
     */
    public void sendUpdateFormRequest(JSONInProgressFormRequest params, String formType, String dirPath) {
        String url;
        if ("REPORT".equals(formType)) {
            url = "updateReport";
        } else if ("APPLICATION".equals(formType) ){
            url = "updateApplicationForm";
        } else {
            url = "updateSelfServiceForm";
        }
        setDefaultRequestParams(params);
        HTTPUtil httpUtil = new HTTPUtil(url, params, getContext(), getServerResponse(), getProgressBar());
        addFormFiles(dirPath, httpUtil);
        httpUtil.execute(getHttpExecutionMode());
    }

    /**
     * Looks up dirPath in the base class's file cache. Files are attached only if the directory
     * exists and lists at least one entry; otherwise the request goes out without form files. The
     * file-count field is turned off in every case.
     */
    private void addFormFiles(String dirPath,HTTPUtil httpUtil) {
        File filesDir = fileCacheUtil.getInternalFile(dirPath, false);
        if(filesDir.exists()) {
            File[] files = filesDir.listFiles();
            if(files != null && files.length > 0) {
                httpUtil.setFormFiles(Arrays.asList(files));
            }
        }
        httpUtil.setSendNoOfFiles(false);
    }

    // Simulates upload progress when running on local demo data
    private final class UploadCounter extends CountDownTimer {
        /**
         * Bytes reported on each tick, about one twentieth of the file.
         */
        private int intervalBytes;
        private ProgressListenerUtil progressListenerUtil;

        /**
         * Runs for 2000 ms with a tick every 100 ms, about 20 ticks, which is why the size is
         * divided by 20. For example, a 10,000-byte photo reports 500 bytes per tick. If the file
         * cannot be read, the error is logged and the success reply is sent at once through
         * onFinish.
         */
        private UploadCounter(Uri photoUri, ProgressListenerUtil progressListenerUtil) {
            super(2000, 100);
            this.progressListenerUtil = progressListenerUtil;
            try {
                byte[] bytes = BaseFileCacheUtil.getBytes(getContext().getContentResolver().openInputStream(photoUri));
                intervalBytes = bytes.length / 20;
            } catch (Exception e) {
                LogUtil.error("CitizenServerRequestUtil", "Error simulating upload progress", e);
                onFinish();
            }
        }

        /**
         * Reports intervalBytes as both arguments on each tick; no running total is kept.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            progressListenerUtil.onProgressEvent(intervalBytes, intervalBytes);
        }

        /**
         * Sends {"success": true} to the ServerResponse once the timer ends. A JSON failure is
         * only logged, and then no reply is sent.
         */
        @Override
        public void onFinish() {
            try {
                JSONObject successResponse = new JSONObject();
                successResponse.put("success", true);
                getServerResponse().onServerResponse(new HTTPResult(successResponse, true, ""));
            } catch (JSONException e) {
                LogUtil.error("CitizenServerRequestUtil", "Error constructing response JSON", e);
            }
        }
    }

    /**
     * Sends the screen ID and the related type and ID; the table-data call below takes the same
     * three values.
     */
    public void sendListDynamicScreenItemsRequest(String screenID, String relatedType, String relatedID) {
        sendRequest("listDynamicScreenItems",new JSONListDynamicScreenItemsRequest(screenID,relatedType,relatedID));
    }
    public void sendListDynamicTableItemsRequest(String screenID, String relatedType, String relatedID) {
        sendRequest("readDynamicTableScreen",new JSONListDynamicTableDataRequest(screenID,relatedType,relatedID));
    }

    public void sendUpdateDynamicTableRequest(JSONUpdateDynamicTableRequest params) {
        sendRequest("updateDynamicTableScreen",params);
    }

    public void sendWithdrawProgramRequest(JSONWithdrawRequest params) {
        sendRequest("withdrawApplicationForm",params);
    }

    public void sendListBackEndSystemsRequest() {
        sendRequestInternal("listBackendSystems", new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    /**
     * Like the read-document calls, returns the HTTPUtil handle and passes the same three flags to
     * sendRequest.
     */
    public HTTPUtil sendReadUploadedDocumentRequest(JSONReadUploadedDocumentRequest request) {
        return sendRequest("getUploadDocumentContents", request, true, false, true);
    }

    /**
     * Picks how sendRequestInternal answers in demo mode: LIST serves the named asset, REFRESH
     * serves emptyData.json, and UPLOAD serves successResponse.json.
     */
    protected enum Requesttype {
        LIST, REFRESH, UPLOAD
    }

    /**
     * Hook that subclasses can override to change the endpoint used by sendCasesRequest.
     */
    protected String getCaseListEndpoint() {
        return GET_CASE_LIST;
    }

    /**
     * Hook that subclasses can override to change the endpoint used by sendPaymentRequest,
     * including the demo asset name for a LIST.
     */
    protected String getPaymentRequestName() {
        return GET_PAYMENT_LIST;
    }
}
