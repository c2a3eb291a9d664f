/*
 * Wraps the app's SharedPreferences stores in typed getters and setters, and imports server
 * configuration for forms, assessments, menus, code lookups and dynamic screens into the database,
 * files on disk and preferences. Most values live in the default preferences file. Login dates,
 * the device auth key, encryption salt, login credentials and fingerprint settings live in a
 * separate persistent file, and files named after the current username hold downloaded cases,
 * downloaded investigations and temporary persons. Many setters come in pairs: one applies its own
 * edit, the other writes into a caller's Editor so a configuration save can batch several values
 * and apply them once. Form configuration is read from a streaming JsonReader: category parsers
 * hand each entry to a type parser, which hands nested form types to parseFormTypeAndVersions;
 * that method writes each version's XML and binaries under the forms folder and records the
 * database rows.
 */
package com.lanbedex.dm.framework.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.db.AllegationType;
import com.lanbedex.dm.framework.db.AllegationTypeDao;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory;
import com.lanbedex.dm.framework.db.AssessmentTypeCategoryDao;
import com.lanbedex.dm.framework.db.AssessmentTypeDao;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategoryDao;
import com.lanbedex.dm.framework.db.CaseFormTypeDao;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.DynamicScreenDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.db.NoteType;
import com.lanbedex.dm.framework.db.SavedPerson;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.forms.FormFileFactory;
import com.lanbedex.dm.framework.forms.FormTransformerFactory;
import com.lanbedex.dm.framework.json.FormLoader;
import com.lanbedex.dm.framework.json.JSONAddressGeocoding;
import com.lanbedex.dm.framework.json.JSONAddressLookup;
import com.lanbedex.dm.framework.json.JSONAllegationType;
import com.lanbedex.dm.framework.json.JSONCodeLookup;
import com.lanbedex.dm.framework.json.JSONCodeLookupValue;
import com.lanbedex.dm.framework.json.JSONCustomField;
import com.lanbedex.dm.framework.json.JSONDynamicScreensConfig;
import com.lanbedex.dm.framework.json.JSONFormTypeBinary;
import com.lanbedex.dm.framework.json.JSONGeocodingCache;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.json.JSONNotificationMessage;
import com.lanbedex.dm.framework.json.JSONNotifications;
import com.lanbedex.dm.framework.json.JSONVideoQuality;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.NetworkStateChangeReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathExpressionException;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.preferences.CurrencyCodePreference;
import org.raltalor.collect.android.tasks.FormLoaderTask;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An instance binds a Context to two preference files opened at construction and holds no other
 * state, so separate instances over the same Context read and write the same stored values.
 * Several methods return fixed values or do nothing in this class.
 */
public class LanbedexSharedPreferences {

    /**
     * Fallback for getFormsAdultAge when no "formsAdultAge" value has been stored.
     */
    public static final int DEFAULT_FORM_ADULT_AGE = 18;

    /**
     * Stored as a string; isValidateFormAfterPage treats "0" as true and falls back to "1", so
     * page validation is off until a "0" is stored.
     */
    public final static String FORM_VALIDATION_SETTING_KEY = "form.validation.setting";
    /**
     * String value returned as-is by getPreferredFormNavigation, "1" when absent.
     */
    public final static String FORM_NAVIGATION_SETTING_KEY = "form.navigation.setting";
    /**
     * isFormAutoFocus is true only for the string "1"; the default is "0".
     */
    public final static String FORM_FOCUS_SETTING_KEY = "form.focus.setting";
    /**
     * Read as a string by getDataRefreshPreference with "0" when absent; distinct from the boolean
     * and int refresh keys below.
     */
    public final static String DATA_REFRESH_SETTING_KEY = "data.refresh.setting";
    /**
     * The next two names double as JSON field names in saveDataRefreshProperties and as preference
     * keys for the stored values.
     */
    public final static String DATA_REFRESH_ENABLED = "dataRefreshEnabled";
    public final static String DATA_REFRESH_INTERVAL = "dataRefreshInterval";
    /**
     * Holds "0" or "1"; prefersWiFi returns true only for "1", and "0" is used when nothing is
     * stored.
     */
    public final static String PREFERRED_NETWORK_SETTING_KEY = "preferred.network.setting";
    /**
     * isManualUpload compares this string with "1"; any other value, including the default "0",
     * means automatic upload.
     */
    public final static String UPLOAD_METHOD_SETTING_KEY = "upload.method.setting";
    /**
     * Read as an int by getNoOfDocumentsPerCase, unlike the neighbouring setting keys, which hold
     * strings.
     */
    public final static String DOCUMENT_CACHE_SETTINGS_KEY = "documents.cache.setting";
    /**
     * Kept in the persistent file as "0" or "1"; an absent value counts as enabled.
     */
    public final static String FINGERPRINT_LOGIN_SETTING_KEY = "fingerprint.login.setting";
    /**
     * Boolean in the persistent file; isFingerprintAuthSupported checks it before looking at the
     * device.
     */
    public final static String FINGERPRINT_LOGIN_CONFIG_ENABLED = "biometricLoginEnabled";

    /**
     * The credential and salt keys are written only to the persistent file, through
     * package-private setters.
     */
    public final static String LOGIN_AUTH_CREDENTIAL = "login_credential";
    public final static String LOGIN_AUTH_SALT = "login_salt";
    public final static String LOGIN_AUTH_DEVICE_KEY = "login_device_key";
    /**
     * The four geocoding keys are written together by saveGeocodeConfig into a caller's Editor.
     */
    public final static String GEOCODE_ENABLED = "geocodeEnabled";
    public final static String GEOCODE_CACHE_ENABLED = "geocodeCacheEnabled";
    public final static String GEOCODE_CACHE_FAILED_LOOKUPS = "geocodeCacheFailedLookups";
    public final static String GEOCODE_CACHE_DURATION = "geocodeCacheDuration";
    /**
     * Read with a default of true, so address lookup is on until a configuration stores false.
     */
    public final static String ADDRESS_LOOKUP_ENABLED = "addressLookupEnabled";
    public final static String ADDRESS_LOOKUP_MAX_PREDICTIONS = "addressLookupMaxPredictions";
    public final static String ADDRESS_LOOKUP_BOUNDING_BOX_ENABLED = "addressLookupBoundingBoxEnabled";
    /**
     * The four bounding-box coordinates are stored as long bit patterns of doubles, because
     * SharedPreferences has no double type; see saveAddressLookup and convertLongToDouble.
     */
    public final static String ADDRESS_LOOKUP_BOUNDING_BOX_LOWER_LEFT_LAT = "addressLookupBoundingBoxLowerLeftLat";
    public final static String ADDRESS_LOOKUP_BOUNDING_BOX_LOWER_LEFT_LON = "addressLookupBoundingBoxLowerLeftLon";
    public final static String ADDRESS_LOOKUP_BOUNDING_BOX_UPPER_RIGHT_LAT = "addressLookupBoundingBoxUpperRightLat";
    public final static String ADDRESS_LOOKUP_BOUNDING_BOX_UPPER_RIGHT_LON = "addressLookupBoundingBoxUpperRightLon";
    /**
     * getMaxDocumentsCache falls back to DEFAULT_MAX_DOCUMENTS_CACHE (10) when this key is absent.
     */
    public final static String MAX_DOCUMENTS_CACHE = "maxDocumentCache";

    /**
     * Both role filters are string sets; their getters return an empty set when nothing is stored.
     */
    public static final String CLIENT_ROLES_FILTER = "clientsListRoles";
    public static final String NOTE_ABOUT_CLIENT_ROLES_FILTER = "clientsAboutListRoles";

    public static final String NOTE_DRAFT_INDICATOR = "draftNotes";
    public static final String NOTE_DELETE_DRAFT_ENABLED = "deleteDraftNotes";

    /**
     * Read by useAllClientAddressesFilter, false when absent.
     */
    public static final String USE_ALL_CLIENT_ADDRESSES_FILTER =
            "allClientAddressesFilter";

    public static final String FORM_ENABLED = "formsEnabled";
    public static final String DISPLAY_INVESTIGATION_INFO_PANEL = "displayInvestigationInfoPanel";
    public static final String DISPLAY_CASE_INFO_PANEL = "displayCaseInfoPanel";
    public static final String EMAIL_NOTE_ENABLED = "emailNoteEnabled";
    public static final String REGISTER_CLIENT_CASE_ENABLED = "registerClientAndCreateCase";
    public static final String SEARCH_CLIENT_ENABLED = "clientSearchMenuEnabled";
    public static final String REGISTER_CLIENT_CREATE_CASE_AFTER_SEARCH =
            "registerClientAndCreateCaseAfterSearch";
    public static final String SHOW_ADD_TO_CASE_LOAD_BUTTON = "addToCaseloadEnabled";
    public static final String SHOW_ADD_PARTICIPANTS = "addParticipantEnabled";
    /**
     * Written only by saveClientMenus, from the ID of the first client menu item.
     */
    private static final String SHOW_CLIENT_DETAILS_FIRST = "showClientDetailsFirst";
    public static final String ASSESSMENT_ENABLED = "assessmentsEnabled";
    /**
     * Combined with the small-screen check in showFilterableFormTypesLists.
     */
    private static final String FILTERED_FORM_TYPES_ENABLED =
            "filteredFormTypesEnabled";

    public static final String SEARCH_PERSON_MENU_ENABLED = "searchPersonEnabled";
    public static final String ADD_CASE_ENABLED = "addCaseEnabled";
    public static final String ADD_PERSON_MENU_ENABLED = "addPersonEnabled";
    public static final String ASSIGN_CASE_MENU_ENABLED = "assignCaseMenuEnabled";
    public static final String REOPEN_CASE_MENU_ENABLED = "reopenCaseMenuEnabled";
    /**
     * Written by setNewStoryboardMenuItemVisible, hidden by default.
     */
    private static final String NEW_STORYBOARD_MENU_ITEM_VISIBLE = "newStoryboardMenuItemVisible";

    public static final String REGISTER_CLIENT_CASE_REFERENCE_FORMAT = "REGISTER_CLIENT_CASE_REFERENCE_FORMAT";
    public static final String RESCHEDULE_VISIT_ENABLED = "rescheduleVisitsEnabled";
    public static final String REGISTER_CLIENT_WITHOUT_SEARCH_ENABLED = "registerClientAddToCaseWithoutSearch";
    public static final String SET_EXPECTATIONS_ENABLED = "setExpectationsEnabled";
    public static final String VIEW_EXPECTATIONS_ENABLED = "viewExpectationsEnabled";
    public static final String RECORD_AUDIO_ENABLED = "recordAudioEnabled";
    public static final String RECORD_USER_LOCATION = "recordUserLocation";
    /**
     * The stored timeout may be a String or a Long; getTimeout accepts both.
     */
    public final static String TIMEOUT = "timeout";
    /**
     * Stored as a long by setTimeoutWarning, which keeps it below the timeout or replaces it with
     * 0.
     */
    public final static String TIMEOUT_WARNING = "timeoutWarning";
    public final static String ADD_REMINDER_ENABLED = "addRemindersEnabled";
    public final static String TAKE_PHOTO_ENABLED = "takePhotoEnabled";
    public final static String RECORD_VIDEO_ENABLED = "recordVideoEnabled";
    public final static String SCHEDULE_VISIT_ENABLED = "scheduleVisitEnabled";
    public final static String DELETE_VISIT_ENABLED = "deleteVisitEnabled";
    public static final String DISPLAY_EXPECTATION_VISITS_LIST = "showExpectationsEnabled";
    public static final String OPEN_CASE_AFTER_REGISTERING_CLIENT =
            "openCaseAfterRegisteringClient";
    public static final String ADD_CLIENT_PHONE_ENABLED = "addClientPhoneEnabled";
    public static final String ADD_CLIENT_ADDRESS_ENABLED = "addClientAddressEnabled";
    public static final String ADD_CLIENT_RELATIONSHIP_VISIBLE = "addClientRelationshipVisible";
    public static final String OPTION_CHOOSE_CAMERA_APP = "chooseCameraApp";
    /**
     * getServerURLOverride returns an empty string when no override is stored.
     */
    public static final String SERVER_URL_OVERRIDE = "server.url.override";
    public static final String NEW_USER_SYNC_REQUESTS = "executePendingSyncRequestsForNewUser";

    /**
     * Session ID; getSessionID returns an empty string, not null, when none is stored.
     */
    private static final String SID = "sID";

    /**
     * Written by setOnline; isOnline is false until something stores true.
     */
    private static final String IS_ONLINE = "isOnline";
    private static final String OFFLINE_LOGIN = "offline.login";

    /**
     * Key under which the time of the saved configuration is kept; clearConfigDateTime removes it
     * by storing null.
     */
    protected static final String CONFIG_FILE_NAME = "configFile";
    protected static final String CONFIG_DATE_TIME =
            "SAVED_CONFIG_DATE_TIME";
    private static final String MESSAGES_LOADED =
            "AppMessagesLoaded";
    public static final String MAX_IMAGE_HEIGHT = "maxImageHeight";
    public static final String MAX_IMAGE_WIDTH = "maxImageWidth";

    public static final String LAST_UPLOAD_SUCCESS = "lastUploadSuccess";
    protected static final String MAX_IMAGE_DIMENSION = "maxImageDimension";
    protected static final String CUSTOM_FIELDS = "customFields";
    /**
     * Summary text handed to every SavedPerson built by listAllTemporaryPersonsForCurrentUser.
     */
    protected static final String ADD_PERSON_SUMMARY =
            "SAVED_ADD_PERSON_SUMMARY_TEXT";
    protected static final String DRAWING_CANVAS_DIMENSIONS = "drawingCanvasDimensions";
    protected static final String NOTE_TYPES = "noteTypes";
    protected static final String RELATIONSHIP_TYPES = "relationshipTypes";
    /**
     * Unlike the session ID, getRouteIDCookie returns null when no cookie is stored.
     */
    protected static final String ROUTE_ID_COOKIE = "RouteIDCookie";
    public static final String DRAWING_CANVAS_WIDTH = "drawingCanvasWidth";
    public static final String DRAWING_CANVAS_HEIGHT = "drawingCanvasHeight";
    /**
     * Name of the second preferences file, opened once in the constructor and kept in
     * persistedPreferences.
     */
    private static final String PERSISTENT_PREFERENCES = "persistentPreferences";
    /**
     * Appended to a temporary person's ID to form its key in the date-added file, so a person
     * stored as ID gets its date under ID + "_date".
     */
    private static final String PERSON_DATE_SUFFIX = "_date";
    private static final String USERNAME = "username";
    private static final String USER_FULL_NAME = "userFullName";
    private static final String USER_FIRST_NAME = "userFirstName";
    private static final String USER_LAST_NAME = "userLastName";
    /**
     * Designees are kept as a JSON array string and parsed on each call to listDesignees.
     */
    private static final String DESIGNEES = "designees";
    private static final String DESIGNEES_COUNT = "designeesCount";
    /**
     * Comma-separated tag text; getUserTags splits it on commas and trims the whitespace around
     * each one.
     */
    private static final String USER_TAGS = "tags";
    private static final String LOGIN_USERNAME = "login.username";
    /**
     * The three request keys hold a copy taken by setRequestUserDetails, kept apart from the live
     * user values.
     */
    private static final String REQUEST_USERNAME = "request.username";
    private static final String REQUEST_USER_FULL_NAME = "request.fullName";
    private static final String REQUEST_KEY = "request.key";
    /**
     * The current login date lives in the default file, the previous one in the persistent file;
     * both are stored as UTC strings from DateUtil.
     */
    private static final String CURRENT_LOGIN_DATE = "login.date.current";
    private static final String PREVIOUS_LOGIN_DATE = "login.date.previous";
    //Data refresh
    private static final String NEXT_DATA_REFRESH_TIME = "nextDataRefreshTime";

    //Downloads
    private static final int DISABLE_DOWNLOADS = 0;
    /**
     * Max downloads and max download days fall back to DEFAULT_MAX_DOWNLOADS (2) and
     * DEFAULT_MAX_DAYS_DOWNLOAD (3).
     */
    private static final String MAX_DOWNLOADS = "maxDownloads";
    private static final String MAX_DOWNLOAD_DAYS = "maxDaysDownload";

    //Default
    public static final int DEFAULT_MAX_DOWNLOADS = 2;
    public static final int DEFAULT_MAX_DAYS_DOWNLOAD = 3;
    /**
     * A max-days value of 0 makes isUnlimitedDaysDownloadEnabled true.
     */
    private static final int UNLIMITED_DAYS_DOWNLOAD = 0;
    /**
     * Fallback for getMaxDocumentsCache.
     */
    public static final int DEFAULT_MAX_DOCUMENTS_CACHE = 10;
    public static final String DEFAULT_PLACES_MAP_ZOOM_LEVEL = "defaultPlacesMapZoomLevel";
    public static final String MIN_PLACES_MAP_ZOOM_LEVEL = "minPlacesMapZoomLevel";
    /**
     * Substituted by setTimeoutWarning when the configured warning is not below the timeout.
     */
    private static final String DEFAULT_TIMEOUT_WARNING = "0";

