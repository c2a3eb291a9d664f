/*
 * Keeps the self-service app's settings, load flags, counters and cached upload lists as key/value
 * entries in two inherited preference stores. Entries read through getSharedPreferences() are
 * wiped by clearAll, apart from a few values it writes back; entries read through
 * getPersistentPreferences() hold counters and user choices that clearAll does not touch. Server
 * configuration enters through setConfig and saveUploadsConfig, which copy fields into many keys
 * that the getters later read with fallback defaults. Many setters come in pairs: one applies at
 * once, and the other only stages the value in a caller's editor so that setConfig can batch its
 * writes and apply them together. Some results depend on call order; for example,
 * saveUploadCasesAndApplications caches case lists only after saveUploadsConfig has enabled cases.
 */
package com.lanbedex.citizenframeworklib.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.models.UploadApplicationData;
import com.lanbedex.citizenframeworklib.data.models.UploadCaseData;
import com.lanbedex.citizenframeworklib.data.models.UploadDataContainer;
import com.lanbedex.citizenframeworklib.login.JSONConfigData;
import com.lanbedex.citizenframeworklib.login.JSONInitialData;
import com.lanbedex.citizenframeworklib.uploads.JSONUploadRatings;
import com.lanbedex.citizenframeworklib.uploads.UploadReport;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.json.JSONAppStore;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.preferences.CurrencyCodePreference;

/**
 * Helpers called here without a qualifier and not defined in this class come from
 * LanbedexSharedPreferences. These include the two store getters, setAppStoreUrl,
 * setRatingsEnabled, setFingerprintLoginConfig, parseStringSet, the address lookup and geocode
 * savers, and the route cookie and config date-time accessors.
 */
public class CitizenSharedPreferences extends LanbedexSharedPreferences {

    /**
     * Tag for errors logged by loadConfig and getFormsExternalData. Other log calls in this class
     * pass the class's simple name or a literal tag instead.
     */
    private static final String LOG_TAG = "CitizenSharedPreferences";

    /**
     * Kept so that setConfig can load the currency code preference and listUploadReports can
     * format report dates for display.
     */
    private final Context context;

    /**
     * Each constant's value is the key under which the entry is stored. Changing a string makes
     * values already saved on a device unreachable under the new key.
     */
    public static final String INITIAL_APP_LAUNCH = "initialAppLaunch";
    public static final String LAST_IDENTITY_TYPE = "lastIdentityType";
    public static final String CUSTOM_TEXT = "customText";

    /**
     * Timestamps are stored exactly as the strings callers pass in. Their getters return null
     * until a value has been set.
     */
    public static final String LAST_DOCUMENT_DATE_TIME = "lastDocumentDateTime";
    public static final String LAST_NOTICE_DATE_TIME = "lastNoticeDateTime";
    public static final String LAST_PAYMENT_DATE_TIME = "lastPaymentDateTime";
    private static final String LAST_PAYMENT_SUCCESS = "lastPaymentSuccess";

    public static final String SEEN_WELCOME_SCREEN = "seenWelcomeScreen";
    public static final String SHOW_WELCOME_SCREEN = "showWelcomeScreen";

    public static final String LAST_PROFILE_EDIT_SUCCESS = "lastProfileEditSuccess";

    public static final String CONFIG_LOADED = "configLoaded";

    /**
     * Load flags default to false and are set by callers once the matching data is loaded. They
     * live in the store that clearAll wipes, so every load flag reads false again after a clear.
     */
    public static final String PROFILE_LOADED = "SelfServiceProfileLoaded";
    private static final String CASES_LOADED = "SelfServiceCasesLoaded";
    private static final String APPLICATION_CASES_LOADED ="SelfServiceApplicationCasesLoaded";

    /**
     * Storage keys for the raw JSON array strings cached by saveUploadCasesAndApplications.
     * listUploadCases and listUploadReports parse them back.
     */
    private static final String UPLOAD_CASE_DATA = "caseList";
    private static final String UPLOAD_APPLICATION_DATA = "applicationList";
    private static final String UPLOAD_REPORTS_DATA = "reportsList";
    /**
     * Only a prefix. isCasePaymentsLoaded appends the case ID with no separator, so case "123"
     * uses the key "casePaymentsLoaded123".
     */
    protected static final String CASE_PAYMENTS_LOADED = "casePaymentsLoaded";
    public static final String DISCLAIMER = "DISCLAIMER";
    public static final String UPLOAD_MENU_TITLE = "UPLOAD_MENU_TITLE";
    protected static final String INSTRUCTIONS_TITLE = "INSTRUCTIONS_TITLE";
    protected static final String INSTRUCTIONS_SUBTITLE = "INSTRUCTIONS_SUBTITLE";
    /**
     * Suffix for a tab's informational text: tab "cases" stores its text under
     * "cases_informational".
     */
    public static final String SET_INFORMATIONAL = "_informational";
    /**
     * Prefix for a tab's show flag: tab "cases" stores its flag under "show_informational_cases".
     */
    public static final String SHOW_INFORMATIONAL = "show_informational_";
    private static final String SERVICES_LOADED = "SelfServiceServicesLoaded";
    private static final String FORMS_LOADED = "SelfServiceFormsLoaded";
    private static final String PAYMENTS_LOADED = "SelfServicePaymentsLoaded";
    private static final String DASHBOARD_LOADED = "SelfServiceDashboardLoaded";
    private static final String DOCUMENTS_LOADED = "SelfServiceDocumentsLoaded";
    private static final String NOTICES_LOADED = "SelfServiceNoticesLoaded";
    private static final String UPLOAD_CONFIG_LOADED = "SelfServiceUploadConfigLoaded";
    private static final String OFFICES_LOADED = "SelfServiceOfficesLoaded";
    private static final String HELP_TOPICS_LOADED = "helpTopicsLoaded";
    public static final String APPOINTMENTS_LOADED = "appointmentsLoaded";
    private static final String UPLOAD_HISTORY_LOADED = "SelfServiceUploadHistoryLoaded";

    /**
     * The upload counter lives in the persistent store and survives clearAll. The rating threshold
     * lives in the cleared store and comes back only when the configuration is saved again.
     */
    public static final String UPLOAD_COUNT = "uploadCount";
    public static final String MIN_UPLOADS_FOR_RATING = "minUploadsForRating";

    public static final String RATINGS_MIN_UPLOADS = "ratingsMinUploads";
    public static final String UPLOADS_RATINGS = "uploadsRatings";

    public static final String UPLOADS_DISCLAIMER_SEEN = "uploads_disclaimer_seen";
    private static final String PHOTO_TUTORIAL_SEEN = "photoTutorialSeen";

    public static final String UPLOAD_SESSION = "uploadSession";
    public static final String UPLOAD_TYPE = "uploadType";
    public static final String UPLOAD_SUB_TYPE = "uploadSubType";

    /**
     * Used both as field names in the uploads configuration JSON and as storage keys. The server
     * field name and the stored key are therefore the same string.
     */
    public static final String DISCLAIMER_ENABLED = "showDisclaimer";
    public static final String CAPTCHA_ENABLED = "captchaEnabled";
    public static final String DOCUMENT_DOWNLOAD_ENABLED = "documentDownloadEnabled";
    public static final String DOCUMENT_TYPES = "documentTypes";
    public static final String REFRESH_ENABLED = "dataRefreshEnabled";
    /**
     * Upload method names. TAKE_A_PHOTO is the only entry in the default set that getUploadMethods
     * returns when nothing has been configured.
     */
    public static final String TAKE_A_PHOTO = "TAKE_A_PHOTO";
    public static final String SELECT_A_PHOTO = "SELECT_A_PHOTO";
    public static final String SELECT_A_FILE = "SELECT_A_FILE";

    public static final String UPLOAD_METHODS = "uploadMethods";
    public static final String UPLOAD_FILE_TYPES = "uploadFileTypes";
    public static final String UPLOAD_MAX_FILE_SIZE = "maxUploadFileSize";
    public static final String UPLOAD_MAX_PHOTOS = "uploadMaxPhotos";
    /**
     * Only read from the uploads JSON. Its value is stored under MAX_HEIGHT and MAX_WIDTH, not
     * under this key.
     */
    public static final String UPLOAD_IMAGE_MAX_DIMENSION = "uploadImageMaxDimension";
    /**
     * Entry picked out of per-platform objects such as uploadMaxPhotos and appStoreUrl in the
     * uploads configuration.
     */
    public static final String ANDROID = "Android";

    public static final String UNREAD_MESSAGES_COUNT = "unreadMessagesCount";
    public static final String UNREAD_NOTICES_COUNT = "unreadNoticesCount";

    public static final String PIN_LOGIN_ENABLED = "pinLoginEnabled";
    public static final String PIN_AVAILABLE = "pinAvailable";
    public static final String PIN_LOGIN_MIN_LENGTH = "pinLoginMinLength";

    public static final String APP_STORE_URL = "appStoreUrl";

    public static final String ADD_BUTTON_PAYMENT_ENABLED = "addButtonPaymentEnabled";

    /**
     * QUICK_INFO_CONFIG holds the server's switch and QUICK_INFO_ENABLED_LOCAL holds the user's
     * own switch. Both live in the persistent store, and isQuickInfoEnabled needs both to be true.
     */
    public static final String QUICK_INFO_CONFIG = "quick_info_config";
    public static final String QUICK_INFO_ENABLED_LOCAL = "quick_info";
    public static final String ACCOUNT_AUTHENTICATED = "accountAuthenticated";

    /**
     * Both login keys live in the persistent store, so the attempt count and previous login date
     * outlive clearAll.
     */
    public static final String LOGIN_ATTEMPT_COUNT = "loginAttemptCount";
    public static final String PREVIOUS_LOGIN_DATE = "previousLoginDate";

    public static final String MIN_DAYS_LOGINS_COUNT = "maxDaysBetweenLogins";
    public static final String MIN_LOGIN_COUNT_FOR_RATINGS = "minLoginCountForRatings";
    public static final String MIN_SCREEN_COUNT_FOR_RATINGS = "minScreenCountForRatings";

    /**
     * Both flags are written by saveUploadsConfig. KEY_SHOW_UPLOADS_CASES also decides whether
     * saveUploadCasesAndApplications caches the case and application arrays at all.
     */
    private static final String KEY_SHOW_UPLOADS_CASES = "uploadShowCases";
    public static final String KEY_SHOW_UPLOADS_CLIENTS = "uploadShowCaseMembers";