    //Encryption
    private static final String ENCRYPTION_IV = "encryption.iv";
    /**
     * The salt is kept in the persistent file while the IV is kept in the default file.
     */
    private static final String ENCRYPTION_SALT = "encryption.salt";

    //Last Screen
    private static final String LAST_SCREEN = "screen";

    //Downloaded Cases
    private static final String DOWNLOADED_CASES = "downloadedCases";
    //Downloaded Investigations
    private static final String DOWNLOADED_INVESTIGATIONS = "downloadedInvestigations";
    //Newly downloaded Cases and Investigations
    private static final String NEW_CASES = "new_cases";
    /**
     * The new case, investigation and intake markers are string sets of IDs in the default file.
     */
    private static final String NEW_INVESTIGATIONS = "new_investigations";
    //Newly imported Intakes
    private static final String NEW_INTAKES = "newIntakes";

    //App Expiry
    private static final String APP_STORE_PACKAGE = "<package_name>";
    /**
     * App store URL and expiry are plain strings with null as the default.
     */
    private static final String APP_STORE_URL = "appStoreUrl";
    private static final String APP_EXPIRY = "appExpiry";

    //Login
    private static final String IS_LOGGED_IN = "isLoggedIn";

    //Offline Mode
    public static final String OFFLINE_MODE = "offline.mode";
    /**
     * Boolean flags for stopping uploads and refreshing local data, both false when absent.
     */
    private static final String STOP_UPLOAD_FLAG = "stop.upload";
    private static final String REFRESH_LOCAL_DATA_FLAG = "refresh.local.data";

    //Push Registration
    private static final String PUSH_REGISTRATION_REQUIRED = "pushRegistrationRequired";
    /**
     * Timestamp string stored and returned as given, null when absent.
     */
    private static final String LAST_MESSAGE_DATE_TIME = "lastMessageDateTime";

    //Notification messages and counter
    private static final String NEW_MESSAGE_NOTIFICATIONS = "messageNotifications";
    /**
     * Counter read with a default of 0 and increased by incrementNewMessageNotificationCount.
     */
    private static final String NEW_MESSAGE_NOTIFICATION_COUNT = "messageNotificationCount";

    //Session downloaded IDs
    private static final String SESSION_DOWNLOADED_IDS = "sessionDownloadedIDs";

    //Video Configuration
    private static final String VIDEO_QUALITY_CONFIGURATION = "videoQualityConfig";
    private static final String VIDEO_QUALITY = "quality";
    private static final String VIDEO_BITRATE = "bitrate";
    private static final String VIDEO_DURATION = "videoDuration";
    private static final String VIDEO_SIZE = "videoSize";
    private static final String VIDEO_QUALITY_LOW = "low";
    private static final String VIDEO_QUALITY_MEDIUM = "medium";
    public static final String VIDEO_QUALITY_HIGH = "high";
    /**
     * The low quality level is the default, and any unknown quality string is stored as low.
     */
    private static final String DEFAULT_VIDEO_QUALITY = VIDEO_QUALITY_LOW;
    /**
     * Equal to VIDEO_BITRATE_LOW, so the bitrate read before any configuration matches the default
     * low quality.
     */
    private static final int DEFAULT_VIDEO_BITRATE = 57344;
    private static final long DEFAULT_VIDEO_SIZE = 20000000L; // 20MB
    /**
     * getVideoDuration returns 0 when no duration has been configured.
     */
    private static final int DEFAULT_VIDEO_DURATION = 0;
    /**
     * Bitrates stored by setVideoConfiguration for the low, medium and high quality strings.
     */
    private static final int VIDEO_BITRATE_LOW = 57344;
    private static final int VIDEO_BITRATE_MEDIUM= 344064;
    private static final int VIDEO_BITRATE_HIGH = 2097152;

    /**
     * The three attach-case menu flags are hidden (false) until their setters store true.
     */
    private static final String ATTACH_CASE_PHOTO_MENU_ITEM_VISIBLE =
            "attachCasePhotoMenuItemVisible";
    private static final String ATTACH_CASE_AUDIO_MENU_ITEM_VISIBLE =
            "attachCaseAudioMenuItemVisible";
    private static final String ATTACH_CASE_VIDEO_MENU_ITEM_VISIBLE =
            "attachCaseVideoMenuItemVisible";

    //Landing Screen Dates loaded
    private static final String DAYS_LOADED_LIST = "days.loaded.list";
    private static final String REMINDERS_LOADED = "reminders.loaded";
    //Allegation
    private static final String CURRENT_ALLEGATION_ENABLED = "currentAllegationEnabled";
    /**
     * Loaded flag and download time for the investigation list; the time is stored as epoch
     * milliseconds.
     */
    private static final String INVESTIGATION_LIST_LOADED = "investigationListLoaded";
    private static final String INVESTIGATION_LIST_DOWNLOAD_TIME = "investigationListDownloadTime";

    //Ratings
    private static final String RATINGS_ENABLED = "ratingsEnabled";
    /**
     * Session flag set by setRatingsDisplayedCurrentSession and cleared by
     * resetRatingsDisplayedCurrentSession.
     */
    public static final String HAS_RATING_SHOWN_CURRENT_SESSION = "hasRatingShownCurrentSession";

    /**
     * Version name and code saved by persistLastLoginVersionInformation; the code reads -1 when
     * never saved.
     */
    private static final String LAST_LOGIN_VERSION_NAME = "lastLoginVersionName";
    private static final String LAST_LOGIN_VERSION_CODE = "lastLoginVersionCode";

    /**
     * Per-user file named "lanbedex_" + username, for example "lanbedex_user1", private to this app.
     */
    public static SharedPreferences openUserSharedPreferences(final String username,
                                                              Context context) {
        return context.getSharedPreferences("lanbedex_" + username,
                Context.MODE_PRIVATE);
    }

    /**
     * Kept so methods can open other preference files, read resources and send broadcasts.
     */
    private final Context context;
    /**
     * Default preferences file for this Context, which holds most values in this class.
     */
    private final SharedPreferences sharedPreferences;
    /**
     * File named by PERSISTENT_PREFERENCES, used for credentials, login history, salt and
     * fingerprint settings.
     */
    private final SharedPreferences persistedPreferences;