    public static final String MIN_PROFILE_UPDATE_FOR_RATING = "minProfileUpdateForRating";
    public static final String MIN_PAYMENTS_FOR_RATING = "minPaymentsForRating";

    public static final String PROFILE_EDIT_COUNT = "profileEditCount";
    /**
     * Prefix. getForceFormsRefreshKey appends "_" and the form type to it.
     */
    private static final String FORMS_REFRESH = "SelfServiceFormsRefresh";
    public static final String LOGIN_DAYS_COUNT = "loginDaysCount";
    public static final String PAYMENT_COUNT = "paymentCount";
    public static final String SCREEN_COUNT = "screenCount";
    /**
     * Status codes copied from the configuration by setConfig. Their getters return "" when
     * nothing is stored.
     */
    private static final String IN_PROGRESS_APP_CODE = "IN_PROGRESS_APP_CODE";
    private static final String IN_PROGRESS_FORM_CODE = "IN_PROGRESS_FORM_CODE";
    private static final String IN_PROGRESS_REPORT_CODE = "IN_PROGRESS_REPORT_CODE";

    private static final String IS_CHANGE_PASSWORD_ENABLED = "isChangePasswordEnabled";
    private static final String CHANGE_PASSWORD_REGEX = "changePasswordRegex";
    private static final String CHANGE_PASSWORD_INSTRUCTIONS = "changePasswordInstructions";
    private static final String CHANGE_PASSWORD_INVALID_NEW_PASSWORD = "changePasswordInvalidNewPassword";
    private static final String DOWNLOAD_APPLICATION_MENU_ITEM_TITLE = "downloadApplicationMenuItemTitle";
    private static final String DOWNLOAD_FORM_MENU_ITEM_TITLE = "downloadFormMenuItemTitle";
    private static final String DOWNLOAD_REPORT_MENU_ITEM_TITLE = "downloadReportMenuItemTitle";

    public static final String KEY_CONNECT_ACCOUNT_SUCCESS_DISPLAYED = "connectAccountSuccessDisplayed";

    private static final String SHOW_APPLY_DASHBOARD_BUTTON = "showApplyDashboardButton";

    public static final String ACCOUNT_CONNECTED = "account_connected";
    public static final String EBT_BALANCE_PHONE_NUMBER = "ebtBalancePhoneNumber";
    public static final String APPLICATIONS_URL = "applicationsUrl";
    /**
     * Holds a JSONObject as its string form. getFormsExternalData parses it back.
     */
    private static final String FORMS_EXTERNAL_DATA = "FormsExternalData";
    private static final String FORMS_REQUIRE_CONNECTED_ACCOUNT = "formsRequireConnectedAccount";
    private static final String SAVE_IN_PROGRESS_APPLICATIONS_ON_DEVICE = "saveInProgressApplicationsOnDevice";
    private static final String SAVE_IN_PROGRESS_FORMS_ON_DEVICE = "saveInProgressFormsOnDevice";
    private static final String SHOW_REQUIRED_DOCUMENT_UPLOADED_TAB = "showRequiredDocumentUploadedTab";
    private static final String SHOW_REQUIRED_DOCUMENT_UPLOADED_ADD = "showRequiredDocumentUploadedAdd";
    public static final String KEY_DEVICE_DATA_IN_MEMORY = "deviceDataInMemory";

    public static final String CANCEL_UPLOAD_ENABLED = "cancelUploadEnabled";
    /**
     * saveUploadsConfig fills both keys from the single UPLOAD_IMAGE_MAX_DIMENSION value, so when
     * they are set there they hold the same number.
     */
    public static final String MAX_WIDTH = "width";
    public static final String MAX_HEIGHT = "height";
    /**
     * Used only as a JSON field name. saveUploadsConfig stores its value under the literal key
     * "timeout", which setConfig also writes.
     */
    public static final String TIMEOUT = "mobileappSessionTimeout";

    private static final String REFRESH_LIST_AFTER_UPLOAD = "refreshListAfterUpload";
    private static final String MENU_ITEMS = "MenuItems";

    private static final String BACK_END_SYSTEMS_LOADED = "BackEndSystemsLoaded";
    private static final String REQUIRED_DOCUMENTS_LOADED = "RequiredDocumentsLoaded";
    public static final String PROCESS_PDF_COVER_IMAGE = "processPdfCoverImage";

    private static final String FORCE_UPLOADS_REFRESH = "forceUploadsRefresh";
    private static final String FORCE_APPLICATION_DETAILS_REFRESH = "forceApplicationDetailsRefresh";

    // The maximum number of photos allowed by default
    public static final int DEFAULT_MAX_ALLOWED_PHOTOS = 10;
    public static final int DEFAULT_MAX_IMAGE_HEIGHT = 768;
    public static final int DEFAULT_MAX_IMAGE_WIDTH = 1024;
    /**
     * Prefix. An appearance type is appended to it, giving one seen-warning flag per type.
     */
    private static final String SEEN_MONO_CHROME_WARNING = "seenMonoChromeWarning_";
    protected static final String KEY_WALKTHROUGH_ENABLED = "walkthroughEnabled";

    /**
     * Holds the whole custom text map as one Gson-encoded JSON string.
     */
    private static final String CITIZEN_CUSTOM_TEXT = "citizenCustomText";

    public CitizenSharedPreferences(final Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns 0 when no uploads configuration has supplied a limit. Callers decide what 0 means.
     */
    public int getMaxFileSize() {
        return getSharedPreferences().getInt(UPLOAD_MAX_FILE_SIZE, 0);
    }

    public boolean isCancelButtonEnabled() {
        return getSharedPreferences().getBoolean(CANCEL_UPLOAD_ENABLED, false);
    }

    /**
     * Defaults to true, so the disclaimer counts as enabled until a configuration stores false.
     */
    public boolean isDisclaimerEnabled() {
        return getSharedPreferences().getBoolean(DISCLAIMER_ENABLED, true);
    }

    /**
     * A new default set is built on every call. It is returned only when no set is stored under
     * UPLOAD_METHODS.
     */
    public Set<String> getUploadMethods() {
        Set<String> defaultValues = new HashSet<>();
        defaultValues.add(TAKE_A_PHOTO);

        return getSharedPreferences().getStringSet(UPLOAD_METHODS, defaultValues);
    }

    /**
     * Returns an empty set when no file types have been configured.
     */
    public Set<String> getUploadFileTypes() {
        Set<String> defaultValues = new HashSet<>();

        return getSharedPreferences().getStringSet(UPLOAD_FILE_TYPES, defaultValues);
    }

    public static final String SUCCESSFUL_UPLOAD_COUNT = "successfulUploadCount";

    /**
     * Persistent-store counter, so it survives clearAll. Each addSuccessfulUpload call raises it
     * by one.
     */
    public int getSuccessfulUploadCount() {
        return getPersistentPreferences().getInt(SUCCESSFUL_UPLOAD_COUNT, 0);
    }

    /**
     * Reads the current value and writes it back plus one, so a stored 4 becomes 5. apply updates
     * the in-memory copy at once, so a following read returns 5.
     */
    public void addSuccessfulUpload() {
        int numUploads = getSuccessfulUploadCount();
        getPersistentPreferences().edit().putInt(SUCCESSFUL_UPLOAD_COUNT, ++numUploads).apply();
    }

    /**
     * Upload session, type and subtype live in the cleared store. clearAll drops them, and their
     * getters return null until they are set again.
     */
    public void setUploadSessionID(String sessionId) {
        getSharedPreferences().edit().putString(UPLOAD_SESSION, sessionId).apply();
    }

    public String getUploadSessionID() {
        return getSharedPreferences().getString(UPLOAD_SESSION, null);
    }

    public void setUploadType(String uploadType) {
        getSharedPreferences().edit().putString(UPLOAD_TYPE, uploadType).apply();
    }

    public String getUploadType() {
        return getSharedPreferences().getString(UPLOAD_TYPE, null);
    }

    public void setUploadSubType(String uploadSubType) {
        getSharedPreferences().edit().putString(UPLOAD_SUB_TYPE, uploadSubType).apply();
    }

    public String getUploadSubType() {
        return getSharedPreferences().getString(UPLOAD_SUB_TYPE, null);
    }

    /**
     * Stays 0 until saveUploadsConfig stores the minUploads value from its ratings object.
     */
    public int getRatingsMinUploads() {
        return getSharedPreferences().getInt(RATINGS_MIN_UPLOADS, 0);
    }

    public void saveLastIdentityType(String identityType) {
        getSharedPreferences().edit().putString(LAST_IDENTITY_TYPE, identityType).apply();
    }

    public String getLastIdentityType() {
        return getSharedPreferences().getString(LAST_IDENTITY_TYPE, null);
    }

    /**
     * Returns DEFAULT_MAX_ALLOWED_PHOTOS (10) until saveUploadsConfig stores a platform value.
     */
    public int getMaxPhotos() {
        return getSharedPreferences().getInt(UPLOAD_MAX_PHOTOS, DEFAULT_MAX_ALLOWED_PHOTOS);
    }

    public boolean isCaptchaEnabled() {
        return getSharedPreferences().getBoolean(CAPTCHA_ENABLED, false);
    }

    public String getInstructionsTitle() {
        return getSharedPreferences().getString(INSTRUCTIONS_TITLE, null);
    }

    public String getInstructionsSubtitle() {
        return getSharedPreferences().getString(INSTRUCTIONS_SUBTITLE, null);
    }

    public String getUploadMenutitle() {
        return getSharedPreferences().getString(UPLOAD_MENU_TITLE, null);
    }

    /**
     * Applies at once. The overload below only stages the value, and the caller must apply or
     * commit its editor.
     */
    public void setDisclaimerText(String disclaimer) {
        getSharedPreferences().edit().putString(DISCLAIMER, disclaimer).apply();
    }

    public void setDisclaimerText(String disclaimer, SharedPreferences.Editor editor){
        editor.putString(DISCLAIMER, disclaimer);
    }

    public void setUploadMenuTitle(String uploadMenuTitle) {
        getSharedPreferences().edit().putString(UPLOAD_MENU_TITLE, uploadMenuTitle).apply();
    }

    public void setUploadMenuTitle(String uploadMenuTitle, SharedPreferences.Editor editor){
        editor.putString(UPLOAD_MENU_TITLE, uploadMenuTitle);
    }

    /**
     * Serializes the whole map and replaces any earlier map. Keys missing from the new map are
     * gone: saving {"a":"x"} after {"b":"y"} leaves only "a".
     */
    public void saveCustomText(Map<String,String>customTextMap){
        String arrayAsString = new Gson().toJson(customTextMap);
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(CITIZEN_CUSTOM_TEXT,arrayAsString).apply();
    }

    /**
     * Does not return null. A missing entry yields an empty map, and a stored JSON null, which
     * Gson turns into null, is also replaced by an empty map. Malformed stored JSON makes Gson
     * throw.
     */
    public Map<String,String> getCustomText(){
        String customText =  getSharedPreferences().getString(CITIZEN_CUSTOM_TEXT, null);

        if(customText==null) {
            return new HashMap<>();
        }else{
            Gson gson = new Gson();
            Type type = (new TypeToken<HashMap<String, String>>() {}).getType();
            HashMap<String, String> map = gson.fromJson(customText, type);
            if(map==null){
                map= new HashMap<>();
            }
            return map;
        }
    }

    /**
     * Decodes the full stored map on each call and returns null when the key is not in it.
     */
    public String getCustomText(String key){
        Map<String,String> customText = getCustomText();
        return customText == null? null : customText.get(key);
    }

    public String getDisclaimerText() {
        return getSharedPreferences().getString(DISCLAIMER, null);
    }

    /**
     * Stored in the persistent store. canProcessPdfCoverImage defaults to true, so processing is
     * allowed until this sets it to false.
     */
    public void setPdfCoverImageProcessing(boolean canProcess) {
        getPersistentPreferences().edit().putBoolean(PROCESS_PDF_COVER_IMAGE, canProcess).apply();
    }

    public boolean canProcessPdfCoverImage() {
        return getPersistentPreferences().getBoolean(PROCESS_PDF_COVER_IMAGE, true);
    }

    /**
     * Writes only the keys present in the JSON, so absent keys keep their earlier values. Most
     * values are staged in one editor that is applied at the end. setCancelUploadEnabled,
     * setAppStoreUrl and setRatingsEnabled are not given this editor, so they write outside that
     * batch. A null argument throws at the first has() call.
     */
    public void saveUploadsConfig(JSONObject uploadsConfig) {

        SharedPreferences.Editor editor = getSharedPreferences().edit();

        // The has() check means a missing key leaves the stored value alone. optBoolean's fallback
        // applies only when the key is present but its value is not a boolean.
        if (uploadsConfig.has(DISCLAIMER_ENABLED)) {
            editor.putBoolean(DISCLAIMER_ENABLED, uploadsConfig.optBoolean(DISCLAIMER_ENABLED, true));
        }

        // Captcha
        if (uploadsConfig.has(CAPTCHA_ENABLED)) {
            editor.putBoolean(CAPTCHA_ENABLED, uploadsConfig.optBoolean(CAPTCHA_ENABLED, false));
        }

        // A value of 1600 stores height 1600 and width 1600. A value that is present but not
        // numeric stores 1024 in both.
        if (uploadsConfig.has(UPLOAD_IMAGE_MAX_DIMENSION)) {
            final int maxDimension = uploadsConfig.optInt(UPLOAD_IMAGE_MAX_DIMENSION, 1024);
            editor.putInt(MAX_HEIGHT, maxDimension);
            editor.putInt(MAX_WIDTH, maxDimension);
        }
        // Stored under "timeout", the same key setConfig writes, so whichever of the two runs last
        // decides the value. optLong yields 0 for a non-numeric value.
        if (uploadsConfig.has(TIMEOUT)) {
            editor.putLong("timeout", uploadsConfig.optLong(TIMEOUT));
        }

        if (uploadsConfig.has("timeoutWarning")) {
            editor.putLong("timeoutWarning", uploadsConfig.optLong("timeoutWarning"));
        }

        // setCancelUploadEnabled applies its own edit immediately, before the batched values below
        // are applied.
        if (uploadsConfig.has(CANCEL_UPLOAD_ENABLED)) {
            setCancelUploadEnabled(uploadsConfig.optBoolean(CANCEL_UPLOAD_ENABLED));
        }

        // Expects an object keyed by platform: {"Android": 5} stores 5, and an object without an
        // Android entry stores 10.
        if (uploadsConfig.has(UPLOAD_MAX_PHOTOS)) {
            final JSONObject uploadMaxPhotosObj = uploadsConfig.optJSONObject(UPLOAD_MAX_PHOTOS);
            editor.putInt(UPLOAD_MAX_PHOTOS, uploadMaxPhotosObj.optInt(ANDROID, DEFAULT_MAX_ALLOWED_PHOTOS));

        }

        // Also expects a per-platform object. When the Android entry is missing, optString passes
        // "" to setAppStoreUrl.
        if (uploadsConfig.has(APP_STORE_URL)) {
            JSONObject appStoreObj = uploadsConfig.optJSONObject(APP_STORE_URL);
            setAppStoreUrl(appStoreObj.optString(ANDROID));
        }

        // Should we allow uploads to be against Cases?
        if (uploadsConfig.has(KEY_SHOW_UPLOADS_CASES)) {
            editor.putBoolean(KEY_SHOW_UPLOADS_CASES, uploadsConfig.optBoolean(KEY_SHOW_UPLOADS_CASES));
        }

        // Should we allow uploads to be against Clients (in a case)?
        if (uploadsConfig.has(KEY_SHOW_UPLOADS_CLIENTS)) {
            editor.putBoolean(KEY_SHOW_UPLOADS_CLIENTS, uploadsConfig.optBoolean(KEY_SHOW_UPLOADS_CLIENTS));
        }

        // getJSONObject throws when the value is not an object. The catch then skips the ratings
        // entirely, leaving both the enabled flag and the minimum uploads unchanged.
        if (uploadsConfig.has(UPLOADS_RATINGS)) {
            // Rating configuration
            Gson gson = new Gson();

            try {
                JSONObject ratingsJson = uploadsConfig.getJSONObject(UPLOADS_RATINGS);
                // The object is turned back into text so that Gson can map it onto
                // JSONUploadRatings. toString(2) only indents the output, and its JSONException is
                // covered by the same catch.
                JSONUploadRatings ratings = gson.fromJson(ratingsJson.toString(2), JSONUploadRatings.class);
                // The enabled flag goes through setRatingsEnabled without this editor, while the
                // minimum uploads on the next line joins the batch.
                setRatingsEnabled(ratings.isEnabled());
                editor.putInt(RATINGS_MIN_UPLOADS, ratings.getMinUploads());
            } catch (JSONException ex) {
                // Just continue, rating is not critical
            }
        }

        // Upload methods
        if (uploadsConfig.has(UPLOAD_METHODS)) {

            try {
                // A value that is not an array throws, is logged, and leaves the stored set
                // unchanged. The result is stored as a Set, so duplicate entries in the array
                // collapse to one.
                editor.putStringSet(UPLOAD_METHODS, parseStringSet(uploadsConfig.getJSONArray(UPLOAD_METHODS)));
            } catch (JSONException e) {

                LogUtil.error(this.getClass().getSimpleName(), e);
            }
        }

        // File types
        if (uploadsConfig.has(UPLOAD_FILE_TYPES)) {

            try {
                editor.putStringSet(UPLOAD_FILE_TYPES, parseStringSet(uploadsConfig.getJSONArray(UPLOAD_FILE_TYPES)));
            } catch (JSONException e) {

                LogUtil.error(this.getClass().getSimpleName(), e);
            }
        }

        // Max file size
        if (uploadsConfig.has(UPLOAD_MAX_FILE_SIZE)) {

            // optInt yields 0 for a non-numeric value, which getMaxFileSize then returns.
            editor.putInt(UPLOAD_MAX_FILE_SIZE, uploadsConfig.optInt(UPLOAD_MAX_FILE_SIZE));
        }

        try {
            // Runs on every call, whether or not address fields are present. A failure is only
            // logged, and the values staged above are still applied.
            saveAddressLookup(editor, uploadsConfig);
        } catch (JSONException ex) {
            // Just log to prevent any startup issues
            LogUtil.error(this.getClass().getSimpleName(), ex);
        }

        // One asynchronous apply for everything staged in this editor.
        editor.apply();
    }

    public void setCancelUploadEnabled(boolean enabled) {
        getSharedPreferences().edit().putBoolean(CANCEL_UPLOAD_ENABLED, enabled).apply();
    }

    public boolean isPaymentsLoaded() {
        return getSharedPreferences().getBoolean(PAYMENTS_LOADED, false);
    }

    public void setPaymentsLoaded(boolean isPaymentsLoaded) {
        getSharedPreferences().edit().putBoolean(PAYMENTS_LOADED, isPaymentsLoaded).apply();
    }

    public boolean isApplicationCasesLoaded() {
        return getSharedPreferences().getBoolean(APPLICATION_CASES_LOADED, false);
    }

    public void setApplicationCasesLoaded(boolean isApplicationCasesLoaded) {
        getSharedPreferences().edit().putBoolean(APPLICATION_CASES_LOADED, isApplicationCasesLoaded).apply();
    }

    /**
     * The key depends on the form type through getFormsLoadedKey: "FORM" reads
     * "SelfServiceFormsLoaded_FORM".
     */
    public boolean isFormsLoaded(String formType) {
        return getSharedPreferences().getBoolean(getFormsLoadedKey(formType), false);
    }

    public void setFormsLoaded(String formType, boolean isFormsLoaded) {
        getSharedPreferences().edit().putBoolean(getFormsLoadedKey(formType), isFormsLoaded).apply();
    }

    /**
     * Uses the same key as isFormsLoaded("APPLICATION"), so each call sees the other's writes.
     */
    public boolean isSubmittedApplicationsLoaded() {
        return getSharedPreferences().getBoolean(getFormsLoadedKey("APPLICATION"), false);
    }

    public void setSubmittedApplicationssLoaded(boolean isSubmittedApplicationsLoaded) {
        getSharedPreferences().edit().putBoolean(getFormsLoadedKey("APPLICATION"), isSubmittedApplicationsLoaded).apply();
    }

    /**
     * Appends "_" and the type. A null type gives the key "SelfServiceFormsLoaded_null" through
     * string concatenation.
     */
    private String getFormsLoadedKey(String formType) {
        return FORMS_LOADED + "_" + formType;
    }

    private String getForceFormsRefreshKey(String formType) {
        return FORMS_REFRESH + "_" + formType;
    }
    /**
     * Flag per form type, for example "SelfServiceFormsRefresh_REPORT". It is false until
     * setForceFormsRefresh stores true.
     */
    public boolean getForceFormsRefresh(String formType) {
        return getSharedPreferences().getBoolean(getForceFormsRefreshKey(formType), false);
    }

    public void setForceFormsRefresh(String formType, boolean forceRefresh) {
        getSharedPreferences().edit().putBoolean(getForceFormsRefreshKey(formType), forceRefresh).apply();
    }

    public boolean isServicesLoaded() {
        return getSharedPreferences().getBoolean(SERVICES_LOADED, false);
    }

    public void setServicesLoaded(boolean isServicesLoaded) {
        getSharedPreferences().edit().putBoolean(SERVICES_LOADED, isServicesLoaded).apply();
    }

    public boolean isDocumentsLoaded() {
        return getSharedPreferences().getBoolean(DOCUMENTS_LOADED, false);
    }

    public void setDocumentsLoaded(boolean isDocumentsLoaded) {
        getSharedPreferences().edit().putBoolean(DOCUMENTS_LOADED, isDocumentsLoaded).apply();
    }

    public boolean isNoticesLoaded() {
        return getSharedPreferences().getBoolean(NOTICES_LOADED, false);
    }

    public void setNoticesLoaded(boolean isNoticesLoaded) {
        getSharedPreferences().edit().putBoolean(NOTICES_LOADED, isNoticesLoaded).apply();
    }

    public boolean isDashboardLoaded() {
        return getSharedPreferences().getBoolean(DASHBOARD_LOADED, false);
    }

    public void setDashboardLoaded(boolean isDashboardLoaded) {
        getSharedPreferences().edit().putBoolean(DASHBOARD_LOADED, isDashboardLoaded).apply();
    }

    public boolean isProfileLoaded() {
        return getSharedPreferences().getBoolean(PROFILE_LOADED, false);
    }

    public void setProfileLoaded(boolean isProfileLoaded) {
        getSharedPreferences().edit().putBoolean(PROFILE_LOADED, isProfileLoaded).apply();
    }

    public boolean isCasesLoaded() {
        return getSharedPreferences().getBoolean(CASES_LOADED, false);
    }

    public void setCasesLoaded(boolean isCasesLoaded) {
        getSharedPreferences().edit().putBoolean(CASES_LOADED, isCasesLoaded).apply();
    }


    public boolean isUploadHistoryLoaded() {
        return getSharedPreferences().getBoolean(UPLOAD_HISTORY_LOADED, false);
    }

    public void setUploadHistoryLoaded(boolean isUploadHistoryLoaded) {
        getSharedPreferences().edit().putBoolean(UPLOAD_HISTORY_LOADED, isUploadHistoryLoaded).apply();
    }

    public boolean isAppointmentsLoaded() {
        return getSharedPreferences().getBoolean(APPOINTMENTS_LOADED, false);
    }

    public void setAppointmentsLoaded(boolean isAppointmentsLoaded) {
        getSharedPreferences().edit().putBoolean(APPOINTMENTS_LOADED, isAppointmentsLoaded).apply();
    }

    public boolean isHelpTopicsLoaded() {
        return getSharedPreferences().getBoolean(HELP_TOPICS_LOADED, false);
    }

    public void setHelpTopicsLoaded(boolean isHelpTopicsLoaded) {
        getSharedPreferences().edit().putBoolean(HELP_TOPICS_LOADED, isHelpTopicsLoaded).apply();
    }

    public boolean isUploadConfigLoaded() {
        return getSharedPreferences().getBoolean(UPLOAD_CONFIG_LOADED, false);
    }

    public void setUploadConfigurationLoaded(boolean isConfigLoaded) {
        getSharedPreferences().edit().putBoolean(UPLOAD_CONFIG_LOADED, isConfigLoaded).apply();
    }

    public boolean isOfficesLoaded() {
        return getSharedPreferences().getBoolean(OFFICES_LOADED, false);
    }

    public void setOfficesLoaded(boolean isOfficesLoaded) {
        getSharedPreferences().edit().putBoolean(OFFICES_LOADED, isOfficesLoaded).apply();
    }

    public boolean isRequiredDocumentsLoaded() {
        return getSharedPreferences().getBoolean(REQUIRED_DOCUMENTS_LOADED, false);
    }

    public void setRequiredDocumentsLoaded(boolean isRequiredDocumentsLoaded) {
        getSharedPreferences().edit().putBoolean(REQUIRED_DOCUMENTS_LOADED, isRequiredDocumentsLoaded).apply();
    }

    public boolean isBackEndSystemsLoaded() {
        return getSharedPreferences().getBoolean(BACK_END_SYSTEMS_LOADED, false);
    }

    public void setBackEndSystemsLoaded(boolean isBackEndSystemsLoaded) {
        getSharedPreferences().edit().putBoolean(BACK_END_SYSTEMS_LOADED, isBackEndSystemsLoaded).apply();
    }

    /**
     * Copied from the configuration by setConfig. Its log line names true as in-memory storage and
     * false as database storage.
     */
    public boolean isDeviceDataInMemory() {
        return getSharedPreferences().getBoolean(KEY_DEVICE_DATA_IN_MEMORY, false);
    }

    /**
     * Stages the count through the editor overload and applies it alone. The overload lets callers
     * batch this count with other values.
     */
    public void setUnreadMessagesCount(int unreadMessages) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        setUnreadMessagesCount(unreadMessages,editor);
        editor.apply();
    }