    /**
     * Only the two fixed files are opened here; the per-user files are opened on each call because
     * their names depend on the username stored at that moment.
     */
    public LanbedexSharedPreferences(Context context) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        persistedPreferences = context
                .getSharedPreferences(PERSISTENT_PREFERENCES,
                        Context.MODE_PRIVATE);
        this.context = context;
    }

    public SharedPreferences getSharedPreferences() {
        return this.sharedPreferences;
    }

    public void setSessionID(String sID) {
        sharedPreferences.edit().putString(SID, sID).apply();
    }

    public String getSessionID() {
        return sharedPreferences.getString(SID, "");
    }

    /**
     * The contains check skips creating an editor when there is nothing to remove.
     */
    public void removeSessionID() {
        if (sharedPreferences.contains(SID)) {
            sharedPreferences.edit().remove(SID).apply();
        }
    }

    public void setRouteIDCookie(String routeIDCookie) {
        sharedPreferences.edit().putString(ROUTE_ID_COOKIE, routeIDCookie)
                .apply();
    }

    /**
     * Returns null, not an empty string, when no cookie is stored.
     */
    public String getRouteIDCookie() {
        return sharedPreferences.getString(ROUTE_ID_COOKIE, null);
    }

    public void removeRouteIDCookie() {
        if (sharedPreferences.contains(ROUTE_ID_COOKIE)) {
            sharedPreferences.edit().remove(ROUTE_ID_COOKIE).apply();
        }
    }

    /**
     * Nothing is written when the configuration has no "timeoutWarning" field. The warning is
     * checked against getTimeout, so setTimeout must run first when both come from one
     * configuration, or the check uses the old or default timeout. The value is parsed with
     * Long.parseLong, so a non-numeric string throws NumberFormatException.
     */
    public void setTimeoutWarning(JSONObject dmConfiguration) throws JSONException  {
        if (dmConfiguration.has(TIMEOUT_WARNING)) {
            String timeoutWarningString = dmConfiguration.getString(TIMEOUT_WARNING);
            //Validate timeoutWarning; if it is not below the timeout, reset to 0
            long timeout = getTimeout();
            long timeoutWarning = Long.parseLong(timeoutWarningString);
            // Example: with a timeout of 300, a warning of 300 or more is stored as 0, while a
            // warning of 60 is stored as 60.
            if(timeoutWarning >= timeout) {
                timeoutWarning = Long.parseLong(DEFAULT_TIMEOUT_WARNING);
            }
            sharedPreferences
                    .edit()
                    .putLong(TIMEOUT_WARNING,
                            timeoutWarning)
                    .apply();
        }
    }

    /**
     * The default comes from the timeoutWarning string resource and is parsed as a long on each
     * call.
     */
    public long getTimeoutWarning() {
        String defaultTimeoutWarning = context.getResources().getString(R.string.timeoutWarning);
        return getSharedPreferences().getLong(TIMEOUT_WARNING,
                Long.parseLong(defaultTimeoutWarning));
    }

    public void removeTimeoutWarning() {
        if (sharedPreferences.contains(TIMEOUT_WARNING)) {
            sharedPreferences.edit().remove(TIMEOUT_WARNING).apply();
        }
    }

    /**
     * Stores the configured timeout as a long; getLong throws JSONException if the value cannot be
     * read as a number.
     */
    public void setTimeout(JSONObject dmConfiguration) throws JSONException  {
        if (dmConfiguration.has(TIMEOUT)) {
            long timeoutLong = dmConfiguration.getLong(TIMEOUT);
            sharedPreferences
                    .edit()
                    .putLong(TIMEOUT, timeoutLong)
                    .apply();
        }
    }

    /**
     * Reads the raw value through getAll because it may be stored as a String or a Long, and
     * SharedPreferences.getLong throws ClassCastException when the stored value is not a long. Any
     * other type, or no value, yields the timeout string resource parsed as a long.
     */
    public long getTimeout() {
        String defaultValue = context.getResources().getString(R.string.timeout);
        Map<String, ?> preferences = sharedPreferences.getAll();
        Object preferenceValue = preferences.get(TIMEOUT);
        long longValue = Long.parseLong(defaultValue);
        // Example: a stored "600" and a stored 600L both return 600.
        if(preferenceValue instanceof String) {
            String value = (String) preferenceValue;
            longValue = Long.parseLong(value);
        } else if (preferenceValue instanceof Long) {
            longValue = (Long) preferenceValue;
        }
        return longValue;
    }

    public void removeTimeout() {
        if (sharedPreferences.contains(TIMEOUT)) {
            sharedPreferences.edit().remove(TIMEOUT).apply();
        }
    }

    /**
     * Returns DISTANCE_UNIT_KM when no unit is stored.
     */
    public String getDistanceUnit() {
        final String distanceUnit = sharedPreferences.getString(DISTANCE_UNIT, DISTANCE_UNIT_KM);
        return distanceUnit;
    }

    public static final String DISTANCE_UNIT = "distanceUnit";
    public static final String DISTANCE_UNIT_KM = "km";
    public static final String DISTANCE_UNIT_MILES = "mi";

    /**
     * Writes into the caller's Editor, so nothing is saved until the caller applies or commits it.
     * The quality string must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    protected void setVideoConfiguration(JSONVideoQuality videoQualityConfig,
                                      int videoDuration, int videoSize,
                                         SharedPreferences.Editor editor) {
        String quality = videoQualityConfig.getQuality();
        // "medium" and "high" keep their name and bitrate; every other string, including "low", is
        // stored as low with the low bitrate.
        switch (quality)  {
            case VIDEO_QUALITY_MEDIUM: editor.putString(VIDEO_QUALITY, quality);
                editor.putInt(VIDEO_BITRATE, VIDEO_BITRATE_MEDIUM);
                break;
            case VIDEO_QUALITY_HIGH: editor.putString(VIDEO_QUALITY, quality);
                editor.putInt(VIDEO_BITRATE, VIDEO_BITRATE_HIGH);
                break;
            default:
                editor.putString(VIDEO_QUALITY, VIDEO_QUALITY_LOW);
                editor.putInt(VIDEO_BITRATE, VIDEO_BITRATE_LOW);
                break;
        }
        editor.putInt(VIDEO_DURATION, videoDuration);
        //convert to bytes
        editor.putLong(VIDEO_SIZE, videoSize*1000000);
    }

    /**
     * Returns the stored quality name, "low" when nothing is stored.
     */
    public String getVideoQuality() {
        String defaultQuality = sharedPreferences.getString(VIDEO_QUALITY, DEFAULT_VIDEO_QUALITY);
        return defaultQuality;
    }

    /**
     * Stored bitrate, or DEFAULT_VIDEO_BITRATE when no configuration has been saved.
     */
    public int getVideoBitrate() {
        int defaultBitrate =  sharedPreferences.getInt(VIDEO_BITRATE, DEFAULT_VIDEO_BITRATE);
        return defaultBitrate;
    }

    /**
     * Stored size limit in bytes, with DEFAULT_VIDEO_SIZE as fallback.
     */
    public long getVideoSize() {
        long defaultVideoSize = sharedPreferences.getLong(VIDEO_SIZE, DEFAULT_VIDEO_SIZE);
        return defaultVideoSize;
    }

    public int getVideoDuration() {
        int defaultDuration = sharedPreferences.getInt(VIDEO_DURATION, DEFAULT_VIDEO_DURATION);
        return defaultDuration;
    }

    /**
     * Flag recording whether the current login was done offline; false when absent.
     */
    public void setOfflineLogin(boolean isOfflineLogin) {
        sharedPreferences
                .edit()
                .putBoolean(OFFLINE_LOGIN, isOfflineLogin)
                .apply();
    }

    public boolean isOfflineLogin() {
        return sharedPreferences.getBoolean(OFFLINE_LOGIN, false);
    }

    public void setOnline(boolean isOnline) {
        sharedPreferences
                .edit()
                .putBoolean(IS_ONLINE, isOnline)
                .apply();
    }

    public boolean isOnline() {
        return sharedPreferences.getBoolean(IS_ONLINE, false);
    }

    public String getPreferredNetwork() {
        return sharedPreferences.getString(PREFERRED_NETWORK_SETTING_KEY, "0");
    }

    /**
     * Wi-Fi is preferred only when the stored network setting is the string "1".
     */
    public boolean prefersWiFi() {
        return getPreferredNetwork().equals("1");
    }

    public void setPreferredNetwork(String preferredNetwork) {
        sharedPreferences
                .edit()
                .putString(PREFERRED_NETWORK_SETTING_KEY, preferredNetwork)
                .apply();
    }

    public String getDataRefreshPreference() {
        return sharedPreferences.getString(DATA_REFRESH_SETTING_KEY, "0");
    }

    /**
     * Flag read by isRefreshLocalData, false when never set.
     */
    public void setRefreshLocalData(boolean isRefreshLocalData) {
        sharedPreferences
                .edit()
                .putBoolean(REFRESH_LOCAL_DATA_FLAG,
                        isRefreshLocalData)
                .apply();
    }

    public boolean isRefreshLocalData() {
        return sharedPreferences.getBoolean(REFRESH_LOCAL_DATA_FLAG, false);
    }

    /**
     * Encodes the IV as Base64 text because SharedPreferences stores strings, not byte arrays;
     * getIV decodes it with the same flag.
     */
    public void setIV(byte[] iv) {
        String ivEncoded = Base64.encodeToString(iv, Base64.DEFAULT);
        sharedPreferences.edit().putString(ENCRYPTION_IV, ivEncoded).apply();
    }

    /**
     * Returns null when no IV has been stored.
     */
    public byte[] getIV() {
        byte[] iv = null;
        String ivEncoded = sharedPreferences.getString(ENCRYPTION_IV, null);

        if (ivEncoded != null) {
            iv = Base64.decode(ivEncoded, Base64.DEFAULT);
        }
        return iv;
    }

    /**
     * Read from the persistent file; null when no salt has been stored.
     */
    public String getEncryptionSalt() {
        return getPersistentPreferences().getString(ENCRYPTION_SALT, null);
    }

    public void setEncryptionSalt(String encryptionSalt) {
        getPersistentPreferences().edit().putString(ENCRYPTION_SALT, encryptionSalt).apply();
    }

    public boolean isManualUpload() {
        return sharedPreferences.getString(UPLOAD_METHOD_SETTING_KEY, "0")
                .equals("1");

    }

    /**
     * The check is inverted: "0" means validate after each page, and the default "1" means false.
     */
    public boolean isValidateFormAfterPage() {
        return sharedPreferences
                .getString(FORM_VALIDATION_SETTING_KEY, "1").equals("0");
    }

    /**
     * Auto focus is on only when the stored string is "1".
     */
    public boolean isFormAutoFocus() {
        return sharedPreferences.getString(FORM_FOCUS_SETTING_KEY, "0")
                .equals("1");

    }

    public String getPreferredFormNavigation() {
        return sharedPreferences.getString(FORM_NAVIGATION_SETTING_KEY, "1");
    }

    public boolean isStopUpload() {
        return sharedPreferences.getBoolean(STOP_UPLOAD_FLAG, false);
    }

    /**
     * Written by callers to halt uploads; isStopUpload is false until this stores true.
     */
    public void setStopUpload(boolean flag) {
        sharedPreferences.edit().putBoolean(STOP_UPLOAD_FLAG, flag).apply();
    }

    /**
     * Single-value overload: makes its own editor and applies it, while the two-argument form only
     * stages the value.
     */
    public void setUserFullName(String fullName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        setUserFullName(fullName, editor);
        editor.apply();
    }

    /**
     * Stages the value in the caller's editor; nothing is saved until that editor is applied.
     */
    public void setUserFullName(String fullName, SharedPreferences.Editor editor) {
        editor.putString(USER_FULL_NAME, fullName);
    }

    public String getUserFullName() {
        return sharedPreferences.getString(USER_FULL_NAME, "");
    }

    /**
     * First and last names follow the same pair of overloads as the full name, and their getters
     * return an empty string when absent.
     */
    public void setUserFirstName(String firstName) {
        sharedPreferences.edit().putString(USER_FIRST_NAME, firstName)
                .apply();
    }

    public void setUserFirstName(String firstName, SharedPreferences.Editor editor) {
        editor.putString(USER_FIRST_NAME, firstName);
    }

    public String getUserFirstName() {
        return sharedPreferences.getString(USER_FIRST_NAME, "");
    }

    public void setUserLastName(String lastName) {
        sharedPreferences.edit().putString(USER_LAST_NAME, lastName)
                .apply();
    }

    public void setUserLastName(String lastName, SharedPreferences.Editor editor) {
        editor.putString(USER_LAST_NAME, lastName);
    }

    public String getUserLastName() {
        return sharedPreferences.getString(USER_LAST_NAME, "");
    }

    /**
     * Applies at once through the editor overload below.
     */
    public void setUsername(String username) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        setUsername(username, editor);
        editor.apply();
    }

    public void setUsername(String username, SharedPreferences.Editor editor) {
        editor.putString(USERNAME, username);
    }

    /**
     * Login username is a separate key from USERNAME and is returned as an empty string when
     * absent.
     */
    public void setLoginUsername(String value) {
        sharedPreferences.edit().putString(LOGIN_USERNAME, value).apply();
    }

    public String getLoginUsername() {
        return getSharedPreferences().getString(LOGIN_USERNAME, "");
    }

    /**
     * This username also names the per-user files for downloaded cases, investigations and
     * temporary persons, so changing it switches those files.
     */
    public String getUsername() {
        return sharedPreferences.getString(USERNAME, "");
    }

    /**
     * Lowercases before storing, so a null input throws NullPointerException; the editor overload
     * below stores the text without lowercasing.
     */
    public void setUserTags(String tagInput) {
        tagInput = tagInput.toLowerCase();
        sharedPreferences.edit().putString(USER_TAGS, tagInput).apply();
    }

    public void setUserTags(String tagInput, SharedPreferences.Editor editor) {
        editor.putString(USER_TAGS, tagInput);
    }

    /**
     * Splits the stored text on commas, dropping whitespace around each comma. Example: "a , B,c"
     * gives ["a", "B", "c"]. Tag comparison in getJSONMenus ignores case, so tags written
     * unlowercased through the editor overload still match.
     */
    public List<String> getUserTags() {
        String tagString = sharedPreferences.getString(USER_TAGS, null);
        if (!StringUtil.isNullOrEmpty(tagString)) {
            String[] tagArray = tagString.split("\\s*,\\s*");
            //Wrap in an ArrayList so callers can modify the result
            return new ArrayList<String>(Arrays.asList(tagArray));
        }
        // A null or empty stored value gives an empty, modifiable list.
        return new ArrayList<>();
    }

    /**
     * Copies the current username, full name and auth key into the request keys with three
     * separate applies. An empty full name is replaced by the username. Example: username "user1"
     * with no full name stores "user1" under both request keys.
     */
    public void setRequestUserDetails() {
        sharedPreferences.edit().putString(REQUEST_USERNAME, getUsername()).apply();
        String fullName = getUserFullName();
        if(StringUtil.isNullOrEmpty(fullName)) {
            fullName = getUsername();
        }
        sharedPreferences.edit().putString(REQUEST_USER_FULL_NAME, fullName).apply();
        // getAuthKey returns null when no key is stored, and putString with null removes the key,
        // so getRequestKey then returns an empty string.
        sharedPreferences.edit().putString(REQUEST_KEY, getAuthKey()).apply();
    }

    public String getRequestUsername() {
        return sharedPreferences.getString(REQUEST_USERNAME, "");
    }

    public String getRequestUserFullName() {
        return sharedPreferences.getString(REQUEST_USER_FULL_NAME, "");
    }

    public String getRequestKey() {
        return sharedPreferences.getString(REQUEST_KEY, "");
    }

    /**
     * The date is kept as a UTC string from DateUtil and parsed back by getCurrentLoginDate.
     */
    public void setCurrentLoginDate(Date currentLoginDate) {
        sharedPreferences.edit()
                .putString(CURRENT_LOGIN_DATE, DateUtil.getUTCDateTimeString(currentLoginDate))
                .apply();
    }

    /**
     * Returns null when no current login date has been stored.
     */
    public Date getCurrentLoginDate() {
        String currentLoginDateStr = sharedPreferences.getString(CURRENT_LOGIN_DATE, null);
        if(currentLoginDateStr == null) {
            return null;
        }
        return DateUtil.parseUTCDateTimeString(currentLoginDateStr);
    }

    /**
     * With local data the result is yesterday at the start of the day in the default time zone;
     * otherwise the previous login date is read from the persistent file, null when absent.
     */
    public Date getLastLoginDate() {
        if(BootstrapProperties.getInstance().useLocalData()) {
            //With local data, always return yesterday.
            return new LocalDate().minusDays(1).toDate();
        } else {
            String lastLoginDateStr = getPersistentPreferences().getString(PREVIOUS_LOGIN_DATE, null);
            if (lastLoginDateStr == null) {
                return null;
            }
            return DateUtil.parseUTCDateTimeString(lastLoginDateStr);
        }
    }

    /**
     * A null date stores null, which removes the key, so getLastLoginDate then returns null
     * outside local-data mode.
     */
    public void setLastLoginDate(Date lastLoginDate) {
        SharedPreferences.Editor editor = getPersistentPreferences().edit();
        if(lastLoginDate == null) {
            editor.putString(PREVIOUS_LOGIN_DATE, null);
        } else {
            editor.putString(PREVIOUS_LOGIN_DATE, DateUtil.getUTCDateTimeString(lastLoginDate));
        }
        editor.apply();
    }

    public void setNoOfDocumentsPerCase(int noOfDocumentsInput) {
        sharedPreferences
                .edit()
                .putInt(DOCUMENT_CACHE_SETTINGS_KEY, noOfDocumentsInput)
                .apply();
    }
    /**
     * Returns 0 when nothing is stored, unlike getMaxDocumentsCache, which falls back to 10.
     */
    public int getNoOfDocumentsPerCase() {
        return sharedPreferences.getInt(DOCUMENT_CACHE_SETTINGS_KEY, 0);
    }

    public int getMaxDocumentsCache() {
        return sharedPreferences.getInt(MAX_DOCUMENTS_CACHE,
                DEFAULT_MAX_DOCUMENTS_CACHE);
    }

    /**
     * Uses the literal key "reminder_filter"; getPreferredReminderFilter returns 0 when absent.
     */
    public void setPreferredReminderFilter(int reminderFilterInput) {
        sharedPreferences
                .edit()
                .putInt("reminder_filter", reminderFilterInput)
                .apply();
    }
    public int getPreferredReminderFilter() {
        return sharedPreferences.getInt("reminder_filter", 0);
    }

    /**
     * Flag marking the reminders as loaded; false until setRemindersLoaded stores true.
     */
    public boolean isRemindersLoaded() {
        return sharedPreferences.getBoolean(REMINDERS_LOADED, false);
    }

    public void setRemindersLoaded(boolean remindersLoaded) {
        sharedPreferences
                .edit()
                .putBoolean(REMINDERS_LOADED, remindersLoaded)
                .apply();
    }

    /**
     * Dates are keyed by the string from DateUtil.getISODateString, so any two dates that format
     * to the same string share one entry. The set from getStringSet is changed in place and
     * written back under the same key.
     */
    public void setVisitsLoadedForDate(Date date) {
        String formattedDate = DateUtil.getISODateString(date);
        Set<String> daysLoadedList = sharedPreferences.getStringSet(DAYS_LOADED_LIST,
                new HashSet<String>());
        if(!daysLoadedList.contains(formattedDate)) {
            daysLoadedList.add(formattedDate);
        }
        sharedPreferences.edit().putStringSet(DAYS_LOADED_LIST, daysLoadedList).apply();
    }

    /**
     * Removes the formatted date from the set and writes the set back; a date that was never added
     * leaves the set unchanged.
     */
    public void setVisitsNotLoadedForDate(Date date) {
        String formattedDate = DateUtil.getISODateString(date);
        Set<String> daysLoadedList = sharedPreferences.getStringSet(DAYS_LOADED_LIST,
                new HashSet<String>());
        if(daysLoadedList.contains(formattedDate)) {
            daysLoadedList.remove(formattedDate);
        }
        sharedPreferences.edit().putStringSet(DAYS_LOADED_LIST, daysLoadedList).apply();
    }

    /**
     * True only when the formatted date is in the stored set; false when no set is stored.
     */
    public boolean isVisitsLoadedForDate(Date date) {
        String formattedDate = DateUtil.getISODateString(date);
        Set<String> daysLoadedList = sharedPreferences.getStringSet(DAYS_LOADED_LIST,
                new HashSet<String>());
        return daysLoadedList.contains(formattedDate);
    }

    /**
     * Removes the whole set, so isVisitsLoadedForDate is false for every date afterwards.
     */
    public void resetVisitsLoaded() {
        if (sharedPreferences.contains(DAYS_LOADED_LIST)) {
            sharedPreferences.edit()
                    .remove(DAYS_LOADED_LIST)
                    .apply();
        }
    }

    /**
     * Expectation viewing and setting are off unless the configuration stores true.
     */
    public boolean isViewExpectationsEnabled() {
        return sharedPreferences.getBoolean(VIEW_EXPECTATIONS_ENABLED, false);
    }

    public boolean isSetExpectationsEnabled() {
        return sharedPreferences.getBoolean(SET_EXPECTATIONS_ENABLED, false);
    }

    /**
     * The reminder, photo, video, audio, schedule and reschedule flags default to true; deleting
     * visits defaults to false.
     */
    public boolean isAddRemindersEnabled() {
        return sharedPreferences.getBoolean(ADD_REMINDER_ENABLED, true);
    }

    public boolean isTakingPhotoEnabled() {
        return sharedPreferences.getBoolean(TAKE_PHOTO_ENABLED, true);
    }

    public boolean isRecordVideoEnabled() {
        return sharedPreferences.getBoolean(RECORD_VIDEO_ENABLED, true);
    }

    public boolean isRecordAudioEnabled() {
        return sharedPreferences.getBoolean(RECORD_AUDIO_ENABLED, true);
    }

    public boolean isScheduleVisitEnabled() {
        return sharedPreferences.getBoolean(SCHEDULE_VISIT_ENABLED, true);
    }

    public boolean isDeleteVisitEnabled() {
        return sharedPreferences.getBoolean(DELETE_VISIT_ENABLED, false);
    }

    /**
     * Assessments, forms and note emailing are off unless the configuration stores true.
     */
    public boolean isAssessmentEnabled() {
        return sharedPreferences.getBoolean(ASSESSMENT_ENABLED, false);
    }

    public boolean isFormEnabled() {
        return sharedPreferences.getBoolean(FORM_ENABLED, false);
    }

    public boolean isEmailNoteEnabled() {
        return sharedPreferences.getBoolean(EMAIL_NOTE_ENABLED, false);
    }

    /**
     * True when at least one stored note type allows creation; an empty or missing note type list
     * gives false. The loop checks every type even after a match.
     */
    public boolean isAddNoteEnabled() {
        boolean isAddNoteEnabled = false;
        List<NoteType> noteTypeList = listNoteTypes();
        for(NoteType noteType : noteTypeList) {
            if(noteType.isCreateEnabled()) {
                isAddNoteEnabled = true;
            }
        }
        return isAddNoteEnabled;
    }

    public boolean isAddClientPhoneEnabled() {
        return sharedPreferences.getBoolean(ADD_CLIENT_PHONE_ENABLED, true);
    }

    public boolean isAddClientAddressEnabled() {
        return sharedPreferences.getBoolean(ADD_CLIENT_ADDRESS_ENABLED, true);
    }

    public boolean isRescheduleVisitsEnabled() {
        return sharedPreferences.getBoolean(RESCHEDULE_VISIT_ENABLED, true);
    }

    /**
     * When true, callers are asked to show a camera app chooser; false by default.
     */
    public boolean isShowCameraAppChooser() {
        return sharedPreferences.getBoolean(OPTION_CHOOSE_CAMERA_APP, false);
    }

    /**
     * Client registration and search flags are all off by default.
     */
    public boolean registerClientAndCaseEnabled() {
        return sharedPreferences.getBoolean(REGISTER_CLIENT_CASE_ENABLED, false);
    }

    public boolean isSearchClientEnabled() {
        return sharedPreferences.getBoolean(SEARCH_CLIENT_ENABLED, false);
    }

    public boolean registerClientAndCreateCaseAfterSearchEnabled() {
        return sharedPreferences.getBoolean(REGISTER_CLIENT_CREATE_CASE_AFTER_SEARCH,
                false);
    }

    /**
     * The file is keyed by sorID with the current epoch milliseconds as value, so adding the same
     * investigation again only refreshes its time.
     */
    public void addDownloadedInvestigation(Context context, Investigation investigation) {
        SharedPreferences sharedPreferences = getDownloadedInvestigationsSharedPreferences(context);
        sharedPreferences.edit().putLong(investigation.getSorID(), new Date().getTime()).apply();
    }

    public void removeDownloadedInvestigation(Context context, Investigation investigation) {
        SharedPreferences sharedPreferences = getDownloadedInvestigationsSharedPreferences(context);
        sharedPreferences.edit().remove(investigation.getSorID()).apply();
    }

    /**
     * Keys come from a map, so the order of the returned IDs is not specified.
     */
    public List<String> getAllDownloadedInvestigationIDs(Context context) {
        List<String> sorIDList = new ArrayList<>();
        Map<String, Long> sorIDAndDateMap = getAllDownloadedInvestigationIDsAndDates(context);
        for (Map.Entry<String, Long> entry : sorIDAndDateMap.entrySet()) {
            sorIDList.add(entry.getKey());
        }
        return sorIDList;
    }

    /**
     * Returns the file's whole contents; each value is the time stored by
     * addDownloadedInvestigation.
     */
    public Map<String, Long> getAllDownloadedInvestigationIDsAndDates(Context context) {
        SharedPreferences sharedPreferences = getDownloadedInvestigationsSharedPreferences(context);
        return (Map<String, Long>) sharedPreferences.getAll();
    }

    /**
     * The file name is the current username followed by "downloadedInvestigations", for example
     * "user1downloadedInvestigations", so each user has a separate list.
     */
    private SharedPreferences getDownloadedInvestigationsSharedPreferences(Context context) {
        return context.getSharedPreferences(getUsername() + DOWNLOADED_INVESTIGATIONS,
                Context.MODE_PRIVATE);
    }

    /**
     * Adds the ID to the new-investigation set and writes the whole set back; adding an ID already
     * present leaves it unchanged.
     */
    public void markInvestigationAsNew(String sorID) {
        Set<String> newInvestigationIDs = getNewInvestigationIDs();
        newInvestigationIDs.add(sorID);
        updateNewIDs(NEW_INVESTIGATIONS, newInvestigationIDs);
    }

    public void markInvestigationAsOld(String sorID) {
        Set<String> newInvestigationIDs = getNewInvestigationIDs();
        newInvestigationIDs.remove(sorID);
        updateNewIDs(NEW_INVESTIGATIONS, newInvestigationIDs);
    }

    /**
     * In local-data mode the new markers are kept rather than cleared.
     */
    public void clearNewInvestigationIDs() {
        if(!BootstrapProperties.getInstance().useLocalData()) {
            sharedPreferences.edit().putStringSet(NEW_INVESTIGATIONS, new HashSet<String>()).apply();
        }
    }

    public void markCaseAsNew(String sorID) {
        Set<String> newCaseIDs = getNewCaseIDs();
        newCaseIDs.add(sorID);
        updateNewIDs(NEW_CASES, newCaseIDs);
    }

    /**
     * The broadcast is sent only when the ID was in the set, so marking an already old case as old
     * sends nothing.
     */
    public void markCaseAsOld(String sorID) {
        Set<String> newCaseIDs = getNewCaseIDs();
        boolean removed = newCaseIDs.remove(sorID);
        if (removed) {
            updateNewIDs(NEW_CASES, newCaseIDs);
            // Listeners registered for the "caseUpdated" action receive the case ID under the
            // "caseID" extra.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent
                  ("caseUpdated").putExtra("caseID", sorID));
        }
    }

    /**
     * Same as clearNewInvestigationIDs: skipped when local data is in use.
     */
    public void clearNewCaseIDs() {
        if(!BootstrapProperties.getInstance().useLocalData()) {
            sharedPreferences.edit().putStringSet(NEW_CASES, new HashSet<String>()).apply();
        }
    }

    /**
     * Returns an empty set when no new case IDs are stored.
     */
    public Set<String> getNewCaseIDs() {
        return sharedPreferences.getStringSet(NEW_CASES, new HashSet<String>());
    }

    /**
     * Stages the value in the caller's editor; getMaxDownloads falls back to 2.
     */
    public void setMaxDownloads(int maxDownloads, SharedPreferences.Editor editor) {
        editor.putInt(MAX_DOWNLOADS, maxDownloads);
    }

    public int getMaxDownloads() {
        return sharedPreferences.getInt(MAX_DOWNLOADS, DEFAULT_MAX_DOWNLOADS);
    }

    /**
     * True only when max days is 0; with the default of 3 this is false.
     */
    public boolean isUnlimitedDaysDownloadEnabled() {
        return getMaxDaysDownload() == UNLIMITED_DAYS_DOWNLOAD;
    }

    public void setMaxDownloadDays(int maxDays, SharedPreferences.Editor editor) {
        editor.putInt(MAX_DOWNLOAD_DAYS, maxDays);
    }

    public int getMaxDaysDownload() {
        return sharedPreferences.getInt(MAX_DOWNLOAD_DAYS, DEFAULT_MAX_DAYS_DOWNLOAD);
    }

    /**
     * Downloads are disabled only when max downloads is 0; the default of 2 keeps them enabled.
     */
    public boolean isDownloadEnabled() {
        return getMaxDownloads() != DISABLE_DOWNLOADS;
    }

    public Set<String> getNewInvestigationIDs() {
        return sharedPreferences.getStringSet(NEW_INVESTIGATIONS, new HashSet<String>());
    }

    /**
     * Shared writer for the new case and new investigation sets, chosen by key.
     */
    private void updateNewIDs(String key, Set<String> value) {
        sharedPreferences.edit().putStringSet(key, value).apply();
    }

    /**
     * Intake markers work like the case markers but live under their own key and send no
     * broadcast.
     */
    public void markIntakeAsNew(String intakeID) {
        Set<String> newIntakeIDs = getNewIntakeIDs();
        newIntakeIDs.add(intakeID);
        updateNewIntakes(newIntakeIDs);
    }

    public void markIntakeAsOld(String intakeID) {
        Set<String> newIntakeIDs = getNewIntakeIDs();
        newIntakeIDs.remove(intakeID);
        updateNewIntakes(newIntakeIDs);
    }

    /**
     * Skipped in local-data mode, as for cases and investigations.
     */
    public void clearNewIntakeIDs() {
        if(!BootstrapProperties.getInstance().useLocalData()) {
            sharedPreferences.edit().putStringSet(NEW_INTAKES, new HashSet<String>()).apply();
        }
    }

    public Set<String> getNewIntakeIDs() {
        return sharedPreferences.getStringSet(NEW_INTAKES, new HashSet<String>());
    }

    private void updateNewIntakes(Set<String> value) {
        sharedPreferences.edit().putStringSet(NEW_INTAKES, value).apply();
    }

    public void setInvestigationListLoaded(boolean investigationListLoaded) {
        getSharedPreferences().edit().putBoolean(INVESTIGATION_LIST_LOADED,
                investigationListLoaded).apply();
    }

    public boolean isInvestigationListLoaded() {
        return getSharedPreferences().getBoolean(INVESTIGATION_LIST_LOADED,
                false);
    }

    /**
     * The date must not be null; its epoch milliseconds are stored.
     */
    public void setInvestigationDownloadTime(Date investigationDownloadTime) {
        getSharedPreferences().edit().putLong(INVESTIGATION_LIST_DOWNLOAD_TIME,
                investigationDownloadTime.getTime()).apply();
    }

    /**
     * A stored 0 is treated as unset and returns null, so the epoch itself cannot be stored as a
     * real time.
     */
    public Date getInvestigationDownloadTime() {
        long dateTimeInMillis = getSharedPreferences().getLong(INVESTIGATION_LIST_DOWNLOAD_TIME,
                0);
        return (dateTimeInMillis != 0) ? new Date(dateTimeInMillis) : null;
    }

    /**
     * Empties the current user's downloaded-investigations file.
     */
    public void clearDownloadedInvestigations(Context context) {
        getDownloadedInvestigationsSharedPreferences(context).edit().clear().apply();
    }

    /**
     * Same scheme as downloaded investigations: key is the case SORID and value is the current
     * epoch milliseconds.
     */
    public void addDownloadedCase(Context context, Case casey) {
        SharedPreferences sharedPreferences = getDownloadedCasesSharedPreferences(context);
        sharedPreferences.edit().putLong(casey.getSORID(), new Date().getTime()).apply();
    }

    public void removeDownloadedCase(Context context, Case casey) {
        SharedPreferences sharedPreferences = getDownloadedCasesSharedPreferences(context);
        sharedPreferences.edit().remove(casey.getSORID()).apply();
    }

    public List<String> getAllDownloadedCaseIDs(Context context) {
        List<String> sorIDList = new ArrayList<>();
        Map<String, Long> sorIDAndDateMap = getAllDownloadedCaseIDsAndDates(context);
        for (Map.Entry<String, Long> entry : sorIDAndDateMap.entrySet()) {
            sorIDList.add(entry.getKey());
        }
        return sorIDList;
    }

    /**
     * Returns every entry of the current user's downloaded-cases file.
     */
    public Map<String, Long> getAllDownloadedCaseIDsAndDates(Context context) {
        SharedPreferences sharedPreferences = getDownloadedCasesSharedPreferences(context);
        return (Map<String, Long>) sharedPreferences.getAll();
    }

    /**
     * File name is the username followed by "downloadedCases", for example "user1downloadedCases".
     */
    private SharedPreferences getDownloadedCasesSharedPreferences(Context context) {
        return context.getSharedPreferences(getUsername() + DOWNLOADED_CASES,
                Context.MODE_PRIVATE);
    }

    /**
     * Empties the current user's downloaded-cases file.
     */
    public void clearDownloadedCases(Context context) {
        getDownloadedCasesSharedPreferences(context).edit().clear().apply();
    }

    /**
     * Expects the reader at the start of a form type object and consumes it to the end. The
     * FormType row is looked up or inserted when the "versions" key is reached, so "name",
     * "localeName" and "latestVersionNumber" must come before "versions"; keys that come later are
     * not used for the lookup or the version matching. The final update saves the chosen latest
     * version.
     */
    public FormType parseFormTypeAndVersions(JsonReader reader)
            throws SQLException, IOException {
        reader.beginObject();
        FormType formType = null;
        String formTypeName = null, formTypeLocaleName = null;
        // Stays 0 when the key is absent, so no version is then picked as latest unless one has
        // number 0.
        int latestVersionNumber = 0;

        FormTypeDao formTypeDAO = FormTypeDao.getInstance();
        while (reader.hasNext()) {
            String currentName = reader.nextName();
            switch (currentName) {
                case "name":
                    formTypeName = reader.nextString();
                    break;
                case "localeName":
                    formTypeLocaleName = reader.nextString();
                    break;
                case "latestVersionNumber":
                    latestVersionNumber = reader.nextInt();
                    break;
                case "versions":
                    boolean updating = false;
                    if (!StringUtil.isNullOrEmpty(formTypeName)) {
                        // Looked up only when a name is present; with no name a new row is always
                        // created.
                        formType = formTypeDAO.readAtMostOneByType(formTypeName);
                    }
                    updating = formType != null;
                    if(!updating) {
                        formType = new FormType();
                    }
                    //Update values
                    formType.setName(formTypeName);
                    formType.setLocaleName(formTypeLocaleName);
                    if(!updating) {
                        // Inserted before its versions are parsed, so the row exists when each
                        // version row is written against it.
                        formTypeDAO.insert(formType);
                    }
                    String formsDirPath = getFileCacheUtil().getFormsPath();
                    FormTypeVersion formTypeVersion = null;
                    //Parse contents of versions
                    reader.beginArray();
                    // Each call returns either the version whose number equals latestVersionNumber
                    // or the value passed in. Example: latest 3 and versions 1, 2, 3 give null,
                    // null, then version 3. If no version matches, the latest version is set to
                    // null.
                    while (reader.hasNext()) {
                        formTypeVersion =
                                parseFormTypeVersion(latestVersionNumber, formType,
                                        formTypeVersion, formsDirPath,
                                        reader);
                    }
                    reader.endArray();
                    //Set the form version
                    formType.setLatestVersion(formTypeVersion);
                    break;
                default:
                    // Unknown keys are skipped so new server fields do not break parsing.
                    reader.skipValue();
            }
        }
        // Saves the name, locale name and latest version onto the form type row.
        formTypeDAO.update(formType);
        reader.endObject();
        return formType;
    }

    /**
     * Reads one version object, writes it through createFormTypeVersion and returns this version
     * when its number matches latestVersionNumber, otherwise the earlier match passed in.
     */
    private FormTypeVersion parseFormTypeVersion(int latestVersionNumber, FormType formType,
                                      FormTypeVersion latestFormTypeVersion,
                                      String formsDirPath,
                                      JsonReader reader) throws SQLException, IOException {
        reader.beginObject();
        FormTypeVersionDao formTypeVersionDAO = FormTypeVersionDao.getInstance();
        // Stays -1 when the object has no "formTypeVersionNumber".
        int formTypeVersionNumber = -1;
        String formTypeData = null;
        boolean pdfFormAvailable = false;
        List<JSONFormTypeBinary> formBinaries = null;
        String formDefinitionReference = null;
        while (reader.hasNext()) {
            String currentVersion = reader.nextName();
            switch (currentVersion) {
                case "formTypeVersionNumber":
                    formTypeVersionNumber = reader.nextInt();
                    break;
                case "formTypeData":
                    formTypeData = reader.nextString();
                    break;
                case "pdfFormAvailable":
                    pdfFormAvailable = reader.nextBoolean();
                    break;
                // Gson reads the whole binaries array straight from the stream, leaving the reader
                // after the array.
                case "formBinaries":
                    Type formTypeBinaryListType =
                            new TypeToken<List<JSONFormTypeBinary>>() {}.getType();
                    Gson gson = new Gson();
                    formBinaries = gson.fromJson(reader, formTypeBinaryListType);
                    break;
                case "formDefinitionReference":
                    formDefinitionReference = reader.nextString();
                    break;
                default:
                    reader.skipValue();
            }
        }

        // Passes true so the form definition is parsed on the form loader thread instead of the
        // parsing thread.
        FormTypeVersion formTypeVersion =
                createFormTypeVersion(formType, formTypeVersionNumber, pdfFormAvailable,
                        formsDirPath, formTypeVersionDAO, formTypeData, formBinaries,
                        formDefinitionReference, true);

        if(formTypeVersion.getFormTypeVersionNumber() == latestVersionNumber) {
            latestFormTypeVersion = formTypeVersion;
        }
        reader.endObject();
        return latestFormTypeVersion;
    }

    /**
     * Inserts or updates the version row for this form type and number. When Base64 form data is
     * given it replaces the XML at formsDir/name_version.xml and parses a copy in the forms temp
     * folder. With no data, any existing file is left as it is but its path is still recorded.
     * Decoding malformed Base64 throws IllegalArgumentException.
     */
    public FormTypeVersion createFormTypeVersion(FormType formType,
                                                 int formTypeVersionNumber,
                                                 boolean pdfFormAvailable,
                                                 String formsDirPath,
                                                 FormTypeVersionDao formTypeVersionDAO,
                                                 String formTypeData,
                                                 List<JSONFormTypeBinary> formBinaries,
                                                 String formDefinitionReference,
                                                 boolean asyncFormDefinitionLoad)
            throws SQLException {
        FormTypeVersion formTypeVersion =
                formTypeVersionDAO.readAtMostOneByFormTypeAndVersionNumber(formType,
                        formTypeVersionNumber);
        boolean insert = false;
        if(formTypeVersion == null) {
            insert = true;
        }
        if(insert) {
            formTypeVersion = new FormTypeVersion();
        }
        formTypeVersion.setFormTypeVersionNumber(formTypeVersionNumber);
        formTypeVersion.setPdfFormAvailable(pdfFormAvailable);
        formTypeVersion.setDefinitionReference(formDefinitionReference);
        formTypeVersion.setFormType(formType);

        // Example: form type "Intake", version 2 and forms folder "/forms" give
        // "/forms/Intake_2.xml".
        String filename = formType.getName() + "_" +
                formTypeVersion.getFormTypeVersionNumber();
        String formTypePath = formsDirPath + File.separator + filename + ".xml";
        File formTypeFile = new File(formTypePath);
        File formsTmpFile = FormFileFactory.getFormsTmpDir(formsDirPath);
        // Creates the temp folder before the check so its canonical path can be resolved.
        formsTmpFile.mkdirs();
        formsTmpFile = new File(formsTmpFile, filename + ".xml");
        try {
            // Rejects a form type name that resolves outside the forms or temp folder, for example
            // one containing "../". The IOException is rethrown unchecked, so callers see a
            // RuntimeException.
            if (!isInsideFolder(new File(formsDirPath), formTypeFile)
                    || !isInsideFolder(formsTmpFile.getParentFile(), formsTmpFile)) {
                throw new IOException("Form type file name is outside the forms folder: "
                        + filename);
            }
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
        byte[] bytes = null;
        if (formTypeData != null && !formTypeData.isEmpty()) {
            bytes = Base64.decode(formTypeData.getBytes(), Base64.DEFAULT);

            // The old file is deleted before the new bytes are written.
            if (formTypeFile.exists()) {
                formTypeFile.delete();
            }

            FileOutputStream fileOS;
            try {
                // A failed write is rethrown as a RuntimeException, ending the import of this
                // version.
                fileOS = new FileOutputStream(formTypeFile);
                fileOS.write(bytes);
                fileOS.close();
            } catch (IOException ioe) {
                throw new RuntimeException(ioe);
            }
        }

        // Binaries go to the defaults folder or the media folder next to the form file, depending
        // on their type; other types are ignored.
        if(formBinaries != null && formBinaries.size() > 0) {
            String defaultBinaryFilesPath =
                    FormFileFactory.getFormDefaultsDir(formTypeFile).getPath();
            String mediaFilesPath = FormFileFactory.getFormMediaDir(formTypeFile).getPath();
            for(JSONFormTypeBinary jsonFormTypeBinary : formBinaries) {
                byte[] binaryBytes = Base64.decode(jsonFormTypeBinary.getData().getBytes(),
                        Base64.DEFAULT);
                String binaryFileName = jsonFormTypeBinary.getFileName();
                JSONFormTypeBinary.JSONFormTypeBinaryType type = jsonFormTypeBinary.getType();

                //Put file in the appropriate location
                if(type.equals(JSONFormTypeBinary.JSONFormTypeBinaryType.DEFAULT_IMAGE)) {
                   saveFormBinary(defaultBinaryFilesPath, binaryBytes, binaryFileName);
                } else if (type.equals(JSONFormTypeBinary.JSONFormTypeBinaryType.MEDIA)) {
                    saveFormBinary(mediaFilesPath, binaryBytes, binaryFileName);
                }
            }
            try {
                // Failures here are logged and do not stop the version row from being saved.
                FormLoader.saveDefaultBinaryMap(defaultBinaryFilesPath, formTypeData);
            } catch (ParserConfigurationException |
                    SAXException | IOException | XPathExpressionException e) {
                LogUtil.error(this.getClass().getSimpleName(),
                        "Failed to load default form binary list.", e);
            }
        }

        //Set the formTypeDataPath field
        formTypeVersion.setFormTypePath(formTypePath);
        // The row is inserted only when the lookup found none; otherwise the existing row is
        // updated with the new values.
        if(insert) {
            formTypeVersionDAO.insert(formTypeVersion);
        } else {
            formTypeVersionDAO.update(formTypeVersion);
        }

        // bytes is set only when form data was given, so without data the definition is not
        // reparsed.
        if(bytes != null) {
            saveFormDefinition(new String(bytes), formsTmpFile, asyncFormDefinitionLoad);
        }

        return formTypeVersion;
    }

    /**
     * Parses the XML, writes it to the temp file through the FormTransformerFactory transformer,
     * and then calls FormLoaderTask.getFormDef on that file. Parse or write errors are logged and
     * getFormDef still runs. In async mode this method returns before any of this is done.
     */
    public void saveFormDefinition(String formData, File tempFormsFile,
                                   boolean asyncFormDefinitionLoad) {
        Runnable r = () -> {
            tempFormsFile.getParentFile().mkdirs();
            String formPath = tempFormsFile.getPath();
            String formXML = formData;
            // A null definition becomes an empty string, which fails to parse and is logged.
            if (formXML == null) {
                formXML = "";
            }
            try {
                Document xmlDoc = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder().parse(new InputSource(
                                new StringReader(formXML)));
                Transformer transformer = FormTransformerFactory.createTransformer();
                DOMSource domSource = new DOMSource(xmlDoc);
                StreamResult result = new StreamResult(new FileOutputStream(formPath));
                transformer.transform(domSource, result);
            } catch (IOException | TransformerException | SAXException
                    | ParserConfigurationException e) {
                LogUtil.error(this.getClass().getSimpleName(), e);
            }
            FormLoaderTask.getFormDef(formPath, tempFormsFile);
        };
        // Async work is handed to DMExecutors.formLoaderThread; otherwise it runs on the calling
        // thread.
        if(asyncFormDefinitionLoad) {
            DMExecutors.formLoaderThread(r);
        } else {
            r.run();
        }
    }

    /**
     * Creates the folder, and a .nomedia file in it, only when the folder does not yet exist, then
     * replaces the binary file with the given bytes. Any failure is rethrown as a
     * RuntimeException.
     */
    private void saveFormBinary(String binaryFilesFolder,
                                byte[] binaryBytes, String binaryFilename) {
        File binaryFolder = new File(binaryFilesFolder);
        if(!binaryFolder.exists()) {
            binaryFolder.mkdirs();
            try {
                getFileCacheUtil().createNoMediaFile(binaryFolder);
            } catch (IOException ioException) {
                throw new RuntimeException("Failed to create .nomedia file", ioException);
            }
        }
        String binaryFilePath = binaryFilesFolder + File.separator + binaryFilename;
        File binaryFile = new File(binaryFilePath);
        try {
            // Same containment check as for form files: a name that resolves outside the folder is
            // refused.
            if (!isInsideFolder(binaryFolder, binaryFile)) {
                throw new IOException("Form binary file name is outside its folder: "
                        + binaryFilename);
            }
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
        if(binaryFile.exists()) {
            binaryFile.delete();
        }
        FileOutputStream fileOS;
        try {
            fileOS = new FileOutputStream(binaryFile);
            fileOS.write(binaryBytes);
            fileOS.close();
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. A separator is added to
     * the folder path so a sibling folder with a longer name does not match: folder "/a/forms" and
     * file "/a/forms2/x" test "/a/forms2/x" against "/a/forms/" and give false. A file equal to
     * the folder also gives false.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(folderPath.endsWith(File.separator)
                ? folderPath : folderPath + File.separator);
    }

    /**
     * Builds a new helper on each call; nothing is cached.
     */
    public  BaseFileCacheUtil getFileCacheUtil() {
        return new BaseFileCacheUtil(context);
    }

    /**
     * Inserts a blank, inactive category first so the assessment types parsed inside can refer to
     * a stored row, then updates it with the parsed fields. Unlike parseFormCategory there is no
     * lookup by name, so each call adds a new category.
     */
    protected void parseAssessmentCategory(JsonReader reader) throws SQLException, IOException {
        reader.beginObject();
        AssessmentTypeCategory assessmentTypeCategory = new AssessmentTypeCategory();
        assessmentTypeCategory.setLocaleName("");
        assessmentTypeCategory.setName("");
        assessmentTypeCategory.setActive(false);
        AssessmentTypeCategoryDao assessmentTypeCategoryDao = AssessmentTypeCategoryDao
                .getInstance();
        assessmentTypeCategoryDao.insert(assessmentTypeCategory);
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "name":
                    assessmentTypeCategory.setName(reader.nextString());
                    break;
                case "localeName":
                    assessmentTypeCategory.setLocaleName(reader.nextString());
                    break;
                case "active":
                    assessmentTypeCategory.setActive(reader.nextBoolean());
                    break;
                case "assessmentTypes":
                    reader.beginArray();
                    while (reader.hasNext()) {
                        parseAssessmentTypeConfiguration(reader, assessmentTypeCategory);
                    }
                    reader.endArray();
                    break;
                default:
                    reader.skipValue();
            }
        }
        // Writes the name, locale name and active flag read after the initial insert.
        assessmentTypeCategoryDao.update(assessmentTypeCategory);
        reader.endObject();
    }

    /**
     * Always inserts a new AssessmentType after its object is fully read; it starts inactive and
     * is linked to the given category. Any nested form type is parsed and stored as soon as its
     * key is met.
     */
    protected void parseAssessmentTypeConfiguration(JsonReader reader,
                                                    AssessmentTypeCategory assessmentTypeCategory)
            throws SQLException, IOException {
        reader.beginObject();
        Gson gson = new Gson();
        AssessmentType assessmentType = new AssessmentType();
        assessmentType.setActive(false);
        assessmentType.setAssessmentTypeCategory(assessmentTypeCategory);
        AssessmentTypeDao assessmentTypeDao = AssessmentTypeDao.getInstance();
        while (reader.hasNext()) {
            JsonToken token = reader.peek();
            if(token.name().equals(JsonToken.BEGIN_OBJECT.name()))
                reader.beginObject();
            String name = reader.nextName();
            switch (name) {
                case "name":
                    assessmentType.setName(reader.nextString());
                    break;
                case "localeName":
                    assessmentType.setLocaleName(reader.nextString());
                    break;
                case "tags":
                    String[] tagList = gson.fromJson(reader, String[].class);
                    assessmentType.setTags(tagList);
                    break;
                case "active":
                    assessmentType.setActive(reader.nextBoolean());
                    break;
                case "prePopulate":
                    assessmentType.setPrePopulate(reader.nextBoolean());
                    break;
                case "copyEnabled":
                    assessmentType.setCopyEnabled(reader.nextBoolean());
                    break;
                case "latestVersionNumber":
                    // The value is read and discarded; the latest version comes from the nested
                    // form type instead.
                    reader.nextInt();
                    break;
                case "onlineCompletion":
                    assessmentType.setOnlineCompletion(reader.nextBoolean());
                    break;
                case "formType":
                    FormType formType = parseFormTypeAndVersions(reader);
                    assessmentType.setFormType(formType);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        assessmentTypeDao.insert(assessmentType);
    }

    /**
     * Collects every field first and writes after the object closes, so key order does not matter
     * here. The row is matched by name and updated, or inserted when no name or no match is found.
     * A missing "type" is stored as "FORM".
     */
    private void parseCaseFormTypeConfiguration(JsonReader reader,
                                                CaseFormTypeCategory caseFormTypeCategory)
            throws SQLException, IOException {
        reader.beginObject();
        CaseFormType caseFormType = null;
        Gson gson = new Gson();
        FormType formType = null;
        String type = null, documentUploadsScreenID = null, loadingScreenText = null;
        boolean displayUploadButton = false, active = false, getDataOnResume = false;
        boolean copyEnabled = false, prePopulate = false, onlineCompletion = false;
        String name = null, submittedText = null, completedText = null, formDescription = null,
                localeName = null;
        String[] tags = null;
        CaseFormTypeDao caseFormTypeDAO = CaseFormTypeDao.getInstance();
        while (reader.hasNext()) {
            JsonToken token = reader.peek();
            if(token.name().equals(JsonToken.BEGIN_OBJECT.name()))
                reader.beginObject();
            String fieldName = reader.nextName();
            switch (fieldName) {
                case "name":
                    name = reader.nextString();
                    break;
                case "localeName":
                    localeName = reader.nextString();
                    break;
                case "type":
                    type = reader.nextString();
                    break;
                case "getDataOnResume":
                    getDataOnResume = reader.nextBoolean();
                    break;
                case "active":
                    active = reader.nextBoolean();
                    break;
                case "prePopulate":
                    prePopulate = reader.nextBoolean();
                    break;
                case "copyEnabled":
                    copyEnabled = reader.nextBoolean();
                    break;
                case "displayUploadButton":
                    displayUploadButton = reader.nextBoolean();
                    break;
                case "documentUploadScreen":
                    documentUploadsScreenID = reader.nextString();
                    break;
                case "submittedText":
                    submittedText = reader.nextString();
                    break;
                case "completedText":
                    completedText = reader.nextString();
                    break;
                case "loadingText":
                    loadingScreenText = reader.nextString();
                    break;
                case "tags":
                    String[] tagList = gson.fromJson(reader, String[].class);
                    tags = tagList;
                    break;
                case "helpText":
                    formDescription = reader.nextString();
                    break;
                case "formType":
                    // The nested form type is stored right away by parseFormTypeAndVersions,
                    // before this case form type is saved.
                    formType = parseFormTypeAndVersions(reader);
                    break;
                case "latestVersionNumber":
                    reader.nextInt();
                    break;
                case "onlineCompletion":
                    onlineCompletion = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        if (!StringUtil.isNullOrEmpty(name)) {
            caseFormType = caseFormTypeDAO.readAtMostOneByName(name);
        }

        boolean insert = false;
        if(caseFormType == null) {
            insert = true;
        }
        if(insert) {
            caseFormType = new CaseFormType();
        }
        caseFormType.setName(name);
        caseFormType.setLocaleName(localeName);
        caseFormType.setActive(active);
        caseFormType.setCopyEnabled(copyEnabled);
        caseFormType.setShowUploadDocumentsButton(displayUploadButton);
        caseFormType.setSubmittedText(submittedText);
        caseFormType.setCompletedText(completedText);
        caseFormType.setTags(tags);
        caseFormType.setFormDescription(formDescription);
        caseFormType.setFormType(formType);
        caseFormType.setPrePopulate(prePopulate);
        caseFormType.setGetDataOnResume(getDataOnResume);
        caseFormType.setCaseFormTypeCategory(caseFormTypeCategory);
        caseFormType.setType((type == null) ? "FORM" : type);
        caseFormType.setDocumentUploadsScreenID(documentUploadsScreenID);
        caseFormType.setLoadingMessage(loadingScreenText);
        caseFormType.setOnlineCompletion(onlineCompletion);
        if(insert) {
            caseFormTypeDAO.insert(caseFormType);
        } else {
            caseFormTypeDAO.update(caseFormType);
        }
    }

    /**
     * The category is looked up by name and inserted or reused when "caseFormTypes" is reached, so
     * "name", "localeName" and "active" must come before that key to take effect. Each form type
     * in the array is then saved against this category, and the closing update writes the fields.
     */
    public void parseFormCategory(JsonReader reader) throws IOException, SQLException {
        reader.beginObject();
        CaseFormTypeCategory caseFormTypeCategory = null;
        String name = null, localeName = null;
        boolean active = false;
        CaseFormTypeCategoryDao caseFormTypeCategoryDao = CaseFormTypeCategoryDao.getInstance();
        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            switch (fieldName) {
                case "name":
                    name = reader.nextString();
                    break;
                case "localeName":
                    localeName = reader.nextString();
                    break;
                case "active":
                    active = reader.nextBoolean();
                    break;
                case "caseFormTypes":
                    reader.beginArray();
                    caseFormTypeCategory = caseFormTypeCategoryDao.readAtMostOneByName(name);
                    boolean insert = false;
                    if(caseFormTypeCategory == null) {
                        insert = true;
                    }
                    if(insert) {
                        caseFormTypeCategory = new CaseFormTypeCategory();
                    }
                    caseFormTypeCategory.setName(name);
                    caseFormTypeCategory.setLocaleName(localeName);
                    caseFormTypeCategory.setActive(active);
                    // Inserted before its form types are parsed so each can refer to a stored
                    // category.
                    if(insert) {
                        caseFormTypeCategoryDao.insert(caseFormTypeCategory);
                    }
                    while (reader.hasNext()) {
                        parseCaseFormTypeConfiguration(reader, caseFormTypeCategory);
                    }
                    reader.endArray();
                    break;
                default:
                    reader.skipValue();
            }
        }
        caseFormTypeCategoryDao.update(caseFormTypeCategory);
        reader.endObject();
    }

    /**
     * Parses and saves the code lookups.
     */
    protected void saveCodeLookupsConfig(List<JSONCodeLookup> codeLookups) {
        // Each value becomes a one-entry map from its code to an entry holding the value and
        // read-only flag; the code is not set on the entry itself. Two lookups with the same name
        // leave only the later one in the map. A null or empty list adds nothing.
        if (codeLookups != null && codeLookups.size() > 0) {
            HashMap<String, List<HashMap<String, CodeLookupEntry>>>
                    codeLookupsMap = new HashMap<>();
            for (JSONCodeLookup codeLookup : codeLookups) {
                String name = codeLookup.getName();
                List<JSONCodeLookupValue> values = codeLookup.getValues();
                List<HashMap<String, CodeLookupEntry>> codeLookupValues = new ArrayList<>();
                for (JSONCodeLookupValue value : values) {
                    HashMap<String, CodeLookupEntry> codeLookupValue =
                            new HashMap<>();

                    CodeLookupEntry codeLookupEntry = new CodeLookupEntry();
                    codeLookupEntry.setValue(value.getValue());
                    codeLookupEntry.setReadOnly(value.isReadOnly());
                    codeLookupValue.put(value.getCode(), codeLookupEntry);
                    codeLookupValues.add(codeLookupValue);
                }
                codeLookupsMap.put(name, codeLookupValues);
            }

            for (HashMap.Entry<String, List<HashMap<String, CodeLookupEntry>>> e :
                    codeLookupsMap.entrySet()) {
                // Uses the two-argument add, while saveCodeLookups passes an initial-load flag.
                CodeLookupCollection.getInstance().add(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Builds one SavedPerson from each entry in the current user's person file and adds its
     * date-added value when the date file has one. The values are read as strings, as
     * addTemporaryPerson writes them. The result is ordered by PersonUtil.sortPersons.
     */
    public List<SavedPerson> listAllTemporaryPersonsForCurrentUser(Context context) {
        SharedPreferences tempSharedPreferences = getPersonSharedPreferences(context);
        SharedPreferences dateSharedPreferences = getPersonDateAddedSharedPreferences(context);
        Map<String, ?> results = tempSharedPreferences.getAll();
        List<SavedPerson> savedPersonList = new ArrayList<SavedPerson>();
        SavedPerson savedPerson;
        String addSummaryText = getSharedPreferences().getString(ADD_PERSON_SUMMARY, "");
        for (Map.Entry<String, ?> entry : results.entrySet()) {
            savedPerson = SavedPerson.newInstance((String) entry.getValue(), addSummaryText);
            savedPersonList.add(savedPerson);
            String dateAddedPersonKey =  entry.getKey() + PERSON_DATE_SUFFIX;
            if(dateSharedPreferences.contains(dateAddedPersonKey)) {
                savedPerson.setDateAdded(dateSharedPreferences.getString(dateAddedPersonKey, ""));
            }
        }
        return PersonUtil.sortPersons(savedPersonList);
    }

    /**
     * The ID is the investigation's internal ID, "_", the number of people already stored, then
     * StringUtil.randomString(0); for example internal ID "42" with three stored starts "42_3".
     * The serialized person goes to the person file and the creation time in milliseconds to the
     * date file under ID + "_date".
     */
    public void addTemporaryPerson(Context context, JSONObject tempPersonData,
                                   PersonRelatable investigation) {
        //Open preferences file
        SharedPreferences sharedPreferences = getPersonSharedPreferences(context);

        int recCount = sharedPreferences.getAll().size();

        String personID = investigation.getInternalID() + "_" + recCount +
                StringUtil.randomString(0);
        long timeInMillis = new Date().getTime();
        String dateAdded = String.valueOf(timeInMillis);
        String serializedData = SavedPerson.savePerson(personID, investigation,
                dateAdded, tempPersonData);
        String dateAddedPersonKey =  personID + PERSON_DATE_SUFFIX;

        sharedPreferences.edit().putString(personID, serializedData).apply();
        //Insert the date added using similar key appended with suffix
        getPersonDateAddedSharedPreferences(context).edit().putString(dateAddedPersonKey, dateAdded).apply();
    }

    /**
     * Overwrites the stored data for the person's temp ID; the date-added entry is not changed.
     */
    public void updateSavedPerson(Context context, SavedPerson savedPerson) {
        //Open preferences file
        SharedPreferences sharedPreferences = getPersonSharedPreferences(context);

        String personID = savedPerson.getTempID();
        String serializedData = SavedPerson.convertToString(savedPerson);

        sharedPreferences.edit().putString(personID, serializedData).apply();
    }

    /**
     * The date entry is removed only when the person entry exists.
     */
    public void deleteTemporaryPerson(Context context,String personID) {
        //Open preferences file
        SharedPreferences sharedPreferences = getPersonSharedPreferences(context);
        if(sharedPreferences.contains(personID)) {
            sharedPreferences
                    .edit()
                    .remove(personID)
                    .apply();

            String dateAddedPersonKey =  personID + PERSON_DATE_SUFFIX;
            getPersonDateAddedSharedPreferences(context).edit().remove(dateAddedPersonKey).apply();
        }
    }

    /**
     * Returns an empty string when the ID is not stored.
     */
    public String getTempPersonData(Context context, String personID) {
        SharedPreferences sharedPreferences = getPersonSharedPreferences(context);
        return sharedPreferences.getString(personID,"");
    }

    /**
     * File name is "person" followed by the username; the date file uses "personDateAdded"
     * followed by the username.
     */
    private SharedPreferences getPersonSharedPreferences(Context context) {
        String key = "person" + getUsername();
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }
    private SharedPreferences getPersonDateAddedSharedPreferences(Context context) {
        String key = "personDateAdded" +
                getUsername();
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPersistentPreferences() {
        return persistedPreferences;
    }
    /**
     * The device auth key is kept in the persistent file; getAuthKey returns null when absent.
     */
    public void setAuthKey(String authKey) {
        getPersistentPreferences().edit().putString("deviceAuthKey", authKey).apply();
    }
    public String getAuthKey() {
        return getPersistentPreferences().getString("deviceAuthKey", null);
    }
    public String getConfigDateTime() {
        return getSharedPreferences().getString(CONFIG_DATE_TIME, null);
    }
    public void setConfigDateTime(String configDateTime) {
        getSharedPreferences()
                .edit()
                .putString(CONFIG_DATE_TIME, configDateTime)
                .apply();
    }

    /**
     * Storing null removes the key, so getConfigDateTime then returns null.
     */
    public void clearConfigDateTime() {
        getSharedPreferences()
                .edit()
                .putString(CONFIG_DATE_TIME, null)
                .apply();

    }

    public Context getContext() {
        return context;
    }


    public void setLastScreen(String screen) {
        getSharedPreferences()
                .edit()
                .putString(LAST_SCREEN, screen)
                .apply();
    }

    public String getLastScreen() {
        return getSharedPreferences().getString(LAST_SCREEN, null);
    }

    public void setAppStoreUrl(String appStoreUrl) {
        getSharedPreferences()
                .edit()
                .putString(APP_STORE_URL, appStoreUrl)
                .apply();
    }

    public void setAppStoreUrl(String appStoreUrl, SharedPreferences.Editor editor) {
        editor.putString(APP_STORE_URL, appStoreUrl);
    }

    public String getAppStoreUrl() {
        return getSharedPreferences().getString(APP_STORE_URL, null);
    }

    public void setAppExpiry(String appExpiry) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        setAppExpiry(appExpiry, editor);
        editor.apply();
    }

    public void setAppExpiry(String appExpiry, SharedPreferences.Editor editor) {
        editor.putString(APP_EXPIRY, appExpiry);
    }

    public String getAppExpiry() {
        return getSharedPreferences().getString(APP_EXPIRY, null);
    }

    /**
     * Uses commit(), which writes to disk before returning, while the other setters here use
     * apply().
     */
    public void setLoggedIn(boolean isLoggedIn) {
        getSharedPreferences().edit().putBoolean(IS_LOGGED_IN, isLoggedIn).commit();
    }

    public boolean isLoggedIn() {
        return getSharedPreferences().getBoolean(IS_LOGGED_IN, false);
    }

    public String getServerURLOverride() {
        return getSharedPreferences().getString(SERVER_URL_OVERRIDE, "");
    }

    public void setServerUrlOverride(String serverUrlOverride) {
        sharedPreferences
                .edit()
                .putString(SERVER_URL_OVERRIDE, serverUrlOverride)
                .apply();
    }

    public boolean isOfflineMode() {
        return getSharedPreferences().getBoolean(OFFLINE_MODE, false);
    }

    /**
     * apply() updates the in-memory values at once, so the network refresh that follows reads the
     * new mode through these preferences.
     */
    public void setOfflineMode(boolean offlineMode) {
        sharedPreferences
                .edit()
                .putBoolean(OFFLINE_MODE, offlineMode)
                .apply();
        NetworkStateChangeReceiver.refreshNetwork(context);
    }

    public void setPushRegistrationRequired(boolean registrationRequired) {
        getSharedPreferences().edit().putBoolean(PUSH_REGISTRATION_REQUIRED,
                registrationRequired).apply();
    }

    public void setPushRegistrationRequired(boolean registrationRequired,
                                            SharedPreferences.Editor editor) {
        editor.putBoolean(PUSH_REGISTRATION_REQUIRED, registrationRequired);
    }

    public boolean isPushRegistrationRequired() {
        return getSharedPreferences().getBoolean(PUSH_REGISTRATION_REQUIRED, false);
    }

    public int getNewMessageNotificationCount() {
        return getSharedPreferences().getInt(NEW_MESSAGE_NOTIFICATION_COUNT, 0);
    }

    public void setNewMessageNotificationCount(int newCount) {
        getSharedPreferences().edit().putInt(NEW_MESSAGE_NOTIFICATION_COUNT, newCount).apply();
    }

    /**
     * Reads the current count, adds one and stores it; 0 becomes 1 on the first call.
     */
    public void incrementNewMessageNotificationCount() {
        int newCount = getNewMessageNotificationCount() + 1;
        getSharedPreferences().edit().putInt(NEW_MESSAGE_NOTIFICATION_COUNT, newCount).apply();
    }

    /**
     * Loads the stored list, appends the message, and saves the whole list again inside a
     * JSONNotifications wrapper as Gson JSON.
     */
    public void addNewNotificationMessaage(JSONNotificationMessage notification) {
        List<JSONNotificationMessage> notifications = getNewNotificationMessagess();
        notifications.add(notification);
        JSONNotifications obj = new JSONNotifications();
        obj.setNotifications(notifications);
        getSharedPreferences().edit().putString(NEW_MESSAGE_NOTIFICATIONS,
                new Gson().toJson(obj)).apply();
    }

    /**
     * Returns an empty list when nothing is stored; otherwise the list from the stored wrapper.
     */
    public List<JSONNotificationMessage> getNewNotificationMessagess() {
        List<JSONNotificationMessage> notifications;
        String obj = getSharedPreferences().getString(NEW_MESSAGE_NOTIFICATIONS, null);
        if (obj == null) {
            notifications = new ArrayList<>();
        } else {
            notifications = new Gson().fromJson(obj, JSONNotifications.class).getNotifications();
        }
        return notifications;
    }

    /**
     * Removes the stored list, so the next read returns an empty list.
     */
    public void resetNewNotificationMessagess() {
        getSharedPreferences().edit().remove(NEW_MESSAGE_NOTIFICATIONS).apply();
    }

    public boolean isMessagesLoaded() {
        return getSharedPreferences().getBoolean(MESSAGES_LOADED, false);
    }

    public void setMessagesLoaded(boolean messagesLoaded) {
        getSharedPreferences().edit().putBoolean(MESSAGES_LOADED, messagesLoaded).apply();
    }

    public void setLastMessageDateTime(String lastMessageDateTime) {
        getSharedPreferences().edit().putString(LAST_MESSAGE_DATE_TIME,
                lastMessageDateTime).apply();
    }

    public String lastMessageDateTime() {
        return getSharedPreferences().getString(LAST_MESSAGE_DATE_TIME, null);
    }

    /**
     * Does nothing in this class, so calling it stores nothing.
     */
    public void saveConfiguration(final JSONObject response) {
        //Does nothing in this class
    }

    public void setRatingsEnabled(boolean ratingsEnabled) {
        getSharedPreferences().edit().putBoolean(RATINGS_ENABLED, ratingsEnabled).apply();
    }

    public void setRatingsEnabled(boolean ratingsEnabled, SharedPreferences.Editor editor) {
        editor.putBoolean(RATINGS_ENABLED, ratingsEnabled);
    }

    public boolean isRatingsEnabled() {
        return getSharedPreferences().getBoolean(RATINGS_ENABLED, false);
    }

    /**
     * Session rating flag: false until setRatingsDisplayedCurrentSession, and back to false after
     * resetRatingsDisplayedCurrentSession.
     */
    public boolean hasRatingDisplayedCurrentSession() {
        return getSharedPreferences().getBoolean(HAS_RATING_SHOWN_CURRENT_SESSION, false);
    }

    public void setRatingsDisplayedCurrentSession() {
        getSharedPreferences().edit().putBoolean(HAS_RATING_SHOWN_CURRENT_SESSION, true).apply();
    }

    public void resetRatingsDisplayedCurrentSession() {
        getSharedPreferences().edit().putBoolean(HAS_RATING_SHOWN_CURRENT_SESSION, false).apply();
    }

    /**
     * Both download ID lists are always empty in this class.
     */
    public List<String> listCurrentDownloadIDs() {
        return new ArrayList<>();
    }

    public List<String> listDocumentRelatableIDsForInitialDownload() {
        return new ArrayList<>();
    }

    public void updateDownloadedIDs(List<String> downloadDocumentRelatableIDs) {
        //Does nothing in this class
    }

    public void setLastUploadSuccess(boolean isSuccessful) {
        getSharedPreferences().edit().putBoolean(LAST_UPLOAD_SUCCESS, isSuccessful).apply();
    }

    public boolean isLastUploadSuccess() {
        return getSharedPreferences().getBoolean(LAST_UPLOAD_SUCCESS, false);
    }

    /**
     * Always true in this class.
     */
    public boolean isAutoDocumentDownloadSupported() {
        return true;
    }

    public void saveAppMenus(List<JSONMenu> jsonMenus) {
        //Dynamic menus get a drawable looked up by screen ID, with a generic fallback image
        for (JSONMenu jsonMenu : jsonMenus) {
            if(jsonMenu.isDynamic()) {
                // The drawable is looked up by the lowercased screen ID, for example "VISITS"
                // becomes "visits", with R.drawable.menu_dynamic used when none matches. A dynamic
                // menu needs a non-null screen ID.
                jsonMenu.setImageResourceID(DrawableUtil.getDrawableResourceID(getContext(),
                        jsonMenu.getScreenID().toLowerCase(),
                        R.drawable.menu_dynamic));
            }
        }
        setJSONMenuList(MENU_APP, jsonMenus);
    }

    /**
     * Keys for the JSON menu lists stored by setJSONMenuList.
     */
    private static final String MENU_APP = "appMenu";
    private static final String MENU_CLIENT = "clientMenu";
    private static final String MENU_CLIENT_FILTER = "clientFiltersMenu";
    private static final String MENU_EMERGENCY = "EMERGENCY";

    /**
     * Client details are shown first only when the first menu item's ID is exactly "DETAILS". Any
     * exception, such as a null item ID, leaves the flag false, and the menus are still saved.
     */
    protected void saveClientMenus(List<JSONMenu> jsonMenus) {
        boolean showClientDetailsFirst = false;
        try {
            if (jsonMenus.size() > 0) {
                String menuItemID = jsonMenus.get(0).getMenuItemID();
                showClientDetailsFirst = menuItemID.equals("DETAILS");
            }
        } catch (Exception e) {
            //do nothing
        }

        getSharedPreferences()
                .edit()
                .putBoolean(SHOW_CLIENT_DETAILS_FIRST, showClientDetailsFirst)
                .apply();

        setJSONMenuList(MENU_CLIENT, jsonMenus);
    }

    protected void saveEmergencyCaseMenus(List<JSONMenu> jsonMenus) {
        setJSONMenuList(MENU_EMERGENCY, jsonMenus);
    }

    public boolean showClientDetailsFirst() {
        return getSharedPreferences().getBoolean(SHOW_CLIENT_DETAILS_FIRST, false);
    }

    protected void saveClientsFilter(List<JSONMenu> jsonMenus) {
        setJSONMenuList(MENU_CLIENT_FILTER, jsonMenus);
    }

    public List<JSONMenu> getAppMenus() {
        return getJSONMenus(MENU_APP, null);
    }

    /**
     * Searches the filtered list from getJSONMenus, so an item hidden by tags or a missing screen
     * is not found; returns the first match or null.
     */
    public JSONMenu getMenuItem(String menuID, String menuItemID) {
        JSONMenu result = null;
        List<JSONMenu> menuItems = getJSONMenus(menuID, null);
        for(JSONMenu menuItem : menuItems) {
            if(menuItem.getMenuItemID().equals(menuItemID)) {
                result = menuItem;
                break;
            }
        }
        return result;
    }

    /**
     * Case reference groups are added to the user's tags when deciding which client menu items to
     * show.
     */
    public List<JSONMenu> getClientMenus(String[] caseReferenceGroups) {
        return getJSONMenus(MENU_CLIENT, caseReferenceGroups);
    }

    public List<JSONMenu> getClientFilterMenus() {
        return getJSONMenus(MENU_CLIENT_FILTER, null);
    }

    public List<JSONMenu> getEmergencyCaseMenus() {
        return getJSONMenus(MENU_EMERGENCY, null);
    }

    /**
     * Replaces any earlier list stored under the same menu type.
     */
    protected void setJSONMenuList(String menuType, List<JSONMenu> jsonMenuList) {
        //Save the menus in the preferences for later reuse
        Gson gson = new Gson();
        String jsonMenuListStr = gson.toJson(jsonMenuList);
        getSharedPreferences().edit().putString(menuType, jsonMenuListStr).apply();
    }

    /**
     * Loads the stored list and filters it in two passes. Dynamic items are kept only when their
     * screen exists in DynamicScreenDao, checked inside a Transaction. Then untagged items are
     * always kept, and tagged items only when one tag equals a user tag or case reference group,
     * ignoring case. Example: item tags ["Admin"] with user tags ["admin"] is kept.
     */
    public List<JSONMenu> getJSONMenus(String menuType, String[] caseRefGroups) {
        // A null groups array is treated as no groups.
        final List<String> caseReferenceGroups =  Arrays.asList((caseRefGroups == null) ? new String[]{} : caseRefGroups);
        String menuListStr = getSharedPreferences().getString(menuType, null);
        Gson gson = new Gson();
        Type type = new TypeToken<List<JSONMenu>>() {}.getType();
        // Gson returns null for a null string, so a menu type never saved yields an empty list.
        List<JSONMenu> menuList = gson.fromJson(menuListStr, type);
        if(menuList == null) {
            return new ArrayList<>();
        }
        //Filter out dynamic menus whose screens are missing
        List<JSONMenu> tmpDynMenuList = new ArrayList<>();
        for(JSONMenu menu : menuList) {
            if(!menu.getMenuItemType().equals("Dynamic")) {
                tmpDynMenuList.add(menu);
            } else {
                final JSONMenu currentMenu = menu;
                if (Transaction.get(new Transaction.Getter<Boolean>() {
                    @Override
                    public Boolean get() throws Exception {
                        boolean isDynamicScreenAvailable =
                                DynamicScreenDao.getInstance()
                                        .isDynamicScreenPresent(
                                                currentMenu.getScreenID());
                        return isDynamicScreenAvailable;
                    }
                })) {
                    //Only add this menu when its screen is available
                    tmpDynMenuList.add(currentMenu);
                }
            }
        }

        List<JSONMenu> filteredList = new ArrayList<>();
        //Compare with tags
        final List<String> tagList = getUserTags();
        // getUserTags returns a new modifiable list on each call, so adding the groups here does
        // not change the stored tags.
        tagList.addAll(caseReferenceGroups);
        for (JSONMenu jsonMenu : tmpDynMenuList) {
            String[] menuTags = jsonMenu.getTags();
            boolean matchFound = false;
            // Items with no tags are shown to every user.
            if (menuTags == null || menuTags.length == 0) {
                matchFound = true;
            } else {
                if (tagList != null && !tagList.isEmpty()) {
                    for (String menuTag : menuTags) {
                        for (String userTag : tagList) {
                            if (userTag.equalsIgnoreCase(menuTag)) {
                                matchFound = true;
                                // The break leaves only the inner loop; the outer loop goes on,
                                // but matchFound is already true.
                                break;
                            }
                        }
                    }
                }
            }
            if (matchFound) {
                filteredList.add(jsonMenu);
            }
        }
        return filteredList;
    }

    /**
     * A null configuration is ignored. Otherwise every screen is inserted through
     * DynamicScreenDao, then the code lookups are saved with isInitialLoad false.
     */
    public void saveDynamicScreenConfig(final JSONDynamicScreensConfig dynamicScreenConfig)
            throws SQLException {
        if (dynamicScreenConfig == null) {
            return;
        }

        List<DynamicScreenData> dataList = dynamicScreenConfig.getScreens();
        for (DynamicScreenData data : dataList) {
            saveDynamicScreen(data);
        }

        HashMap<String, List<JSONCodeLookupValue>> codeLookups =
                dynamicScreenConfig.getCodeLookups();
        saveCodeLookups(codeLookups, false);
    }

    /**
     * Convenience overload that always saves with isInitialLoad false.
     */
    public void saveCodeLookups(HashMap<String, List<JSONCodeLookupValue>> jsonCodeLookups)
            throws SQLException {
        saveCodeLookups(jsonCodeLookups, false);
    }

    /**
     * Each value becomes a one-entry map from its code to an entry holding code, value and
     * read-only flag, grouped by lookup name, then passed to CodeLookupCollection together with
     * isInitialLoad. A null map adds nothing, though the start and end are still logged.
     */
    public void saveCodeLookups(Map<String, List<JSONCodeLookupValue>> jsonCodeLookups,
                                boolean isInitialLoad) throws SQLException {
        LogUtil.debug("LOGIN", "Start saving code lookups.");
        CodeLookupCollection cl = CodeLookupCollection.getInstance();
        if (jsonCodeLookups == null) {
            jsonCodeLookups = new HashMap<>();
        }
        HashMap<String, List<HashMap<String, CodeLookupEntry>>> codeLookups = new HashMap<>();
        for (Map.Entry e : jsonCodeLookups.entrySet()) {
            String clName = (String) e.getKey();
            List<JSONCodeLookupValue> clvList = (List<JSONCodeLookupValue>) e.getValue();
            List<HashMap<String, CodeLookupEntry>> entries = new ArrayList<>();
            for (JSONCodeLookupValue clv : clvList) {
                HashMap<String, CodeLookupEntry> entry = new HashMap<>();
                CodeLookupEntry clEntry = new CodeLookupEntry();
                clEntry.setCode(clv.getCode());
                clEntry.setValue(clv.getValue());
                clEntry.setReadOnly(clv.isReadOnly());
                entry.put(clv.getCode(), clEntry);
                entries.add(entry);
            }
            codeLookups.put(clName, entries);
        }

        for (HashMap.Entry<String, List<HashMap<String, CodeLookupEntry>>> e :
                codeLookups.entrySet()) {
            cl.add(e.getKey(), e.getValue(), isInitialLoad);
        }
        LogUtil.debug("LOGIN", "End saving code lookups.");
    }

    /**
     * Converts the screen data with toDBObject and inserts it.
     */
    private void saveDynamicScreen(final DynamicScreenData dynamicScreen) throws SQLException {
        DynamicScreenDao dynamicScreenDao = DynamicScreenDao.getInstance();
        dynamicScreenDao.insert(dynamicScreen.toDBObject());
    }

    /**
     * The screen ID is used directly as the key in the default file, which is shared with every
     * other setting in this class.
     */
    public void setPreferredFilter(String screenID, String filterID) {
        getSharedPreferences().edit().putString(screenID, filterID).apply();
    }

    public String getPreferredFilter(String screenID) {
        return getSharedPreferences().getString(screenID, null);
    }

    public boolean isNoteDraftEnabled() {
        return getSharedPreferences().getBoolean(NOTE_DRAFT_INDICATOR, false);
    }

    public boolean isDeleteDraftNoteEnabled() {
        return getSharedPreferences().getBoolean(NOTE_DELETE_DRAFT_ENABLED, false);
    }

    public Set<String> getClientRolesFilter() {
        return getSharedPreferences().getStringSet(CLIENT_ROLES_FILTER, new HashSet<>());
    }

    public Set<String> getNotesAboutClientRolesFilter() {
        return getSharedPreferences().getStringSet(NOTE_ABOUT_CLIENT_ROLES_FILTER, new HashSet<>());
    }

    /**
     * Null and empty items are dropped and duplicates collapse. Example: ["a", "", "a", null]
     * gives {"a"}.
     */
    public static Set<String> parseStringSet(String[] stringSet) {
        Set<String> resultSet = new HashSet<>();
        for(String item : stringSet) {
            if(!StringUtil.isNullOrEmpty(item)) {
                resultSet.add(item);
            }
        }
        return resultSet;
    }

    /**
     * Same filtering as the array form, reading items with optString.
     */
    public static Set<String> parseStringSet(JSONArray jsonArray) {
        Set<String> resultSet = new HashSet<>();
        for(int i = 0; i < jsonArray.length(); i++) {
            String item = jsonArray.optString(i);
            if(!StringUtil.isNullOrEmpty(item)) {
                resultSet.add(item);
            }
        }
        return resultSet;
    }

    /**
     * Each map key is set as its note type's reference, then the list replaces the stored note
     * types as Gson JSON.
     */
    protected void addNoteTypes(Map<String, NoteType> noteTypes) {
        List<NoteType> noteTypeList = new ArrayList<>();
        for(Map.Entry<String, NoteType> entry : noteTypes.entrySet()) {
            String reference = entry.getKey();
            NoteType noteType = entry.getValue();
            noteType.setReference(reference);
            noteTypeList.add(noteType);
        }
        String noteTypeListStr = new Gson().toJson(noteTypeList);
        getSharedPreferences().edit().putString(NOTE_TYPES, noteTypeListStr).apply();
    }

    /**
     * Returns the first note type whose reference equals the given one, or null when none does.
     */
    public NoteType readNoteType(String noteTypeReference) {
        List<NoteType> noteTypeList = listNoteTypes();
        if(noteTypeList != null) {
            for(NoteType noteType : noteTypeList) {
                if(noteType.getReference().equals(noteTypeReference)) {
                    return noteType;
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty list when nothing is stored; otherwise the list is sorted with
     * NoteType.NoteTypeComparator on every read.
     */
    public List<NoteType> listNoteTypes() {
        String noteTypeListStr = getSharedPreferences().getString(NOTE_TYPES, null);
        Type type = new TypeToken<List<NoteType>>(){}.getType();
        List<NoteType> noteTypeList = new Gson().fromJson(noteTypeListStr, type);
        if (noteTypeList == null) {
            return new ArrayList<>();
        }
        Collections.sort(noteTypeList, NoteType.NoteTypeComparator);
        return noteTypeList;
    }

    /**
     * Each entry is stored under its own key, unprefixed, in the default file, with one apply per
     * entry; a null map does nothing.
     */
    protected void addCustomText(Map<String, String> customText) {
        if(customText != null) {
            for(Map.Entry<String, String> entry : customText.entrySet()) {
                getSharedPreferences().edit().putString(entry.getKey(), entry.getValue()).apply();
            }
        }
    }

    /**
     * Each group's fields become FormField objects built from field ID, code table, type,
     * multi-select flag and label, then stored as Gson JSON under the group key. Example: group
     * "client" is stored under "customFieldclient".
     */
    protected void addCustomFields(Map<String, Map<String, JSONCustomField>> customFields) {
        if (customFields != null) {
            for (Map.Entry<String, Map<String, JSONCustomField>> entry : customFields.entrySet()) {
                List<FormField> formFields = new ArrayList<>();
                String customFieldGroup = entry.getKey();
                Map<String, JSONCustomField> customFieldEntries = entry.getValue();
                for (Map.Entry<String, JSONCustomField> customFieldEntry :
                        customFieldEntries.entrySet()) {
                    String fieldID = customFieldEntry.getKey();
                    JSONCustomField customField = customFieldEntry.getValue();
                    String codeTableName = customField.getCodeTableName();
                    String fieldType = customField.getFieldType();
                    boolean multiselect = customField.isMultiSelectInd();
                    String label = customField.getLabel();
                    FormField.Builder formFieldBuilder = FormField.builder();
                    formFieldBuilder.withFieldID(fieldID);
                    formFieldBuilder.withCodeTableName(codeTableName);
                    formFieldBuilder.withFieldType(fieldType);
                    formFieldBuilder.withMultiSelectInd(multiselect);
                    formFieldBuilder.withLabel(label);
                    formFields.add(formFieldBuilder.build());
                }

                String formFieldListString = new Gson().toJson(formFields);
                getSharedPreferences().edit().putString(getCustomFieldGroupKey(customFieldGroup),
                        formFieldListString).apply();
            }
        }
    }

    /**
     * Takes the group name without prefix and adds it itself; an unknown group gives an empty
     * list.
     */
    public List<FormField> listCustomFields(String customFieldGroupKey) {
        String formFieldListString = getSharedPreferences().
                getString(getCustomFieldGroupKey(customFieldGroupKey), null);
        Type type = new TypeToken<List<FormField>>(){}.getType();
        List<FormField> formFieldList = new Gson().fromJson(formFieldListString, type);
        if(formFieldList != null) {
            return formFieldList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Prefix shared by addCustomFields and listCustomFields.
     */
    protected String getCustomFieldGroupKey(String key) {
        return "customField" + key;
    }

    public boolean isSearchPersonEnabled() {
        return getSharedPreferences().getBoolean(SEARCH_PERSON_MENU_ENABLED, false);
    }

    public boolean isAddClientWithoutSearchEnabled() {
        return getSharedPreferences().getBoolean(REGISTER_CLIENT_WITHOUT_SEARCH_ENABLED, false);
    }

    /**
     * Adding persons is on by default, while person search and registration without search are
     * off.
     */
    public boolean isAddPersonEnabled() {
        return getSharedPreferences().getBoolean(ADD_PERSON_MENU_ENABLED, true);
    }

    public boolean isFingerprintLoginConfigEnabled() {
        return getPersistentPreferences().getBoolean(FINGERPRINT_LOGIN_CONFIG_ENABLED, false);
    }

    /**
     * Runs on SecurityUtil.securityThread, so the caller does not wait for it. On API 23 and above
     * it stores the device key and then writes "1" when the setting reads as enabled, so an absent
     * setting becomes an explicit "1" while "0" stays "0".
     */
    public void setFingerprintLoginConfig(final boolean enabled) {
        SecurityUtil.securityThread(() -> {
            getPersistentPreferences().edit().
                    putBoolean(FINGERPRINT_LOGIN_CONFIG_ENABLED, enabled).apply();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SecurityUtil.getInstance().storeDeviceKeyForFingerprintAuth();
                if (isFingerprintSettingEnabled()) {
                    enableFingerprintLoginSetting();
                }
            }
        });
    }

    /**
     * Requires the config flag first, then API 23 or above, the USE_FINGERPRINT permission and
     * detected fingerprint hardware; any failed step returns false.
     */
    public boolean isFingerprintAuthSupported() {
        boolean isSupported = isFingerprintLoginConfigEnabled();
        if(!isSupported) {
            return isSupported;
        }
        isSupported = false;
        if(Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context,
                Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            FingerprintManager fm =
                    (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);

            if(fm != null && fm.isHardwareDetected()) {
                isSupported = true;
            }
        }
        return isSupported;
    }

    /**
     * An absent setting reads as "1" and so counts as enabled.
     */
    public boolean isFingerprintSettingEnabled() {
        return "1".equals(getPersistentPreferences().
                        getString(FINGERPRINT_LOGIN_SETTING_KEY, "1"));
    }

    public void disableFingerprintLoginSetting() {
        getPersistentPreferences().edit().putString(FINGERPRINT_LOGIN_SETTING_KEY, "0").apply();
    }

    public void enableFingerprintLoginSetting() {
        getPersistentPreferences().edit().putString(FINGERPRINT_LOGIN_SETTING_KEY, "1").apply();
    }

    public List<JSONMenu> getPersonSearchResultsMenus() {
        return getJSONMenus(PERSON_SEARCH_RESULTS_MENU, null);
    }
    /**
     * Key for the person search results menu list, read through getJSONMenus without case groups.
     */
    protected static final String PERSON_SEARCH_RESULTS_MENU = "personSearchResultsMenu";

    public boolean canShowAddParticipants() {
        return getSharedPreferences().getBoolean(SHOW_ADD_PARTICIPANTS, false);
    }

    public boolean showAddClientRelationship() {
        return getSharedPreferences().getBoolean(ADD_CLIENT_RELATIONSHIP_VISIBLE, false);
    }

    public boolean showReopenCaseMenu() {
        return getSharedPreferences().getBoolean(REOPEN_CASE_MENU_ENABLED, false);
    }

    public boolean showAssignCaseMenu() {
        return getSharedPreferences().getBoolean(ASSIGN_CASE_MENU_ENABLED, false);
    }

    /**
     * Defaults to true, so sync requests run for a new user unless the configuration stores false.
     */
    public boolean newUserExecuteSyncRequests() {
        return getSharedPreferences().getBoolean(NEW_USER_SYNC_REQUESTS, true);
    }

    public boolean isAddressLookupEnabled() {
        return getSharedPreferences().getBoolean(ADDRESS_LOOKUP_ENABLED, true);
    }

    public boolean showExpectationsInVisitsList() {
        return getSharedPreferences().getBoolean(DISPLAY_EXPECTATION_VISITS_LIST, false);
    }

    /**
     * Always true in this class.
     */
    public boolean isMessageMapViewsEnabled() {
        return true;
    }

    public String getRegisterClientCaseReferenceFormat() {
        return getSharedPreferences().getString(REGISTER_CLIENT_CASE_REFERENCE_FORMAT, null);
    }

    public boolean openCaseAfterRegisteringClient() {
        return getSharedPreferences().getBoolean(OPEN_CASE_AFTER_REGISTERING_CLIENT, false);
    }

    /**
     * Reads the "addressLookup" object with Gson and stages its values in the caller's editor; it
     * expects a bounding box object in the JSON. Each coordinate is stored as
     * Double.doubleToLongBits so it reads back exactly. If any of the four coordinates is missing,
     * all four are removed so their getters return null together.
     */
    protected void saveAddressLookup(SharedPreferences.Editor editor, JSONObject jsonConfig)
            throws JSONException {
        if (jsonConfig.has(ADDRESS_LOOKUP)) {
            JSONObject addressLookupJSONObject = jsonConfig.getJSONObject(ADDRESS_LOOKUP);

            Gson gson = new Gson();
            JSONAddressLookup addressLookup =
                    gson.fromJson(addressLookupJSONObject.toString(), JSONAddressLookup.class);
            JSONAddressLookup.JSONBoundingBox boundingBox = addressLookup.getBoundingBox();
            editor.putBoolean(ADDRESS_LOOKUP_ENABLED, addressLookup.isEnabled());
            editor.putInt(ADDRESS_LOOKUP_MAX_PREDICTIONS, addressLookup.getMaxResults());
            editor.putBoolean(ADDRESS_LOOKUP_BOUNDING_BOX_ENABLED, boundingBox.isEnabled());
            Double lowerLeftLatitude = boundingBox.getLowerLeftLatitude();
            Double lowerLeftLongitude = boundingBox.getLowerLeftLongitude();
            Double upperRightLatitude = boundingBox.getUpperRightLatitude();
            Double upperRightLongitude = boundingBox.getUpperRightLongitude();
            if(upperRightLatitude == null || upperRightLongitude == null ||
                    lowerLeftLatitude == null || lowerLeftLongitude == null) {
                //Remove these fields because one element does not have a value
                editor.remove(ADDRESS_LOOKUP_BOUNDING_BOX_LOWER_LEFT_LAT);
                editor.remove(ADDRESS_LOOKUP_BOUNDING_BOX_LOWER_LEFT_LON);
                editor.remove(ADDRESS_LOOKUP_BOUNDING_BOX_UPPER_RIGHT_LAT);
                editor.remove(ADDRESS_LOOKUP_BOUNDING_BOX_UPPER_RIGHT_LON);
            } else {
                //Convert doubles to longs
                editor.putLong(ADDRESS_LOOKUP_BOUNDING_BOX_LOWER_LEFT_LAT,
                        Double.doubleToLongBits(lowerLeftLatitude));
                editor.putLong(ADDRESS_LOOKUP_BOUNDING_BOX_LOWER_LEFT_LON,
                        Double.doubleToLongBits(lowerLeftLongitude));
                editor.putLong(ADDRESS_LOOKUP_BOUNDING_BOX_UPPER_RIGHT_LAT,
                        Double.doubleToLongBits(upperRightLatitude));
                editor.putLong(ADDRESS_LOOKUP_BOUNDING_BOX_UPPER_RIGHT_LON,
                        Double.doubleToLongBits(upperRightLongitude));
            }
        }
    }

    /**
     * Stages the geocoding and cache settings from the "addressGeocoding" object; it expects a
     * cache object inside it. Nothing changes when the key is absent.
     */
    protected void saveGeocodeConfig(SharedPreferences.Editor editor, JSONObject jsonConfig) {
        if (jsonConfig.has(ADDRESS_GEOCODING)) {
            JSONObject addressLookupJSONObject = jsonConfig.optJSONObject(ADDRESS_GEOCODING);
            Gson gson = new Gson();
            JSONAddressGeocoding addressGeocodingConfig =
                    gson.fromJson(addressLookupJSONObject.toString(), JSONAddressGeocoding.class);
            JSONGeocodingCache geocodeCacheConfig = addressGeocodingConfig.getCache();
            editor.putBoolean(GEOCODE_ENABLED, addressGeocodingConfig.isEnabled());
            editor.putBoolean(GEOCODE_CACHE_ENABLED, geocodeCacheConfig.isEnabled());
            editor.putBoolean(GEOCODE_CACHE_FAILED_LOOKUPS, geocodeCacheConfig.isCacheFailedLookups());
            editor.putLong(GEOCODE_CACHE_DURATION, geocodeCacheConfig.getDuration());
        }
    }
    /**
     * JSON field names read by saveGeocodeConfig and saveAddressLookup.
     */
    private static final String ADDRESS_GEOCODING = "addressGeocoding";
    protected static final String ADDRESS_LOOKUP = "addressLookup";

    public boolean isAddressLookupBoundingBoxEnabled() {
        return getSharedPreferences().getBoolean(ADDRESS_LOOKUP_BOUNDING_BOX_ENABLED, false);
    }

    /**
     * The contains check tells an absent key (null) apart from stored bits that decode to 0.0.
     */
    private Double convertLongToDouble(String lngBitsKey) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences.contains(lngBitsKey)) {
            return Double.longBitsToDouble(sharedPreferences.getLong(lngBitsKey, 0));
        }
        return null;
    }

    public Double getBoundingBoxLowerLeftLatitude() {
        return convertLongToDouble(ADDRESS_LOOKUP_BOUNDING_BOX_LOWER_LEFT_LAT);
    }

    public Double getBoundingBoxLowerLeftLongitude() {
        return convertLongToDouble(ADDRESS_LOOKUP_BOUNDING_BOX_LOWER_LEFT_LON);
    }

    public Double getBoundingBoxUpperRightLatitude() {
        return convertLongToDouble(ADDRESS_LOOKUP_BOUNDING_BOX_UPPER_RIGHT_LAT);
    }

    public Double getBoundingBoxUpperRightLongitude() {
        return convertLongToDouble(ADDRESS_LOOKUP_BOUNDING_BOX_UPPER_RIGHT_LON);
    }

    /**
     * Returns 0 when no address lookup has been saved.
     */
    public int getMaxAddressLookupResults() {
        return getSharedPreferences().getInt(ADDRESS_LOOKUP_MAX_PREDICTIONS, 0);
    }

    public boolean isGeocodingEnabled() {
        return getSharedPreferences().getBoolean(GEOCODE_ENABLED, false);
    }

    /**
     * The geocode cache getters are package-private and default to off and a duration of 0.
     */
    boolean isGeocodeCacheEnabled() {
        return getSharedPreferences().getBoolean(GEOCODE_CACHE_ENABLED, false);
    }

    long getGeocodeCacheDuration() {
        return getSharedPreferences().getLong(GEOCODE_CACHE_DURATION, 0);
    }

    boolean isFailedGeocodeCacheEnabled() {
        return getSharedPreferences().getBoolean(GEOCODE_CACHE_FAILED_LOOKUPS, false);
    }

    /**
     * Each allegation type is built with the context and inserted in its own Transaction; a null
     * or empty list does nothing.
     */
    public void saveAllegationTypes(List<JSONAllegationType> jsonAllegationTypeList) {
        if(jsonAllegationTypeList != null && jsonAllegationTypeList.size() > 0) {
            AllegationTypeDao allegationTypeDao;
            allegationTypeDao = AllegationTypeDao.getInstance();
            for (JSONAllegationType jsonAllegationType : jsonAllegationTypeList) {
                AllegationType allegationType = jsonAllegationType.assignValues(context);
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        allegationTypeDao.insert(allegationType);
                    }
                });
            }
        }
    }

    /**
     * Location recording is off until a configuration stores true.
     */
    protected void setRecordUserLocation(boolean recordUserLocation) {
        sharedPreferences.edit().putBoolean(RECORD_USER_LOCATION, recordUserLocation).apply();
    }

    public boolean isRecordUserLocationEnabled() {
        return sharedPreferences.getBoolean(RECORD_USER_LOCATION, false);
    }

    private void setDataRefreshEnabled(boolean enabled) {
        sharedPreferences.edit().putBoolean(DATA_REFRESH_ENABLED, enabled).apply();
    }

    boolean isDataRefreshEnabled() {
        return sharedPreferences.getBoolean(DATA_REFRESH_ENABLED, false);
    }

    private void setDataRefreshInterval(int dataRefreshInterval) {
        sharedPreferences.edit().putInt(DATA_REFRESH_INTERVAL, dataRefreshInterval).apply();
    }

    public int getDataRefreshInterval() {
        return sharedPreferences.getInt(DATA_REFRESH_INTERVAL, 0);
    }

    /**
     * The interval is in seconds: 900 stores now plus 15 minutes as epoch milliseconds. With an
     * interval of 0 or less nothing is written and any earlier time stays stored.
     */
    public void setNextDataRefreshTime() {
        int dataRefreshInterval = getDataRefreshInterval();
        if(dataRefreshInterval > 0) {
            //We have a refresh interval
            DateTime nextRefreshDateTime = DateTime.now().plusSeconds(dataRefreshInterval);
            Date refreshDate = nextRefreshDateTime.toDate();
            sharedPreferences.edit().putLong(NEXT_DATA_REFRESH_TIME,
                    refreshDate.getTime()).apply();
        }
    }

    /**
     * Returns null when no refresh time has been stored.
     */
    public Date getNextDataRefreshTime() {
        long dateLong = sharedPreferences.getLong(NEXT_DATA_REFRESH_TIME, -1);
        if(dateLong == -1) {
            return null;
        }
        return new Date(dateLong);
    }

    /**
     * Missing fields store false and 0, which turns refresh off and leaves setNextDataRefreshTime
     * writing nothing.
     */
    protected void saveDataRefreshProperties(JSONObject dataRefresh) {
        setDataRefreshEnabled(dataRefresh.optBoolean(DATA_REFRESH_ENABLED, false));
        setDataRefreshInterval(dataRefresh.optInt(DATA_REFRESH_INTERVAL, 0));
    }

    /**
     * Credential and salt are stored in the persistent file; their getters return null when
     * absent.
     */
    void setLoginCredentials(String credential) {
        getPersistentPreferences().edit().putString(LOGIN_AUTH_CREDENTIAL, credential).apply();
    }
    public String getLoginCredentials() {
        return getPersistentPreferences().getString(LOGIN_AUTH_CREDENTIAL, null);
    }

    void setLoginSalt(String salt) {
        getPersistentPreferences().edit().putString(LOGIN_AUTH_SALT, salt).apply();
    }
    public String getLoginSalt() {
        return getPersistentPreferences().getString(LOGIN_AUTH_SALT, null);
    }

    /**
     * Two encrypted copies of the device key are kept in the persistent file, one for fingerprint
     * login and one for login with user credentials.
     */
    void setFingerprintEncryptedDeviceKey(String deviceKey) {
        getPersistentPreferences().edit().putString(DEVICE_KEY_FINGERPRINT_ENCRYPTED, deviceKey)
                .apply();
    }

    void setUserEncryptedDeviceKey(String deviceKey) {
        getPersistentPreferences().edit().putString(DEVICE_KEY_USER_CRED_ENCRYPTED, deviceKey)
                .apply();
    }

    public String getFingerprintEncryptedDeviceKey() {
        return getPersistentPreferences().getString(DEVICE_KEY_FINGERPRINT_ENCRYPTED, null);
    }
    String getUserEncryptedDeviceKey() {
        return getPersistentPreferences().getString(DEVICE_KEY_USER_CRED_ENCRYPTED, null);
    }

    /**
     * Key names for the two encrypted device key copies.
     */
    private static final String DEVICE_KEY_FINGERPRINT_ENCRYPTED = "fingerprintEncryptedDeviceKey";
    private static final String DEVICE_KEY_USER_CRED_ENCRYPTED = "userParamEncryptedDeviceKey";

    /**
     * optInt returns 0 for a missing field, so a canvas object without height or width stores 0
     * for it.
     */
    protected void saveDrawingCanvasDimensions(JSONObject jsonDrawingCanvas,
                                               SharedPreferences.Editor editor) {
        editor.putInt(DRAWING_CANVAS_HEIGHT, jsonDrawingCanvas.optInt("height"));
        editor.putInt(DRAWING_CANVAS_WIDTH, jsonDrawingCanvas.optInt("width"));
    }

    public int getDrawingCanvasWidth() {
        return sharedPreferences.getInt(DRAWING_CANVAS_WIDTH, 0);
    }

    public int getDrawingCanvasHeight() {
        return sharedPreferences.getInt(DRAWING_CANVAS_HEIGHT, 0);
    }

    /**
     * Used only when no dimension has been saved.
     */
    private static final int DEFAULT_MAX_IMAGE_WIDTH = 1280;
    private static final int DEFAULT_MAX_IMAGE_HEIGHT = 800;
    /**
     * One value sets both limits. Example: 1024 gives 1024 by 1024; until then the getters return
     * 1280 by 800.
     */
    protected void saveMaxImageDimension(int maxImageDimension, SharedPreferences.Editor editor) {
        editor.putInt(MAX_IMAGE_HEIGHT, maxImageDimension);
        editor.putInt(MAX_IMAGE_WIDTH, maxImageDimension);
    }

    /**
     * Get the maximum image width.
     */
    public int getMaxImageWidth() {
        return sharedPreferences.getInt(MAX_IMAGE_WIDTH, DEFAULT_MAX_IMAGE_WIDTH);
    }

    public int getMaxImageHeight() {
        return sharedPreferences.getInt(MAX_IMAGE_HEIGHT, DEFAULT_MAX_IMAGE_HEIGHT);
    }


    /**
     * Delegates to CurrencyCodePreference rather than reading from these preference files.
     */
    public String getCurrencyCode() {
        return CurrencyCodePreference.loadPreference(context).get();
    }

    public boolean isCompletedNoteEditable() {
        return getSharedPreferences().getBoolean(COMPLETED_NOTES_EDITABLE, false);
    }
    /**
     * Key read by isCompletedNoteEditable, false by default.
     */
    public static final String COMPLETED_NOTES_EDITABLE = "completedNoteEditable";

    public boolean showAddToCaseLoadButton() {
        return getSharedPreferences().getBoolean(SHOW_ADD_TO_CASE_LOAD_BUTTON, false);
    }

    /**
     * Returns DEFAULT_FORM_ADULT_AGE (18) unless the configuration stored a value.
     */
    public int getFormsAdultAge() {
        return getSharedPreferences().getInt(FORMS_ADULT_AGE, DEFAULT_FORM_ADULT_AGE);
    }
    public static final String FORMS_ADULT_AGE = "formsAdultAge";

    /**
     * Both return false in this class whatever the stored assessment and form flags are.
     */
    public boolean showAssessments() {
        return false;
    }

    public boolean showForms() {
        return false;
    }

    public boolean useAllClientAddressesFilter() {
        return getSharedPreferences().getBoolean(USE_ALL_CLIENT_ADDRESSES_FILTER, false);
    }

    public void setFilteredFormTypesEnabled(boolean value) {
        getSharedPreferences().edit().putBoolean(FILTERED_FORM_TYPES_ENABLED, value).apply();
    }

    public boolean isFilteredFormTypesEnabled() {
        return getSharedPreferences().getBoolean(FILTERED_FORM_TYPES_ENABLED, false);
    }

    /**
     * True on small screens, or when the filtered form types flag is set.
     */
    public boolean showFilterableFormTypesLists() {
        return DeviceUtil.getInstance().isSmallScreen() || isFilteredFormTypesEnabled();
    }

    public String getLastLoginVersionName() {
        return getSharedPreferences().getString(LAST_LOGIN_VERSION_NAME, "");
    }

    public int getLastLoginVersionCode() {
        return getSharedPreferences().getInt(LAST_LOGIN_VERSION_CODE, -1);
    }

    /**
     * Saves the running app's version name and code with one editor; getLastLoginVersionCode
     * returns -1 until this runs.
     */
    public void persistLastLoginVersionInformation() {
        SharedPreferences currentSharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = currentSharedPreferences.edit();
        DeviceUtil deviceUtil = DeviceUtil.getInstance();
        editor.putString(LAST_LOGIN_VERSION_NAME, deviceUtil.getAppVersionName());
        editor.putInt(LAST_LOGIN_VERSION_CODE, deviceUtil.getAppVersionCode());
        editor.apply();
    }

    /**
     * Zoom levels are floats with defaults of 15.0 and 7.0.
     */
    public float getDefaultOfficesMapZoomLevel( ) {
        return getSharedPreferences().getFloat(DEFAULT_PLACES_MAP_ZOOM_LEVEL, 15.0f);
    }

    public float getMinPlacesMapZoomLevel( ) {
        return getSharedPreferences().getFloat(MIN_PLACES_MAP_ZOOM_LEVEL, 7.0f);
    }

    public Set<String> listIDsDownloadedForSession() {
        return getSharedPreferences().getStringSet(SESSION_DOWNLOADED_IDS, new HashSet<>());
    }

    public void clearIDsDownloadedForSession() {
        getSharedPreferences().edit().remove(SESSION_DOWNLOADED_IDS).apply();
    }

    /**
     * Adds the ID to the session set and writes the set back; an ID already present leaves it
     * unchanged.
     */
    public void addDownloadedIDForSession(String downloadedID) {
        Set<String> downloadedIDSet = listIDsDownloadedForSession();
        if(!downloadedIDSet.contains(downloadedID)) {
            downloadedIDSet.add(downloadedID);
        }
        getSharedPreferences().edit().putStringSet(SESSION_DOWNLOADED_IDS,
                downloadedIDSet).apply();
    }

    public void setAttachCasePhotoMenuItemVisible(boolean visible) {
        getSharedPreferences().edit()
                .putBoolean(ATTACH_CASE_PHOTO_MENU_ITEM_VISIBLE, visible).apply();
    }

    public void setAttachCaseAudioMenuItemVisible(boolean visible) {
        getSharedPreferences().edit()
                .putBoolean(ATTACH_CASE_AUDIO_MENU_ITEM_VISIBLE, visible).apply();
    }

    public void setAttachCaseVideoMenuItemVisible(boolean visible) {
        getSharedPreferences().edit()
                .putBoolean(ATTACH_CASE_VIDEO_MENU_ITEM_VISIBLE, visible).apply();
    }

    public boolean isAttachCasePhotoMenuItemVisible() {
        return getSharedPreferences().getBoolean(ATTACH_CASE_PHOTO_MENU_ITEM_VISIBLE,
                false);
    }

    public boolean isAttachCaseAudioMenuItemVisible() {
        return getSharedPreferences().getBoolean(ATTACH_CASE_AUDIO_MENU_ITEM_VISIBLE,
                false);
    }

    public boolean isAttachCaseVideoMenuItemVisible() {
        return getSharedPreferences().getBoolean(ATTACH_CASE_VIDEO_MENU_ITEM_VISIBLE,
                false);
    }

    /**
     * Count stored separately from the designee list; 0 when absent.
     */
    public void setDesigneesCount(int designeesCount) {
        getSharedPreferences().edit().putInt(DESIGNEES_COUNT, designeesCount).apply();
    }

    public int getDesigneesCount() {
        return getSharedPreferences().getInt(DESIGNEES_COUNT, 0);
    }

    public void saveDesignees(String designees) {
        getSharedPreferences().edit().putString(DESIGNEES, designees).apply();
    }

    /**
     * Builds a CaseWorker from each object in the stored JSON array; missing fields become empty
     * strings through optString. A parse error is logged and the designees read before it are
     * still returned.
     */
    public List<CaseWorker> listDesignees() {
        List<CaseWorker> caseWorkerList = new ArrayList<>();
        try {
            String designees = getSharedPreferences().getString(DESIGNEES, null);
            if(!StringUtil.isNullOrEmpty(designees)) {
                JSONArray jsonArray = new JSONArray(designees);
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject designeeObject = jsonArray.getJSONObject(i);
                    CaseWorker caseWorker = new CaseWorker();
                    caseWorker.setUserName(designeeObject.optString("username"));
                    caseWorker.setFullName(designeeObject.optString("fullName"));
                    caseWorker.setLandlinePhoneNumber(
                            designeeObject.optString("landlinePhoneNumber"));
                    caseWorker.setMobilePhoneNumber(
                            designeeObject.optString("mobilePhoneNumber"));
                    caseWorker.setEmailAddress(designeeObject.optString("emailAddress"));
                    caseWorker.setFromDate(designeeObject.optString("fromDate"));
                    caseWorker.setToDate(designeeObject.optString("toDate"));
                    caseWorkerList.add(caseWorker);
                }
            }
        } catch (JSONException e) {
            LogUtil.error(this.getClass().getSimpleName(), e);
        }
        return caseWorkerList;
    }

    public void setNewStoryboardMenuItemVisible(boolean isVisible) {
        // Sets the visibility for the "New Storyboard" option in the case/investigation menu
        getSharedPreferences().edit()
                .putBoolean(NEW_STORYBOARD_MENU_ITEM_VISIBLE, isVisible).apply();
    }

    public boolean isNewStoryboardMenuItemVisible() {
        return getSharedPreferences().getBoolean(NEW_STORYBOARD_MENU_ITEM_VISIBLE,
                false);
    }

    /**
     * Both return true in this class.
     */
    public boolean canUploadClientRelatable() {
        return true;
    }

    public boolean getShowFormNotesDefault() {
        return true;
    }

    /**
     * Example: screen ID "visits" gives "UserDynamicListLoaded_visits".
     */
    private String getUserDynamicListKey(String screenID) {
        return "UserDynamicListLoaded_" + screenID;
    }

    /**
     * A single file named "dynamicScreens", not tied to the username, so the loaded flags are
     * shared by every user on the device.
     */
    public SharedPreferences getUserDynamicScreenSharedPreferences() {
        return context.getSharedPreferences("dynamicScreens", Context.MODE_PRIVATE);
    }

    public void setUserDynamicListLoaded(String screenID, boolean isLoaded) {
        getUserDynamicScreenSharedPreferences().edit()
                .putBoolean(getUserDynamicListKey(screenID), isLoaded).apply();
    }
    public boolean isUserDynamicListLoaded(String screenID) {
        return getUserDynamicScreenSharedPreferences().
                getBoolean(getUserDynamicListKey(screenID), false);
    }
    /**
     * Does nothing in this class.
     */
    public void onDatabaseDeleted() {
        //Does Nothing
    }

}