    public void setUnreadMessagesCount(int unreadMessages, SharedPreferences.Editor editor){
        editor.putInt(UNREAD_MESSAGES_COUNT, unreadMessages);
    }

    public int getUnreadMessagesCount() {
        return getSharedPreferences().getInt(UNREAD_MESSAGES_COUNT, 0);
    }

    public void setUnreadNoticesCount(int unreadNotices) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        setUnreadNoticesCount(unreadNotices,editor);
        editor.apply();
    }

    public void setUnreadNoticesCount(int unreadNotices, SharedPreferences.Editor editor){
        editor.putInt(UNREAD_NOTICES_COUNT, unreadNotices);
    }

    public int getUnreadNoticesCount() {
        return getSharedPreferences().getInt(UNREAD_NOTICES_COUNT, 0);
    }

    public boolean isRefreshEnabled() {
        return getSharedPreferences().getBoolean(REFRESH_ENABLED, false);
    }

    /**
     * The stored flag defaults to true, but the result also needs the bootstrap welcome switch.
     * With the welcome screen disabled in bootstrap this returns false, whatever is stored.
     */
    public boolean hasSeenWelcomeScreen() {

        return getSharedPreferences().getBoolean(SEEN_WELCOME_SCREEN, true) && BootstrapProperties.getInstance().isWelcomeScreenEnabled();
    }

    public void setWelcomeScreenSeen(boolean hasSeenWelcome) {
        getSharedPreferences().edit().putBoolean(SEEN_WELCOME_SCREEN, hasSeenWelcome).apply();
    }

    /**
     * Same rule: true only when the stored flag, which defaults to true, and the bootstrap welcome
     * switch are both true.
     */
    public boolean shouldShowWelcomeScreen() {
        return getSharedPreferences().getBoolean(SHOW_WELCOME_SCREEN, true) && BootstrapProperties.getInstance().isWelcomeScreenEnabled();
    }

    public void setShowWelcomeScreen(boolean shouldShow) {
        getSharedPreferences().edit().putBoolean(SHOW_WELCOME_SCREEN, shouldShow).apply();
    }

    /**
     * Persistent store, default true, so a device with nothing stored reports an initial launch.
     */
    public boolean isInitialAppLaunch(Context context) {
        return getPersistentPreferences().getBoolean(INITIAL_APP_LAUNCH, true);
    }

    public void setInitialAppLaunch(Context context, boolean isInitialLaunch) {
        getPersistentPreferences().edit().putBoolean(INITIAL_APP_LAUNCH, isInitialLaunch).apply();
    }

    /**
     * Applies the flag alone. setConfig instead stages it with the rest of its batch.
     */
    public void setConfigLoaded(boolean configLoaded) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        setConfigLoaded(configLoaded,editor);
        editor.apply();
    }

    public void setConfigLoaded(boolean configLoaded, SharedPreferences.Editor editor){
        editor.putBoolean(CONFIG_LOADED, configLoaded);
    }

    public boolean isConfigLoaded() {
        return getSharedPreferences().getBoolean(CONFIG_LOADED, false);
    }

    public boolean isDocumentDownloadEnabled() {
        return getSharedPreferences().getBoolean(DOCUMENT_DOWNLOAD_ENABLED, false);
    }

    /**
     * The new text always replaces the old. The show flag is set only when it is currently false
     * and the new text is non-empty, and then only to true if the text differs from what was
     * stored. For example, stored "A", flag false, new "B" sets the flag to true, while new "A"
     * writes false. An empty new text leaves the flag alone.
     */
    public void setInformationalFor(String tab, String informational) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        // The old text and the current flag are read before the editor changes anything, so the
        // comparison uses the values stored before this call.
        String currentInformational = getInformationalFor(tab);
        boolean seenInformational = showInformationalFor(tab);

        editor.putString(tab + SET_INFORMATIONAL, informational);

        final boolean hasUnreadInformational = !StringUtil.isNullOrEmpty(informational);

        // When the flag is already true it stays true until setShowInformationalFor clears it,
        // even if the text changes again.
        if (!seenInformational && hasUnreadInformational) {
            final boolean messagesChanged = StringUtil.isNullOrEmpty(currentInformational) || !currentInformational.equals(informational);
            editor.putBoolean(SHOW_INFORMATIONAL + tab, hasUnreadInformational && messagesChanged);
        }

        editor.apply();
    }


    public String getInformationalFor(String tab) {
        return getSharedPreferences().getString(tab + SET_INFORMATIONAL, null);
    }

    public boolean showInformationalFor(String tab) {
        return getSharedPreferences().getBoolean(SHOW_INFORMATIONAL + tab, false);
    }

    public void setShowInformationalFor(String tab, boolean showInformational) {
        getSharedPreferences().edit().putBoolean(SHOW_INFORMATIONAL + tab, showInformational).apply();
    }

    /**
     * Stored in the cleared store, so clearAll resets PIN availability to false.
     */
    public void setPinAvailable(boolean available) {
        getSharedPreferences().edit().putBoolean(PIN_AVAILABLE, available).apply();
    }

    public boolean isPinAvailable() {
        return getSharedPreferences().getBoolean(PIN_AVAILABLE, false);
    }

    public boolean isPINEnabled() {
        return getSharedPreferences().getBoolean(PIN_LOGIN_ENABLED, false);
    }

    /**
     * True when any one of three switches is on: PIN login, the server's quick info switch (not
     * the user's local one), or change password.
     */
    public boolean isSettingsAvailable() {
        return isPINEnabled() || isQuickInfoConfigEnabled() || isChangePasswordEnabled();
    }

    public int getPinLoginMinLength() {
        return getSharedPreferences().getInt(PIN_LOGIN_MIN_LENGTH, 0);
    }

    /**
     * Save quick info config.
     *
     * @param quickInfoEnabled
     */
    public void setQuickInfoConfig(boolean quickInfoEnabled) {
        getPersistentPreferences().edit().putBoolean(QUICK_INFO_CONFIG, quickInfoEnabled).apply();
    }

    public boolean isQuickInfoConfigEnabled() {
        return getPersistentPreferences().getBoolean(QUICK_INFO_CONFIG, false);
    }

    /**
     * Defaults to true, so the user's switch is on until they turn it off.
     */
    public boolean isQuickInfoLocalEnabled() {
        return getPersistentPreferences().getBoolean(QUICK_INFO_ENABLED_LOCAL, true);
    }

    /**
     * Set local enabled/disabled - user can turn it off/on on the phone.  Quick info could be
     * disabled by config, setting this to true will not override that.
     * @param quickInfoLocalEnabled true if enabled
     */
    public void setQuickInfoLocal(boolean quickInfoLocalEnabled) {
        getPersistentPreferences().edit().putBoolean(QUICK_INFO_ENABLED_LOCAL, quickInfoLocalEnabled).apply();
    }

    /**
     * The local switch defaults to true and the config switch to false. Quick info therefore stays
     * off until the configuration enables it, and the user's switch can only turn it off.
     */
    public boolean isQuickInfoEnabled() {
        return isQuickInfoLocalEnabled() && isQuickInfoConfigEnabled();
    }

    public void setAccountAuthenticated(boolean authenticated) {
        getSharedPreferences().edit().putBoolean(ACCOUNT_AUTHENTICATED, authenticated).apply();
    }

    public boolean isAccountAuthenticated() {
        return getSharedPreferences().getBoolean(ACCOUNT_AUTHENTICATED, false);
    }

    /**
     * Persistent counter. incrementLoginCount raises it by one and resetLoginCount stores 0.
     */
    public int getLoginCount() {
        return getPersistentPreferences().getInt(LOGIN_ATTEMPT_COUNT, 0);
    }

    /**
     * Increment login counter.
     */
    public void incrementLoginCount() {
        int count = getLoginCount();
        getPersistentPreferences().edit().putInt(LOGIN_ATTEMPT_COUNT, ++count).apply();
    }

    /**
     * Reset login counter.
     */
    public void resetLoginCount() {
        getPersistentPreferences().edit().putInt(LOGIN_ATTEMPT_COUNT, 0).apply();
    }

    /**
     * Set minimum count of days between logins.
     *
     * @param minDaysLoginCount
     */
    public void setMinDaysLogins(int minDaysLoginCount) {
        // Applies at once. setConfig uses the editor overload below to batch the same key.
        getSharedPreferences().edit().putInt(MIN_DAYS_LOGINS_COUNT, minDaysLoginCount).apply();
    }

    public void setMinDaysLogins(int minDaysLoginCount, SharedPreferences.Editor editor){
        editor.putInt(MIN_DAYS_LOGINS_COUNT, minDaysLoginCount);
    }

    public int getMinDaysLoginCount() {
        return getSharedPreferences().getInt(MIN_DAYS_LOGINS_COUNT, 0);
    }

    /**
     * Set minimum count of logins for ratings.
     *
     * @param minLoginCountForRatings
     */
    public void setMinLoginCountForRatings(int minLoginCountForRatings) {
        getSharedPreferences().edit().putInt(MIN_LOGIN_COUNT_FOR_RATINGS, minLoginCountForRatings).apply();
    }

    public void setMinLoginCountForRatings(int minLoginCountForRatings, SharedPreferences.Editor editor){
        editor.putInt(MIN_LOGIN_COUNT_FOR_RATINGS, minLoginCountForRatings);
    }

    public int getMinLoginCountForRatings() {
        return getSharedPreferences().getInt(MIN_LOGIN_COUNT_FOR_RATINGS, 0);
    }

    /**
     * Unlike the other counters, the screen count lives in the cleared store, so clearAll resets
     * it to 0.
     */
    public void incrementScreenCount() {

        int count = getScreenCount();
        getSharedPreferences().edit().putInt(SCREEN_COUNT, ++count).apply();
    }

    public int getScreenCount() {
        return getSharedPreferences().getInt(SCREEN_COUNT, 0);
    }

    /**
     * Set minimum screen count for ratings.
     *
     * @param minScreenCountForRatings
     */
    public void setMinScreenCountForRatings(int minScreenCountForRatings) {
        getSharedPreferences().edit().putInt(MIN_SCREEN_COUNT_FOR_RATINGS, minScreenCountForRatings).apply();
    }

    public void setMinScreenCountForRatings(int minScreenCountForRatings, SharedPreferences.Editor editor){
        editor.putInt(MIN_SCREEN_COUNT_FOR_RATINGS, minScreenCountForRatings);
    }

    public int getMinScreenCountForRatings() {
        return getSharedPreferences().getInt(MIN_SCREEN_COUNT_FOR_RATINGS, 0);
    }

    /**
     * Set the minimum number of profile updates for ratings.
     *
     * @param profileUpdateCount Number of profile updates, or 0 to disable
     */
    private void setMinProfileUpdatesForRating(int profileUpdateCount) {
        // Private. Outside this class the value is set only through setConfig, which uses the
        // editor overload.
        getSharedPreferences().edit().putInt(MIN_PROFILE_UPDATE_FOR_RATING, profileUpdateCount).apply();
    }

    private void setMinProfileUpdatesForRating(int profileUpdateCount, SharedPreferences.Editor editor){
        editor.putInt(MIN_PROFILE_UPDATE_FOR_RATING, profileUpdateCount);
    }

    public int getMinProfileUpdatesForRating() {
        return getSharedPreferences().getInt(MIN_PROFILE_UPDATE_FOR_RATING, 0);
    }

    public int getProfileEditCount() {
        return getPersistentPreferences().getInt(PROFILE_EDIT_COUNT, 0);
    }

    /**
     * Reads then stores the count plus one, for example 2 becomes 3. resetProfileEditCount removes
     * the key, so the getter falls back to 0.
     */
    public void incrementProfileEditCount() {
        final int count = getProfileEditCount();
        getPersistentPreferences().edit().putInt(PROFILE_EDIT_COUNT, count + 1).apply();
    }

    public static final String HAS_EDITED_PROFILE = "hasEditedProfile";

    /**
     * Only true is written here. The flag sits in the cleared store, so clearAll is what returns
     * it to false.
     */
    public void setEditedProfile() {
        getSharedPreferences().edit().putBoolean(HAS_EDITED_PROFILE, true).apply();
    }

    public boolean hasEditedProfile() {
        return getSharedPreferences().getBoolean(HAS_EDITED_PROFILE, false);
    }

    public void resetProfileEditCount() {
        getPersistentPreferences().edit().remove(PROFILE_EDIT_COUNT).apply();
    }

    public static final String UPLOAD_FOR_SESSION = "uploadForSession";

    /**
     * Only true is written here. clearAll resets it, since it lives in the cleared store.
     */
    public void setUploadForSession() {
        getSharedPreferences().edit().putBoolean(UPLOAD_FOR_SESSION, true).apply();
    }

    public boolean hasUploadForSession() {
        return getSharedPreferences().getBoolean(UPLOAD_FOR_SESSION, false);
    }

    public int getLoginDaysCount() {
        return getPersistentPreferences().getInt(LOGIN_DAYS_COUNT, 0);
    }

    /**
     * Persistent counter raised by one per call. resetLoginDaysCount removes the key, which reads
     * back as 0.
     */
    public void incrementLoginDaysCount() {
        int count = getLoginDaysCount();
        getPersistentPreferences().edit().putInt(LOGIN_DAYS_COUNT, ++count).apply();
    }

    public void resetLoginDaysCount() {
        getPersistentPreferences().edit().remove(LOGIN_DAYS_COUNT).apply();
    }

    /**
     * Stores epoch milliseconds. A null date throws when getTime is called.
     */
    public void setPreviousLoginDate(Date previousDate) {
        getPersistentPreferences().edit().putLong(PREVIOUS_LOGIN_DATE, previousDate.getTime()).apply();
    }

    public Date getPreviousLoginDate() {
        // -1 stands for "never set", so the method returns null before any login date has been
        // saved.
        long value = getPersistentPreferences().getLong(PREVIOUS_LOGIN_DATE, -1);
        return value == -1 ? null : new Date(value);
    }

    /**
     * Persistent store, so the connected state survives clearAll.
     */
    public void setAccountConnected(boolean connected) {
        getPersistentPreferences().edit().putBoolean(ACCOUNT_CONNECTED, connected).apply();
    }

    public boolean isAccountConnected() {
        return getPersistentPreferences().getBoolean(ACCOUNT_CONNECTED, false);
    }

    public void setLastProfileEditSuccess(boolean value) {
        getSharedPreferences().edit().putBoolean(LAST_PROFILE_EDIT_SUCCESS, value).apply();
    }

    public boolean isLastProfileEditSuccess() {
        return getSharedPreferences().getBoolean(LAST_PROFILE_EDIT_SUCCESS, false);
    }

    /**
     * Protected so subclasses can set the threshold. setConfig does not set it; saveUploadsConfig
     * stores a separate minUploads value under RATINGS_MIN_UPLOADS.
     */
    protected void setMinUploadsForRating(int uploadCount) {
        getSharedPreferences().edit().putInt(MIN_UPLOADS_FOR_RATING, uploadCount).apply();
    }

    protected void setMinUploadsForRating(int uploadCount, SharedPreferences.Editor editor){
        editor.putInt(MIN_UPLOADS_FOR_RATING, uploadCount);
    }

    public int getMinUploadsForRating() {
        return getSharedPreferences().getInt(MIN_UPLOADS_FOR_RATING, 0);
    }

    public int getUploadCount() {
        return getPersistentPreferences().getInt(UPLOAD_COUNT, 0);
    }

    /**
     * Persistent counter, for example 7 becomes 8. resetUploadCount removes the key, which reads
     * back as 0.
     */
    public void incrementUploadCount() {
        int count = getUploadCount();
        getPersistentPreferences().edit().putInt(UPLOAD_COUNT, ++count).apply();
    }

    public void resetUploadCount() {
        getPersistentPreferences().edit().remove(UPLOAD_COUNT).apply();
    }

    /**
     * Defaults to true until setConfig stores the configuration's value.
     */
    public boolean isWalkthroughEnabled() {
        return getSharedPreferences().getBoolean(KEY_WALKTHROUGH_ENABLED, true);
    }

    /**
     * Defaults to true until setConfig stores the configuration's value.
     */
    public boolean isConnectAccountSuccessDisplayed() {
        return getSharedPreferences().getBoolean(KEY_CONNECT_ACCOUNT_SUCCESS_DISPLAYED, true);
    }

    /**
     * Same as clearAll(false), so the route cookie is not kept.
     */
    public void clearAll() {
        clearAll(false);
    }

    /**
     * Wipes the cleared store, then writes back the server URL override if it is non-empty and the
     * route cookie if requested and non-empty. The config date-time is restored last. The
     * persistent store is not touched here.
     */
    public void clearAll(boolean keepRouteCookie) {

        // Save the server URL override so we can restore it after clearing the preferences
        String serverURLOverride = getServerURLOverride();
        LogUtil.debug("URL_OVERRIDE", serverURLOverride);
        // The cookie and config date-time are read before the wipe so that they can be written
        // back afterwards.
        String cookie = getRouteIDCookie();
        String configDateTime = getConfigDateTime();

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // commit is synchronous, so the wipe is finished before the same editor is reused for the
        // restored values.
        editor.clear().commit();

        // Restore the override
        if (!StringUtil.isNullOrEmpty(serverURLOverride)) {
            // Written back under this literal key name.
            editor.putString("server.url.override", serverURLOverride);
        }

        // Copy over the cookie only if we have one
        if (keepRouteCookie && !StringUtil.isNullOrEmpty(cookie)) {
            editor.putString("RouteIDCookie", cookie);
        }

        // A second synchronous commit stores only the restored keys.
        editor.commit();

        // Written through its setter after both commits, whatever value was read, including null.
        setConfigDateTime(configDateTime);
    }

    /**
     * Returns the cached internal file named "configFile". With a non-null argument the old file
     * is deleted and the argument copied in. A failed copy is only logged, and the handle is still
     * returned even though the file may be missing or incomplete. With null, the existing handle
     * is returned unchanged.
     */
    public File loadConfig(File jsonFile) {


        BaseFileCacheUtil fileCacheUtil = SelfServiceFileCacheUtil.getInstance();
        File configFile = fileCacheUtil.getInternalFile("configFile", false);

        if(jsonFile != null) {
            // Remove the old one
            configFile.delete();

            // Cache the new file
            configFile = fileCacheUtil.getInternalFile("configFile", false);
            try {
                FileUtils.copyFile(jsonFile, configFile);
            } catch (IOException e) {
                LogUtil.error(LOG_TAG, e);
            }
        }
        return configFile;
    }

    /**
     * The whole object is parsed into JSONInitialData, and its "config" part is saved first. The
     * raw "config" object then feeds the geocode and address lookup settings, each applied with
     * its own editor, in that order. A null argument, or one without a "config" object, changes
     * nothing.
     */
    public void setConfig(JSONObject jsonFile) {

        if(jsonFile != null && jsonFile.optJSONObject("config") != null) {

            // The whole object, not just its "config" part, is parsed, so JSONInitialData maps
            // from the top level and getConfig() supplies the typed configuration.
            String configJson = jsonFile.toString();

            // Set address lookup configuration
            JSONObject uploadConfig = jsonFile.optJSONObject("config");

            Gson gson = new Gson();
            JSONInitialData config = gson.fromJson(configJson, JSONInitialData.class);
            setConfig(config.getConfig());
            saveGeocodeConfig(uploadConfig);
            saveAddressLookup(uploadConfig);
        }
    }

    /**
     * Stages almost every value in one editor and applies it once at the end. A null config throws
     * NullPointerException at the first getter. Values staged here overwrite earlier ones under
     * the same keys, including the "timeout" key that saveUploadsConfig also writes.
     */
    public void setConfig(JSONConfigData config) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putBoolean(KEY_WALKTHROUGH_ENABLED, config.isWalkthroughEnabled());
        editor.putLong("timeout", config.getMobileappSessionTimeout());
        editor.putLong("timeoutWarning", config.getClientTimeoutWarning());
        editor.putString(EBT_BALANCE_PHONE_NUMBER, config.getEbtBalancePhoneNumber());
        editor.putBoolean(REFRESH_ENABLED, config.isDataRefreshEnabled());
        editor.putBoolean(DOCUMENT_DOWNLOAD_ENABLED, config.isDocumentDownloadEnabled());
        editor.putBoolean(PIN_LOGIN_ENABLED, config.isPinLoginEnabled());
        editor.putBoolean(ADD_BUTTON_PAYMENT_ENABLED, config.isPaymentAddToCalendarEnabled());
        editor.putInt(PIN_LOGIN_MIN_LENGTH, config.getPinLoginMinLength());
        editor.putString(APPLICATIONS_URL, config.getApplicationsUrl());

        // Load the currency code
        CurrencyCodePreference.loadPreference(context).set(config.getCurrencyCode());


        // Fixed canvas dimensions, stored whatever the configuration says.
        editor.putInt("drawingCanvasHeight", 800);
        editor.putInt("drawingCanvasWidth", 1280);
        editor.putFloat("minPlacesMapZoomLevel", config.getMinPlaceMapZoomLevel());
        editor.putFloat("defaultPlacesMapZoomLevel", config.getDefaultPlaceMapZoomLevel());

        // The editor overload stages the regex in this batch. The private setter without an editor
        // is not used here.
        setChangePasswordRegex(config.getChangePasswordRegularExpression(), editor);

        // Not given the editor, so the fingerprint setting is written outside this batch.
        setFingerprintLoginConfig(config.isFingerprintAuthenticationEnabled());

        // The rating thresholds go through the editor overloads, so they become visible together
        // when the batch is applied.
        setRatingsEnabled(config.isSelfserviceRatingEnabled(), editor);
        setMinScreenCountForRatings(config.getSelfserviceRatingNumberScreensVisited(), editor);
        setMinLoginCountForRatings(config.getSelfserviceRatingMinNumberLogins(), editor);
        setMinDaysLogins(config.getSelfserviceRatingMinNumberDays(), editor);
        setMinProfileUpdatesForRating(config.getSelfserviceRatingMinNumberProfileUpdates(), editor);
        setMinPaymentsForRating(config.getSelfserviceRatingMinNumberPayments(), editor);

        editor.putString(IN_PROGRESS_APP_CODE, config.getInProgressAppStatusCode());
        editor.putString(IN_PROGRESS_FORM_CODE, config.getInProgressFormStatusCode());
        editor.putString(IN_PROGRESS_REPORT_CODE, config.getInProgressReportStatusCode());

        editor.putBoolean(IS_CHANGE_PASSWORD_ENABLED, config.isChangePasswordEnabled());
        editor.putBoolean(SHOW_APPLY_DASHBOARD_BUTTON, config.isShowApplyInApplicationsCard());
        editor.putBoolean(FORMS_REQUIRE_CONNECTED_ACCOUNT, config.isFormsRequireConnectedAccount());

        editor.putBoolean(SAVE_IN_PROGRESS_APPLICATIONS_ON_DEVICE, config.isSaveInprogressApplicationsOnDevice());
        editor.putBoolean(SAVE_IN_PROGRESS_FORMS_ON_DEVICE, config.isSaveInprogressFormsOnDevice());

        editor.putBoolean(SHOW_REQUIRED_DOCUMENT_UPLOADED_TAB, config.isIncludeUploadedScreenWithRequiredDocuments());

        editor.putBoolean(SHOW_REQUIRED_DOCUMENT_UPLOADED_ADD, config.isUploadFromRequireddocumentsUploadedScreenEnabled());
        editor.putBoolean(REFRESH_LIST_AFTER_UPLOAD, config.isRefreshUploadsListAfterUpload());

        JSONAppStore appStore = config.getAppStoreUrl();
        // A missing app store object stores a null URL through the editor overload.
        setAppStoreUrl(appStore == null ? null : appStore.getURL(), editor);

        LogUtil.debug("SelfServiceSharedPreferences", String.format("Using %1$s storage for data.",
                config.isDeviceDataInMemory() ? "in-memory" : "database"));
        editor.putBoolean(KEY_DEVICE_DATA_IN_MEMORY, config.isDeviceDataInMemory());

        editor.putBoolean(KEY_CONNECT_ACCOUNT_SUCCESS_DISPLAYED, config.isConnectAccountSuccessDisplayed());

        editor.putString("distanceUnit", config.getDistanceUnit());

        // Writes the persistent store and applies at once, outside this batch.
        setQuickInfoConfig(config.isQuickInfoEnabled());

        // Staged last in the same editor, so CONFIG_LOADED becomes visible together with the other
        // batched values when apply runs.
        setConfigLoaded(true, editor);

        editor.apply();
    }

    /**
     * Uses its own editor. On JSONException apply is skipped, so nothing from this call is stored.
     */
    public void saveAddressLookup(JSONObject uploadConfig) {
        final SharedPreferences.Editor editor = getSharedPreferences().edit();

        try {
            saveAddressLookup(editor, uploadConfig);
            editor.apply();
        } catch (JSONException e) {
            // Just continue
            LogUtil.error("SelfServiceSharedPreferences", e);
        }
    }

    /**
     * Uses its own editor and always applies it after the inherited saver returns.
     */
    public void saveGeocodeConfig(JSONObject uploadConfig) {
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        saveGeocodeConfig(editor, uploadConfig);
        editor.apply();
    }

    public void setLastDocumentDateTime(String lastDocumentDateTime) {
        getSharedPreferences().edit().putString(LAST_DOCUMENT_DATE_TIME, lastDocumentDateTime).apply();
    }

    /**
     * Null until setLastDocumentDateTime stores a value.
     */
    public String lastDocumentDateTime() {
        return getSharedPreferences().getString(LAST_DOCUMENT_DATE_TIME, null);
    }

    public void setLastNoticeDateTime(String lastNoticeDateTime) {
        getSharedPreferences().edit().putString(LAST_NOTICE_DATE_TIME, lastNoticeDateTime).apply();
    }

    public String lastNoticeDateTime() {
        return getSharedPreferences().getString(LAST_NOTICE_DATE_TIME, null);
    }

    public void setLastPaymentDateTime(String lastPaymentDateTime) {
        getSharedPreferences().edit().putString(LAST_PAYMENT_DATE_TIME, lastPaymentDateTime).apply();
    }

    public String lastPaymentDateTime() {
        return getSharedPreferences().getString(LAST_PAYMENT_DATE_TIME, null);
    }

    /**
     * Null until setConfig stores the configured number.
     */
    public String getEbtBalancePhoneNumber() {
        return getSharedPreferences().getString(EBT_BALANCE_PHONE_NUMBER, null);
    }

    public String getApplicationsUrl() {
        return getSharedPreferences().getString(APPLICATIONS_URL, null);
    }

    /**
     * False until saveUploadsConfig stores the flag, which also controls the caching in
     * saveUploadCasesAndApplications.
     */
    public boolean showUploadCases() {
        return getSharedPreferences().getBoolean(KEY_SHOW_UPLOADS_CASES, false);
    }

    public boolean showUploadClients() {
        return getSharedPreferences().getBoolean(KEY_SHOW_UPLOADS_CLIENTS, false);
    }

    public void setPhotoTutorialSeen() {
        getSharedPreferences().edit().putBoolean(PHOTO_TUTORIAL_SEEN, true).apply();
    }

    public boolean isPhotoTutorialSeen() {
        return getSharedPreferences().getBoolean(PHOTO_TUTORIAL_SEEN, false);
    }

    public void setDisclaimerSeen() {
        getSharedPreferences().edit().putBoolean(UPLOADS_DISCLAIMER_SEEN, true).apply();
    }

    public boolean isDisclaimerSeen() {
        return getSharedPreferences().getBoolean(UPLOADS_DISCLAIMER_SEEN, false);
    }

    private static final String IS_UPLOADS_CASES_AND_APPLICATIONS_LOADED = "isUploadsCasesAndApplicationsLoaded";

    /**
     * Set to true by each call to saveUploadCasesAndApplications, and reset by clearAll.
     */
    public boolean isUploadCasesAndApplicationsLoaded() {
        return getSharedPreferences().getBoolean(IS_UPLOADS_CASES_AND_APPLICATIONS_LOADED, false);
    }
    /**
     * Parses the two cached arrays, cases first and then applications, into one list. Entries
     * whose display type or ID is null or empty are dropped. Malformed stored JSON throws
     * JSONException to the caller, and nothing cached gives an empty list.
     */
    public List<UploadDataContainer> listUploadCases() throws JSONException {

        String caseData = getSharedPreferences().getString(UPLOAD_CASE_DATA, null);
        String applicationData = getSharedPreferences().getString(UPLOAD_APPLICATION_DATA, null);
        List<UploadDataContainer> dataList = new ArrayList<>();

        Gson gson = new Gson();

        // Process cases
        if (!StringUtil.isNullOrEmpty(caseData)) {

            JSONArray caseJsons = new JSONArray(caseData);
            int caseLength = caseJsons.length();

            for (int i = 0; i < caseLength; i++) {

                JSONObject caseJson = caseJsons.getJSONObject(i);
                UploadCaseData data = gson.fromJson(caseJson.toString(), UploadCaseData.class);
                // getDisplayType is given the context from the inherited getContext().
                if (!StringUtil.isNullOrEmpty(data.getDisplayType(getContext())) &&
                        !StringUtil.isNullOrEmpty(data.getID())) {
                    dataList.add(data);
                }
            }
        }

        // Process applications
        if (!StringUtil.isNullOrEmpty(applicationData)) {
            JSONArray applicationJsons = new JSONArray(applicationData);
            int applicationLength = applicationJsons.length();

            for (int i = 0; i < applicationLength; i++) {

                JSONObject applicationJson = applicationJsons.getJSONObject(i);
                UploadApplicationData data = gson.fromJson(applicationJson.toString(), UploadApplicationData.class);
                if (!StringUtil.isNullOrEmpty(data.getDisplayType(getContext())) &&
                        !StringUtil.isNullOrEmpty(data.getID())) {
                    dataList.add(data);
                }
            }
        }

        return dataList;
    }

    /**
     * Marks the data loaded on every call, even if nothing is cached. Case and application arrays
     * are stored only while showUploadCases() returns true, so saveUploadsConfig must have stored
     * that flag first. An array missing from the response keeps its previously cached value.
     */
    public void saveUploadCasesAndApplications(JSONObject responseJson) {

        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putBoolean(IS_UPLOADS_CASES_AND_APPLICATIONS_LOADED, true);

        if(showUploadCases()) {
            // Cases
            JSONArray cases = responseJson.optJSONArray("caseList");

            // Applications
            JSONArray applications = responseJson.optJSONArray("applicationList");

            if (cases != null) {
                editor.putString(UPLOAD_CASE_DATA, cases.toString());
            }

            if (applications != null) {
                editor.putString(UPLOAD_APPLICATION_DATA, applications.toString());
            }
        }

        // Reports
        JSONArray reports = responseJson.optJSONArray("reports");

        // An empty or missing reports array keeps whatever reports were cached before.
        if (reports != null && reports.length() > 0) {
            editor.putString(UPLOAD_REPORTS_DATA, reports.toString());
        }

        editor.apply();
    }

    /**
     * Builds one UploadReport per cached entry. The display type comes from the "DMReportType"
     * code lookup, and the date is parsed as UTC and reformatted for display. A missing type,
     * submittedDateTime or reportID raises JSONException, which becomes a RuntimeException, so one
     * bad entry fails the whole list. A missing "reference" gives "".
     */
    public List<UploadReport> listUploadReports() {

        List<UploadReport> reports = new ArrayList<>();

        String reportData = getSharedPreferences().getString(UPLOAD_REPORTS_DATA, null);

        if (!StringUtil.isNullOrEmpty(reportData)) {

            try {
                JSONArray reportsJson = new JSONArray(reportData);

                CodeLookupCollection codeLookupCollection = CodeLookupCollection.getInstance();
                for (int i = 0; i < reportsJson.length(); i++) {

                    JSONObject reportJson = reportsJson.getJSONObject(i);
                    String type = reportJson.getString("type");
                    String displayType = codeLookupCollection.get("DMReportType", type).getValue();
                    String sdt = reportJson.getString("submittedDateTime");
                    Date submittedDateTime = DateUtil.parseUTCDateTimeString(sdt);
                    String displayDate = DateUtil.getSystemFormattedHumanReadableDateTime(context, submittedDateTime);

                    UploadReport uploadReport = new UploadReport(reportJson.getString("reportID"),
                                    displayType, type, displayDate, reportJson.optString("reference"));

                    reports.add(uploadReport);
                }

            } catch (JSONException jsonEx) {
                throw new RuntimeException("Failed to parse upload reports", jsonEx);
            }
        }

        return reports;
    }

    /**
     * A null argument stores null, which SharedPreferences treats as removing the key, so
     * getFormsExternalData then returns null.
     */
    public void setFormsExternalData(JSONObject jsonData) {
        String stringData = jsonData != null ? jsonData.toString() : null;
        getSharedPreferences().edit().putString(FORMS_EXTERNAL_DATA, stringData).apply();
    }

    /**
     * Stages the same string, or null, in the caller's editor. Nothing is written until that
     * editor is applied or committed.
     */
    public void setFormsExternalData(JSONObject jsonData, SharedPreferences.Editor editor){
        String stringData = jsonData != null ? jsonData.toString() : null;
        editor.putString(FORMS_EXTERNAL_DATA, stringData);
    }

    /**
     * Returns null when nothing is stored or the stored text does not parse. A parse error is
     * logged, not thrown.
     */
    public JSONObject getFormsExternalData() {

        String data = getSharedPreferences().getString(FORMS_EXTERNAL_DATA, null);

        if (data != null) {
            try {
                return new JSONObject(data);
            } catch (JSONException exception) {
                LogUtil.error(LOG_TAG, "Error loading forms external data", exception);
            }
        }

        return null;
    }

    /**
     * False until setConfig stores the configuration's value.
     */
    public boolean isChangePasswordEnabled() {
        return this.getSharedPreferences().getBoolean(IS_CHANGE_PASSWORD_ENABLED, false);
    }

    public void setChangePasswordInstructions(String changePasswordInstructions) {
        getSharedPreferences().edit().putString(CHANGE_PASSWORD_INSTRUCTIONS, changePasswordInstructions).apply();
    }

    public void setChangePasswordInstructions(String changePasswordInstructions, SharedPreferences.Editor editor){
        editor.putString(CHANGE_PASSWORD_INSTRUCTIONS, changePasswordInstructions);
    }

    public void setChangePasswordInvalidNewPassword(String changePasswordInvalidNewPassword) {
        getSharedPreferences().edit().putString(CHANGE_PASSWORD_INVALID_NEW_PASSWORD, changePasswordInvalidNewPassword).apply();
    }
    public void setChangePasswordInvalidNewPassword(String changePasswordInvalidNewPassword, SharedPreferences.Editor editor){
        editor.putString(CHANGE_PASSWORD_INVALID_NEW_PASSWORD, changePasswordInvalidNewPassword);
    }

    /**
     * These texts default to "", while getChangePasswordRegex returns null when unset.
     */
    public String getChangePasswordInstructions() {
        return getSharedPreferences().getString(CHANGE_PASSWORD_INSTRUCTIONS, "");
    }

    public String getChangePasswordInvalidNewPassword() {
        return getSharedPreferences().getString(CHANGE_PASSWORD_INVALID_NEW_PASSWORD, "");
    }

    public void setDownloadApplicationMenuItemTitle(String downloadApplicationMenuItemTitle) {
        getSharedPreferences().edit().putString(DOWNLOAD_APPLICATION_MENU_ITEM_TITLE, downloadApplicationMenuItemTitle).apply();
    }

    public void setDownloadApplicationMenuItemTitle(String downloadApplicationMenuItemTitle, SharedPreferences.Editor editor){
        editor.putString(DOWNLOAD_APPLICATION_MENU_ITEM_TITLE, downloadApplicationMenuItemTitle);
    }

    public String getDownloadApplicationMenuItemTitle() {
        return getSharedPreferences().getString(DOWNLOAD_APPLICATION_MENU_ITEM_TITLE, "");
    }

    public void setDownloadFormMenuItemTitle(String downloadFormMenuItemTitle) {
        getSharedPreferences().edit().putString(DOWNLOAD_FORM_MENU_ITEM_TITLE, downloadFormMenuItemTitle).apply();
    }

    public void setDownloadFormMenuItemTitle(String downloadFormMenuItemTitle, SharedPreferences.Editor editor) {
        editor.putString(DOWNLOAD_FORM_MENU_ITEM_TITLE, downloadFormMenuItemTitle);
    }

    public String getDownloadFormMenuItemTitle() {
        return getSharedPreferences().getString(DOWNLOAD_FORM_MENU_ITEM_TITLE, "");
    }

    public void setDownloadReportMenuItemTitle(String downloadReportMenuItemTitle) {
        getSharedPreferences().edit().putString(DOWNLOAD_REPORT_MENU_ITEM_TITLE, downloadReportMenuItemTitle).apply();
    }

    public void setDownloadReportMenuItemTitle(String downloadReportMenuItemTitle, SharedPreferences.Editor editor){
            editor.putString(DOWNLOAD_REPORT_MENU_ITEM_TITLE, downloadReportMenuItemTitle);
    }

    public String getDownloadReportMenuItemTitle() {
        return getSharedPreferences().getString(DOWNLOAD_REPORT_MENU_ITEM_TITLE, "");
    }

    private void setChangePasswordRegex(String changePasswordRegex) {
        getSharedPreferences().edit().putString(CHANGE_PASSWORD_REGEX, changePasswordRegex).apply();
    }

    private void setChangePasswordRegex(String changePasswordRegex, SharedPreferences.Editor editor){
        editor.putString(CHANGE_PASSWORD_REGEX, changePasswordRegex);
    }

    /**
     * Null until setConfig stages a regex from the configuration.
     */
    public String getChangePasswordRegex() {
        return getSharedPreferences().getString(CHANGE_PASSWORD_REGEX, null);
    }

    protected void setMinPaymentsForRating(int paymentCount) {
        getSharedPreferences().edit().putInt(MIN_PAYMENTS_FOR_RATING, paymentCount).apply();
    }

    protected void setMinPaymentsForRating(int paymentCount, SharedPreferences.Editor editor){
        editor.putInt(MIN_PAYMENTS_FOR_RATING, paymentCount);
    }

    public int getMinPaymentsForRating() {
        return getSharedPreferences().getInt(MIN_PAYMENTS_FOR_RATING, 0);
    }

    /**
     * Persistent counter. incrementPaymentCount raises it by one, and resetPaymentCount removes
     * the key, which reads back as 0.
     */
    public int getPaymentCount() {
        return getPersistentPreferences().getInt(PAYMENT_COUNT, 0);
    }

    public void incrementPaymentCount() {
        int count = getPaymentCount();
        getPersistentPreferences().edit().putInt(PAYMENT_COUNT, ++count).apply();
    }

    public void resetPaymentCount() {
        getPersistentPreferences().edit().remove(PAYMENT_COUNT).apply();
    }

    /**
     * Stored in the cleared store, so clearAll returns it to false.
     */
    public void setLastMadePaymentSuccess(boolean lastPaymentSucceeded) {
        getSharedPreferences().edit().putBoolean(LAST_PAYMENT_SUCCESS, lastPaymentSucceeded).apply();
    }

    public boolean isLastMadePaymentSuccess() {
        return getSharedPreferences().getBoolean(LAST_PAYMENT_SUCCESS, false);
    }

    /**
     * Each in-progress code falls back to "" when setConfig has not stored one.
     */
    public String getInProgressAppCode() {
        return getSharedPreferences().getString(IN_PROGRESS_APP_CODE, "");
    }

    public String getInProgressFormCode() {
        return getSharedPreferences().getString(IN_PROGRESS_FORM_CODE, "");
    }
    public String getInProgressReportCode() {
        return getSharedPreferences().getString(IN_PROGRESS_REPORT_CODE, "");
    }

    /**
     * One flag per screen, related type and related ID. The type's toString() forms the middle of
     * the key, so a null type throws.
     */
    public boolean isDynamicScreenDataLoaded(String dynamicScreenID,
                                             DynamicScreenItemRelatable.RELATABLE_TYPE relatedType,
                                             String relatedID) {

        return getSharedPreferences().getBoolean(getDynamicScreenLoadedKey(dynamicScreenID, relatedType.toString(), relatedID), false);
    }

    /**
     * The first argument is used as the screen ID when the key is built, so it must be the same ID
     * passed to isDynamicScreenDataLoaded.
     */
    public void setDynamicScreenDataLoaded(String dynamicScreenLoadedKey, DynamicScreenItemRelatable.RELATABLE_TYPE relatedType, String relatedID,
                                           boolean isLoaded) {

        getSharedPreferences().edit().putBoolean(getDynamicScreenLoadedKey(dynamicScreenLoadedKey, relatedType.toString(), relatedID), isLoaded).apply();
    }

    /**
     * String-typed variant: ("7", "CASE", "12") reads "dynamic_table_7_CASE_12_loaded". The screen
     * and table keys have different prefixes, so the same IDs do not collide.
     */
    public boolean isDynamicTableDataLoaded(String dynamicScreenID,
                                             String relatedType,
                                             String relatedID) {

        return getSharedPreferences().getBoolean(getDynamicTableLoadedKey(dynamicScreenID, relatedType, relatedID), false);
    }

    /**
     * As with the screen variant, the first argument must match the ID passed to
     * isDynamicTableDataLoaded.
     */
    public void setDynamicTableDataLoaded(String dynamicScreenLoadedKey, String relatedType, String relatedID,
                                           boolean isLoaded) {

        getSharedPreferences().edit().putBoolean(getDynamicTableLoadedKey(dynamicScreenLoadedKey, relatedType, relatedID), isLoaded).apply();
    }

    private String getDynamicScreenLoadedKey(String dynamicScreenID, String relatedType, String relatedID) {
        return "dynamic_screen_" + dynamicScreenID + "_" + relatedType + "_" + relatedID + "_loaded";
    }

    private String getDynamicTableLoadedKey(String dynamicScreenID, String relatedType, String relatedID) {
        return "dynamic_table_" + dynamicScreenID + "_" + relatedType + "_" + relatedID + "_loaded";
    }

    public void setShowApplyDashboardButton(boolean show) {
        getSharedPreferences().edit().putBoolean(SHOW_APPLY_DASHBOARD_BUTTON, show).apply();
    }

    /**
     * False until setConfig or setShowApplyDashboardButton stores a value.
     */
    public boolean isShowApplyDashboardButton() {
        return getSharedPreferences().getBoolean(SHOW_APPLY_DASHBOARD_BUTTON, false);
    }

    public boolean isFormsRequireConnectedAccount() {
        return getSharedPreferences().getBoolean(FORMS_REQUIRE_CONNECTED_ACCOUNT, false);
    }

    /**
     * This override and the ones below return fixed values and read nothing from the stores.
     */
    @Override
    public String getPreferredFormNavigation() {
        return "0";
    }

    @Override
    public boolean getShowFormNotesDefault() {
        return false;
    }

    @Override
    public boolean isMessageMapViewsEnabled() {
        return true;
    }

    @Override
    public boolean isFormAutoFocus() {
        return false;
    }

    @Override
    public boolean isValidateFormAfterPage() {
        return true;
    }

    @Override
    public boolean isManualUpload() {
        return true;
    }

    @Override
    public boolean showFilterableFormTypesLists() {
        return true;
    }

    /**
     * Fixed false. It is not an override and reads no stored value.
     */
    public boolean showUploadReports() {
        return false;
    }

    /**
     * One flag per appearance type, stored under the prefix followed by the type.
     */
    public void setSeenWarningForDocumentType(String appearanceType, boolean seenWarning) {
        getSharedPreferences().edit().putBoolean(SEEN_MONO_CHROME_WARNING + appearanceType, seenWarning).apply();
    }

    public boolean isSeenWarningForDocumentType(String appearanceType) {
        return getSharedPreferences().getBoolean(SEEN_MONO_CHROME_WARNING + appearanceType, false);
    }

    /**
     * Both save-on-device flags are copied from the configuration by setConfig and are false until
     * then.
     */
    public boolean getSaveInProgressApplicationsOnDevice() {
        return getSharedPreferences().getBoolean(SAVE_IN_PROGRESS_APPLICATIONS_ON_DEVICE, false);
    }

    public boolean getSaveInProgressFormsOnDevice() {
        return getSharedPreferences().getBoolean(SAVE_IN_PROGRESS_FORMS_ON_DEVICE, false);
    }

    public boolean isShowRequiredDocumentsUploadedTab() {
        return getSharedPreferences().getBoolean(SHOW_REQUIRED_DOCUMENT_UPLOADED_TAB, false);
    }

    public boolean isShowRequiredDocumentsUploadedAdd() {
        return getSharedPreferences().getBoolean(SHOW_REQUIRED_DOCUMENT_UPLOADED_ADD, false);
    }

    public boolean isRefreshUploadsAfterUpload() {
        return getSharedPreferences().getBoolean(REFRESH_LIST_AFTER_UPLOAD, false);
    }

    /**
     * Cleared-store flag. It stays false until set and returns to false after clearAll.
     */
    public void setForceUploadsRefresh(boolean forceRefresh) {
        getSharedPreferences().edit().putBoolean(FORCE_UPLOADS_REFRESH, forceRefresh).apply();
    }

    public boolean isForceUploadsRefresh() {
        return getSharedPreferences().getBoolean(FORCE_UPLOADS_REFRESH, false);
    }

    public void setForceApplicationDetailsRefresh(boolean forceRefresh) {
        getSharedPreferences().edit().putBoolean(FORCE_APPLICATION_DETAILS_REFRESH, forceRefresh).apply();
    }

    public boolean isForceApplicationDetailsRefresh() {
        return getSharedPreferences().getBoolean(FORCE_APPLICATION_DETAILS_REFRESH, false);
    }

    /**
     * The key is the prefix followed directly by the case ID. The setter below only ever stores
     * true, so the flag returns to false only through clearAll.
     */
    public boolean isCasePaymentsLoaded(String caseID) {
        return getSharedPreferences().getBoolean(CASE_PAYMENTS_LOADED + caseID, false);
    }

    public void setCasePaymentsLoaded(String caseID) {
        getSharedPreferences().edit().putBoolean(CASE_PAYMENTS_LOADED + caseID, true).apply();
    }
}
