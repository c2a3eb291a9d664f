/*
 * Sends password, PIN or biometric login requests, turns the server's reply into local session
 * state, and then routes the login screen to its next step. Every request method records or blanks
 * the username and password fields and hands the same serverResponse listener to
 * CitizenServerRequestUtil. That listener reads the reply body from a file, streams its top-level
 * keys into locals and copies any initialData object into a fresh cache file. On success it resets
 * and refills preferences, databases and security stores, then calls back into the
 * CitizenLoginActivity on the main looper. Subclasses plug in menu parsing and extra config,
 * custom-text and initial-data handling through protected hooks, while the static showFirstScreen
 * opens the walkthrough or landing screen.
 */
package com.lanbedex.citizenframeworklib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfiguration;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao;
import com.lanbedex.citizenframeworklib.data.db.CitizenUserDatabasehelper;
import com.lanbedex.citizenframeworklib.data.db.SelfServiceDatabaseHelper;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.ConnectAccountData;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.citizenframeworklib.systems.JSONBackEndSystem;
import com.lanbedex.citizenframeworklib.walkthrough.WalkthroughActivity;
import com.lanbedex.dm.framework.HeartBeatService;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.db.CodeLookupEntryDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONBiometricLoginRequest;
import com.lanbedex.dm.framework.json.JSONCodeLookupValue;
import com.lanbedex.dm.framework.json.JSONDynamicScreensConfig;
import com.lanbedex.dm.framework.messaging.MessagingRegistration;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.MemoryCacheUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CitizenLoginRequestUtil
 *
 * Utility class that performs the login request and stores the
 * response in the database so that it is available for the
 * user after the login is finished.
 *
 * @type Util Class
 */
public abstract class CitizenLoginRequestUtil<INITIAL_RESPONSE extends CitizenInitialDataResponse> {

    /**
     * Top-level key names read from the login response body; the other keys the parser handles are
     * written inline in the switch of the response handler.
     */
    private static final String SUCCESS_PARAM = "success";
    private static final String USER_PARAM = "user";
    private static final String SID_PARAM = "sID";
    private static final String DEVICE_KEY_PARAM = "deviceKey";
    private static final String ACCOUNT_AUTHENTICATED = "accountConnected";
    private static final String INITIAL_DATA = "initialData";
    private static final String PIN_AVAILABLE = "pinAvailable";
    private static final String REGISTRATION_REQUIRED = "registrationRequired";
    private static final String DEVICE_AUTH_KEY = "deviceAuthKey";
    private static final String APP_EXPIRY = "appExpiry";
    private static final String FORMS_EXTERNAL_DATA = "formsExternalData";
    /**
     * Captcha required error code
     */
    public static final String CAPTCHA_REQUIRED = "CAPTCHA_REQUIRED";
    /**
     * Device key kept when the response carries no deviceKey or sends it as null; on success this
     * value is passed to SecurityUtil and both database helpers exactly like a key sent by the
     * server.
     */
    private static final String DEVICE_KEY_DEFAULT = "!\u00a3$%^&";
    /**
     * Log tag used only for the config parse error; the step-by-step progress messages in the
     * response handler use the "LOGIN" tag instead.
     */
    private static final String TAG = "SelfServiceLoginRequestUtil";

    /*
     * The server response listener that will execute when the server response for the
     * login call is received.
     */
    private final ServerResponse serverResponse = new ServerResponse() {

        // Only a missing JSON response is handled directly on the calling thread; every other path
        // does its work inside DMExecutors.ioThread and posts each activity callback to the main
        // looper.
        @Override
        public void onServerResponse(final HTTPResult result) {
            LogUtil.debug("LOGIN","Server Response received.");
            final JSONObject response = result.getJsonResponse();
            // A null response means no usable reply arrived, so the activity is told the server is
            // down with the result's error message and the spinner is hidden; no stored session
            // data is touched.
            if (response == null) {
                loginActivity.onServerDown(result.getErrorMessage());
                if (null != progress) {
                    progress.setVisibility(View.GONE);
                }

                return;
            }

            // Parsing, file IO, database setup and preference writes all run inside this task; the
            // locals below start at "not logged in" defaults and are overwritten only by keys
            // actually present in the body.
            DMExecutors.ioThread( () -> {
                Gson gson = new Gson();
                boolean success = false;
                String error = null;
                String message = null;
                String url = null;
                String mfaScreenText = null;
                String errorTitle = null;
                boolean pinAvailable = false;
                boolean registrationRequired = false;
                boolean accountConnected = false;
                String sessionId = null;
                String deviceAuthKey = null;
                int unreadMessagesCount = 0;
                int unreadNoticesCount = 0;
                boolean mfaRequired = false;
                String restoreCredentials = null;
                String appExpiry = null;
                String restoreSalt = null;
                JSONObject formsExternalData = null;
                String deviceKey = DEVICE_KEY_DEFAULT;
                UserConfig user = null;
                boolean hasInitialConfig = false;
                int initialDataTokenCount = 0;
                // A new cache file with a random name is created for every reply, before it is
                // known whether the body contains initialData; it is handed to loadConfig only
                // when initialData produced at least one token.
                File newConfigFile = CitizenLoginRequestUtil.this.fileCacheUtil.saveInternalFile(null, UUID.randomUUID().toString(), null, false);
                // Filled in by the config step and read by the routing at the end; when no initial
                // data was sent it stays as newly constructed.
                AccountConnectionData connectionData = new AccountConnectionData();
                // The JSON response only points to a file holding the real body; with an empty or
                // missing filePath nothing is parsed, success stays false and the failure branch
                // runs with null url, error and message.
                String filePath = response.optString("filePath");
                if (!StringUtil.isNullOrEmpty(filePath)) {
                    try {
                        // If the body file cannot be opened, the task returns here without calling
                        // back into the activity.
                        JsonReader reader = loadReader(filePath);
                        if (reader == null) {
                            return;
                        }

                        reader.beginObject();

                        while (reader.hasNext()) {
                            String name = reader.nextName();
                            // A key with an explicit null value is consumed and skipped, so the
                            // matching local keeps its default; for example "deviceKey": null
                            // leaves DEVICE_KEY_DEFAULT in place.
                            if (reader.peek() == JsonToken.NULL) {
                                reader.nextNull();
                                continue;
                            }
                            // Keys are matched by exact name in whatever order they arrive;
                            // unknown keys fall to the default case and are skipped as whole
                            // values, nested objects included.
                            switch (name) {
                                case SUCCESS_PARAM:
                                    success = reader.nextBoolean();
                                    break;
                                case USER_PARAM:
                                    user = gson.fromJson(reader, UserConfig.class);
                                    break;
                                case SID_PARAM:
                                    sessionId = reader.nextString();
                                    break;
                                case DEVICE_KEY_PARAM:
                                    deviceKey = reader.nextString();
                                    break;
                                case PIN_AVAILABLE:
                                    pinAvailable = reader.nextBoolean();
                                    break;
                                case REGISTRATION_REQUIRED:
                                    registrationRequired = reader.nextBoolean();
                                    break;
                                case "restoreCredentials":
                                    restoreCredentials = reader.nextString();
                                    break;
                                case "restoreSalt":
                                    restoreSalt = reader.nextString();
                                    break;
                                case ACCOUNT_AUTHENTICATED:
                                    accountConnected = reader.nextBoolean();
                                    break;
                                case "mfaRequired":
                                    mfaRequired = reader.nextBoolean();
                                    break;
                                case "mfaScreenText":
                                    mfaScreenText = reader.nextString();
                                    break;
                                case "url":
                                    url = reader.nextString();
                                    break;
                                case "unreadMessagesCount":
                                    unreadMessagesCount = reader.nextInt();
                                    break;
                                case "unreadENoticesCount":
                                    unreadNoticesCount = reader.nextInt();
                                    break;
                                case DEVICE_AUTH_KEY:
                                    deviceAuthKey = reader.nextString();
                                    break;
                                case APP_EXPIRY:
                                    appExpiry = reader.nextString();
                                    break;
                                case FORMS_EXTERNAL_DATA:
                                    try {
                                        // The Gson JsonObject is turned into text and reparsed as
                                        // an org.json JSONObject, the type the local and its
                                        // preference setter use; a parse failure is wrapped in
                                        // IOException so the catch below treats it as a failed
                                        // login.
                                        formsExternalData = new JSONObject(gson.fromJson(reader, JsonObject.class).toString());
                                    } catch (JSONException e) {
                                        throw new IOException(e);
                                    }
                                    break;
                                case "error":
                                    error = reader.nextString();
                                    break;
                                case "message":
                                    message = reader.nextString();
                                    break;
                                case "errorTitle":
                                    errorTitle = reader.nextString();
                                    break;
                                // The initialData object is not interpreted here but copied token
                                // by token into newConfigFile, so the config step later re-reads
                                // it from disk as a stream.
                                case INITIAL_DATA:
                                    hasInitialConfig = true;

                                    FileWriter writer = new FileWriter(newConfigFile);
                                    JsonWriter jsonWriter = new JsonWriter(writer);
                                    jsonWriter.beginObject();
                                    reader.beginObject();
                                    // Walks the members of initialData at its top level and hands
                                    // each nested object or array to saveData, which copies its
                                    // contents; the closing token of each container is written and
                                    // consumed here after saveData returns, keeping reader and
                                    // writer depth in step.
                                    while (reader.hasNext()) {
                                        JsonToken peek = reader.peek();
                                        switch (peek) {
                                            case BEGIN_OBJECT:
                                                jsonWriter.beginObject();
                                                reader.beginObject();
                                                saveData(reader, jsonWriter);
                                                jsonWriter.endObject();
                                                reader.endObject();
                                                break;
                                            case BEGIN_ARRAY:
                                                jsonWriter.beginArray();
                                                reader.beginArray();
                                                saveData(reader, jsonWriter);
                                                jsonWriter.endArray();
                                                reader.endArray();
                                                break;
                                            case END_ARRAY:
                                                jsonWriter.endArray();
                                                reader.endArray();
                                                break;
                                            case NAME:
                                                String dataName = reader.nextName();
                                                jsonWriter.name(dataName);
                                                break;
                                            case STRING:
                                                String dataString = reader.nextString();
                                                jsonWriter.value(dataString);
                                                break;
                                            case NUMBER:
                                                // Numbers are read and written as doubles, so an
                                                // integer such as 5 appears in the copy as 5.0.
                                                double dataDouble = reader.nextDouble();
                                                jsonWriter.value(dataDouble);
                                                break;
                                            case BOOLEAN:
                                                jsonWriter.value(reader.nextBoolean());
                                                break;
                                            case END_OBJECT:
                                                jsonWriter.endObject();
                                                reader.endObject();
                                                break;
                                            case NULL:
                                                reader.nextNull();
                                                jsonWriter.nullValue();
                                                break;
                                            default:
                                                reader.skipValue();
                                                break;
                                        }
                                        // Counts top-level tokens only: for initialData
                                        // {"config":{...},"menus":[...]} the two names and the two
                                        // containers give 4, while an empty {} leaves 0.
                                        initialDataTokenCount++;
                                    }

                                    // The outer object is closed and the writer closed, flushing
                                    // the file, before the config step opens the same file for
                                    // reading.
                                    jsonWriter.endObject();
                                    reader.endObject();
                                    jsonWriter.close();

                                    break;
                                default:
                                    reader.skipValue();
                                    break;
                            }
                        }

                        reader.endObject();
                    } catch (IOException e) {
                        // a response that cannot be read or stored counts as a failed login
                        success = false;
                    }
                }

                LogUtil.debug("LOGIN","Login Success: " + success);
                // On success, state is rebuilt in a fixed order: device key and shared database
                // first, then a wipe of prior data, then session values, security stores, user
                // details, initial config and finally routing.
                if(success) {
                    LogUtil.debug("LOGIN", "Start database preparations.");
                   SecurityUtil securityUtil = SecurityUtil.getInstance();

                   // The key goes to SecurityUtil first so that storeUserEncryptedDeviceKey below,
                   // which receives only the credentials, stores this session's key.
                   securityUtil.setDeviceKey(deviceKey);

                    SelfServiceDatabaseHelper.init(loginActivity.getApplicationContext(), deviceKey);
                    LogUtil.debug("LOGIN", "End database preparations.");

                   CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(loginActivity);
                   LogUtil.debug("LOGIN","Start clearing existing data.");
                   // Preferences, memory cache, data access and code lookups are cleared before
                   // any new value is written, so values from the previous session are not mixed
                   // with this one's; moving the session setters above this block would have them
                   // wiped.
                   citizenSharedPreferences.clearAll(true);
                   MemoryCacheUtil.getInstance().clearMemoryCache();
                   citizenDataAccess.clearData();
                   CodeLookupCollection.getInstance().clearData();
                   LogUtil.debug("LOGIN","End clearing existing data.");

                   // The same session id is stored for normal and upload calls.
                   citizenSharedPreferences.setSessionID(sessionId);
                   citizenSharedPreferences.setUploadSessionID(sessionId);
                   citizenSharedPreferences.setOnline(true);
                   citizenSharedPreferences.setPinAvailable(pinAvailable);
                   citizenSharedPreferences.setAuthKey(deviceAuthKey);
                   citizenSharedPreferences.setAccountAuthenticated(accountConnected);

                    LogUtil.debug("LOGIN","Start security operations.");
                   // The encrypted device key is stored under the typed username and password
                   // together. PIN and biometric logins blank these fields, so this step is
                   // skipped.
                   if (!StringUtil.isNullOrEmpty(username) && !StringUtil.isNullOrEmpty(password)) {
                       securityUtil.storeUserEncryptedDeviceKey(username + password);
                   }

                   // Fingerprint key storage runs only on API 23 or newer; the key is copied into
                   // an effectively final local because the lambda cannot capture deviceKey, which
                   // the switch reassigns.
                   if (citizenSharedPreferences.isFingerprintSettingEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                       String newDeviceKeyToStore = deviceKey;
                       SecurityUtil.securityThread(() -> {

                           securityUtil.storeDeviceKeyForFingerprintAuth(newDeviceKeyToStore);
                       });
                   }

                   // Restore credentials and salt go to SecurityUtil only when the server sent
                   // non-empty credentials; the salt is passed as received, possibly null, and
                   // both are copied because their locals are reassigned earlier.
                   if(!StringUtil.isNullOrEmpty(restoreCredentials)){
                       String restoreSecurityInfo = restoreCredentials;
                       String restoreSecuritySalt = restoreSalt;
                       SecurityUtil.securityThread(() -> {

                           securityUtil.setRestoreCredentials(restoreSecurityInfo, restoreSecuritySalt);
                       });
                   }
                    LogUtil.debug("LOGIN","End security operations.");

                   // User details, expiry, counts and custom texts are staged through this one
                   // editor, which is applied only once, after the config step.
                   SharedPreferences.Editor editor = citizenSharedPreferences.getSharedPreferences().edit();
                   if(user != null) {
                        LogUtil.debug("LOGIN","Begin user object parsing.");
                       // The server's username wins; an empty one falls back to the username typed
                       // for this login, which is blank for PIN and biometric logins.
                       String newUsername = user.getUsername();
                       if (StringUtil.isNullOrEmpty(newUsername)) {
                           newUsername = username;
                       }
                       citizenSharedPreferences.setUsername(newUsername, editor);

                        LogUtil.debug("LOGIN", "Start user specific database preparations.");
                        // The per-user database is opened with the resolved username and the same
                        // device key as the shared database.
                        CitizenUserDatabasehelper.init(loginActivity, newUsername, deviceKey);
                        LogUtil.debug("LOGIN", "End user specific database preparations.");

                       String firstname = user.getFirstname();
                       String lastname = user.getLastname();
                       // Example: "Ann" and "Lee" give "Ann Lee", while "Ann" with an empty last
                       // name gives "Ann" because the trailing space is trimmed.
                       String fullName = (firstname + " " + lastname).trim();
                       citizenSharedPreferences.setUserFullName(fullName, editor);
                       citizenSharedPreferences.setUserFirstName(firstname, editor);
                       citizenSharedPreferences.setUserLastName(lastname, editor);

                       List<String> tags = user.getTags();
                       if(tags != null && !tags.isEmpty()) {
                           // Tags are stored as the string from getTagsString with every double
                           // quote removed; an empty or missing tag list writes nothing here.
                           String tagsString = user.getTagsString().replaceAll("\"", "");
                           citizenSharedPreferences.setUserTags(tagsString, editor);
                       }

                       List<ReportProperty> reportProperties = user.getReportProperties();
                       if(reportProperties != null && !reportProperties.isEmpty()) {
                           for(ReportProperty property: reportProperties) {
                               String propertyName = property.getName();
                               String propertyValue = property.getValue();
                               // A report property is sent to analytics only when both its name
                               // and value are non-empty.
                               if(!propertyName.isEmpty() && !propertyValue.isEmpty())
                                   analyticsTracker.setUserProperty(propertyName, propertyValue);
                           }
                       }

                        LogUtil.debug("LOGIN","End user object parsing.");
                   }
                   else {
                       // Without a user object the typed username is kept and the full name is set
                       // to empty.
                       citizenSharedPreferences.setUsername(username, editor);
                       citizenSharedPreferences.setUserFullName("", editor);
                   }

                    LogUtil.debug("LOGIN","Begin saving notification registration token.");
                   // Only a true flag is written; the registration itself is sent later, inside
                   // the config step.
                   if(registrationRequired)
                       citizenSharedPreferences.setPushRegistrationRequired(registrationRequired, editor);
                    LogUtil.debug("LOGIN","End saving notification registration token.");

                   citizenSharedPreferences.setAppExpiry(appExpiry, editor);
                   citizenSharedPreferences.setUnreadMessagesCount(unreadMessagesCount, editor);
                   citizenSharedPreferences.setUnreadNoticesCount(unreadNoticesCount, editor);

                   if (formsExternalData != null) {
                       LogUtil.debug("LOGIN","Begin saving form external data.");
                       citizenSharedPreferences.setFormsExternalData(formsExternalData, editor);
                        LogUtil.debug("LOGIN","End saving form external data.");
                    }

                    // hasInitialConfig is true whenever initialData appeared with a non-null
                    // value, even an empty one; the locals are copied into finals because the
                    // anonymous Work class can only capture effectively final variables.
                    if (hasInitialConfig) {
                        SharedPreferences.Editor finalEditor = editor;
                        boolean finalAccountConnected = accountConnected;
                        boolean finalRegistrationRequired = registrationRequired;
                        String finalError = error;
                        String finalMessage = message;

                        // the cached config is replaced only when the server sent new initial data
                        boolean newInitialData = false;
                        // Example: an empty initialData {} gives a count of 0, so loadConfig
                        // receives null rather than the empty new file.
                        if (initialDataTokenCount > 0) {
                            newInitialData = true;
                        }

                        final boolean boolNewInitialData = newInitialData;
                        // One-element array so the Work body can report a parse failure to the
                        // code after Transaction.run.
                        final boolean[] configFailed = {false};
                        LogUtil.debug("LOGIN", "Begin parsing initial data.");
                        Transaction.run(new Transaction.Work() {

                            @Override
                            public void work() throws Exception {
                                try {

                                    LogUtil.debug("LOGIN", "Start loading cached config file.");
                                    // Whichever file loadConfig returns, the new one or not, is
                                    // parsed by the same switch below.
                                    File configFile = citizenSharedPreferences.loadConfig(boolNewInitialData ? newConfigFile : null);
                                    String configFilePath = configFile.getPath();
                                    JsonReader configReader = loadReader(configFilePath);
                                    if (configReader == null) {
                                        return;
                                    }

                                    configReader.beginObject();
                                    LogUtil.debug("LOGIN", "End loading cached config file.");

                                    // Defaults to true, so a config with no "config" entry routes
                                    // an account that is not connected to the connect-account
                                    // screen.
                                    boolean connectedAccountsOnly = true;
                                    ConnectAccountData connectAccount = null;
                                    while (configReader.hasNext()) {
                                        String param = configReader.nextName();
                                        switch (param) {
                                            case "config":
                                                LogUtil.debug("LOGIN", "Start parsing initial config object.");
                                                JSONConfigData configData = gson.fromJson(configReader, JSONConfigData.class);
                                                connectedAccountsOnly = configData.isConnectedAccountsOnly();
                                                LogUtil.debug("LOGIN", "End parsing initial config object.");

                                                LogUtil.debug("LOGIN", "Start saving config.");
                                                citizenSharedPreferences.setConfig(configData);
                                                // A null card list still stores an empty set,
                                                // replacing any earlier supported cards.
                                                String[] credentialCards = configData.getSupportedCreditCards();
                                                Set<String> creditCards = new HashSet<>();

                                                if (credentialCards != null) {
                                                    creditCards.addAll(Arrays.asList(credentialCards));
                                                }

                                                supportedCardsPreference.set(creditCards);
                                                // The subclass hook runs after the base config and
                                                // the card list are saved.
                                                saveAdditionalConfiguration(configData);
                                                LogUtil.debug("LOGIN", "End saving config.");

                                                break;
                                            case "backendSystems":
                                                // Each back end system becomes a form type and a
                                                // configuration row; a SQLException there leaves
                                                // work() as an exception, since only
                                                // JsonSyntaxException is caught below.
                                                JSONBackEndSystem[] backEndSystems = gson.fromJson(configReader, JSONBackEndSystem[].class);
                                                saveBackEndSystemsConfiguration(backEndSystems);
                                                break;
                                            case "caseFormTypeCategories":
                                                LogUtil.debug("LOGIN", "Start saving forms data.");
                                                configReader.beginArray();
                                                while (configReader.hasNext()) {
                                                    // parseFormCategory must consume exactly one array
                                                    // element per call, or this loop misreads the rest
                                                    // of the config.
                                                    citizenSharedPreferences.parseFormCategory(configReader);
                                                }

                                                configReader.endArray();
                                                LogUtil.debug("LOGIN", "End saving forms data.");
                                                break;
                                            case "userCodeLookups":
                                                final JsonReader reader = configReader;
                                                Type type = new TypeToken<Map<String, List<JSONCodeLookupValue>>>() {
                                                }.getType();
                                                final Map<String, List<JSONCodeLookupValue>> codelookupsData = gson.fromJson(reader, type);
                                                // The lookups are parsed fully first, then saved
                                                // inside callBatchTasks on the code lookup DAO so
                                                // the inserts run as one batch.
                                                CodeLookupEntryDao.getInstance().getORMLiteDao().callBatchTasks(() -> {
                                                    citizenSharedPreferences.saveCodeLookups(codelookupsData, true);
                                                    return null;
                                                });
                                                break;
                                            case "dynamicScreenConfig":
                                                LogUtil.debug("LOGIN", "Start saving dynamic screen data.");
                                                JSONDynamicScreensConfig dynamicScreensConfig = gson.fromJson(configReader, JSONDynamicScreensConfig.class);
                                                citizenSharedPreferences.saveDynamicScreenConfig(dynamicScreensConfig);
                                                LogUtil.debug("LOGIN", "End saving dynamic screen data.");
                                                break;
                                            case "customText":
                                                LogUtil.debug("LOGIN", "Start saving custom text.");
                                                Type customTextType = new TypeToken<Map<String, String>>() {
                                                }.getType();
                                                Map<String, String> customText = gson.fromJson(configReader, customTextType);
                                                // finalEditor is the same editor as above, so custom
                                                // texts are applied together with the user details.
                                                saveCustomText(customText, citizenSharedPreferences, finalEditor);
                                                LogUtil.debug("LOGIN", "End saving custom text.");
                                                break;
                                            case "menus":
                                                // The subclass must consume the whole "menus" value,
                                                // since the loop continues with nextName.
                                                parseMenuConfig(configReader);
                                                break;
                                            case "configDateTime":
                                                // The stored timestamp is what the password and
                                                // biometric requests send as configDateTime on the
                                                // next login.
                                                citizenSharedPreferences.setConfigDateTime(configReader.nextString());
                                                break;
                                            case "connectAccount":
                                                connectAccount = gson.fromJson(configReader, ConnectAccountData.class);
                                                break;
                                            default:
                                                // Unknown keys go to the subclass first; a false
                                                // return means the value is still unread, so it is
                                                // skipped here.
                                                if (!parseAdditionalInitialData(param, configReader)) {
                                                    configReader.skipValue();
                                                }

                                                break;
                                        }
                                    }

                                    // Reached only after every config key parsed; connection state
                                    // combines the server's accountConnected flag, the config's
                                    // connectedAccountsOnly and the connectAccount block.
                                    citizenSharedPreferences.setLastLoginDate(new Date());
                                    connectionData.setConnectAccount(connectAccount);
                                    connectionData.setAccountConnected(finalAccountConnected);
                                    connectionData.setConnectedAccountsOnly(connectedAccountsOnly);

                                    // For an account not yet connected, lookups carried in the
                                    // connectAccount block are saved as well; a connected account
                                    // or a missing block skips this.
                                    if (!connectionData.getAccountConnected() && null != connectionData.getConnectAccount()) {
                                        citizenSharedPreferences.saveCodeLookups(connectionData.getConnectAccount().getCodeLookups(), false);
                                    }

                                    if (finalRegistrationRequired) {
                                        LogUtil.debug("LOGIN", "Start sending notification registration to the server.");
                                        MessagingRegistration messagingRegistration = new MessagingRegistration();
                                        // Registration is sent only on this path, so a
                                        // registrationRequired reply without initialData stores
                                        // the flag but sends nothing.
                                        messagingRegistration.sendRegistrationToServer(loginActivity);
                                        LogUtil.debug("LOGIN", "End sending notification registration to the server.");
                                    }

                                } catch (JsonSyntaxException e) {
                                    // A malformed config marks the failure and reports it on the
                                    // main looper with the error and message read from the
                                    // response; the spinner is hidden inside this post.
                                    configFailed[0] = true;
                                    new Handler(loginActivity.getMainLooper()).post(() -> {
                                        LogUtil.error(TAG, "Exception while parsing config data :" + e.getMessage());
                                        LogUtil.debug("LOGIN", "Login failed.");
                                        loginActivity.onLoginFailure(finalError, finalMessage, null, CAPTCHA_REQUIRED.equals(finalError), true, true);
                                        if (null != progress) {
                                            progress.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        });

                        LogUtil.debug("LOGIN", "End parsing initial data.");
                        // Returning here means setLoggedIn and editor.apply are never reached
                        // after a config failure.
                        if (configFailed[0]) {
                            return;
                        }
                    }

                   // Typed credentials are dropped once they have served the encrypted key and the
                   // username fallback.
                   username = "";
                   password = "";
                   citizenSharedPreferences.setLoggedIn(true);
                   citizenSharedPreferences.setAccountConnected(connectionData.getAccountConnected());
                   ConnectAccountData.init(connectionData.getConnectAccount(), connectionData.getAccountConnected());
                   citizenSharedPreferences.resetRatingsDisplayedCurrentSession();
                   // All editor-staged writes are persisted here in one apply.
                   editor.apply();

                   // Routing priority is MFA, then the connect-account screen, then success; e.g.
                   // mfaRequired true for an unconnected account with connectedAccountsOnly still
                   // shows MFA.
                   if(mfaRequired) {
                       LogUtil.debug("LOGIN", "Showing MFA screen.");
                       String finalMfaScreenText = mfaScreenText;
                       new Handler(loginActivity.getMainLooper()).post(() -> loginActivity.onMultiFactorRequired(finalMfaScreenText));
                   } else if (!connectionData.getAccountConnected() && connectionData.getConnectedAccountsOnly()) {
                       LogUtil.debug("LOGIN", "Showing connect account screen.");
                       new Handler(loginActivity.getMainLooper()).post(() -> loginActivity.showConnectAccountScreen());
                   } else {
                       LogUtil.debug("LOGIN", "Login success.");
                       new Handler(loginActivity.getMainLooper()).post(() -> loginActivity.onLoginSuccess(false));
                   }
                } else {

                   // Failure values are copied into finals for the posted lambda.
                   String finalUrl = url;
                   String finalError = error;
                   String finalMessage = message;
                   String finalErrorTitle = errorTitle;
                   new Handler(loginActivity.getMainLooper()).post(() -> {
                       // A redirect URL is used only when the error is neither CAPTCHA_REQUIRED
                       // nor PIN_LOGIN_FAILED_PIN_REMOVED; e.g. a url with error CAPTCHA_REQUIRED
                       // goes to the six-argument overload with the captcha flag true.
                       if(!StringUtil.isNullOrEmpty(finalUrl) && !CAPTCHA_REQUIRED.equals(finalError) && !"PIN_LOGIN_FAILED_PIN_REMOVED".equals(finalError)) {
                           LogUtil.debug("LOGIN","Login failed.");
                           loginActivity.onLoginFailure(finalUrl, finalMessage, finalErrorTitle);
                       } else {
                           LogUtil.debug("LOGIN","Login failed.");
                           loginActivity.onLoginFailure(finalError, finalMessage, finalErrorTitle, CAPTCHA_REQUIRED.equals(finalError), true, true);
                       }
                   });
                }

                // Posted after the success or failure callback, so the spinner hides after the
                // activity has reacted; the config-failure return skips this and hides it in its
                // own post.
                new Handler(loginActivity.getMainLooper()).post(() -> {
                    if (null != progress) {
                        progress.setVisibility(View.GONE);
                    }
                });
            });
        }
    };

    /**
     * Saves the whole map, then copies seven known keys into the editor; a null map stores null
     * for all seven before the subclass hook runs.
     */
    private void saveCustomText(Map<String, String> customText, CitizenSharedPreferences citizenSharedPreferences, SharedPreferences.Editor finalEditor) {
        citizenSharedPreferences.saveCustomText(customText);
        String uploadDisclaimerText = customText == null ? null : customText.get("UPLOADS_DISCLAIMER");
        String uploadMenuTitle = customText == null ? null : customText.get("UPLOAD_MENU_TITLE");
        String changePasswordInstructions = customText == null ? null : customText.get("CHANGE_PASSWORD_INSTRUCTIONS");
        String changePasswordInvalidNewPassword = customText == null ? null : customText.get("CHANGE_PASSWORD_INVALID_NEW_PASSWORD");
        String downloadApplicationMenuItemTitle = customText == null ? null : customText.get("DOWNLOAD_APP_MENU_ITEM_TITLE");
        String downloadFormMenuItemTitle = customText == null ? null : customText.get("DOWNLOAD_FORM_MENU_ITEM_TITLE");
        String downloadReportMenuItemTitle = customText == null ? null : customText.get("DOWNLOAD_REPORT_MENU_ITEM_TITLE");
        citizenSharedPreferences.setDisclaimerText(uploadDisclaimerText, finalEditor);
        citizenSharedPreferences.setUploadMenuTitle(uploadMenuTitle, finalEditor);
        citizenSharedPreferences.setChangePasswordInstructions(changePasswordInstructions, finalEditor);
        citizenSharedPreferences.setChangePasswordInvalidNewPassword(changePasswordInvalidNewPassword, finalEditor);
        citizenSharedPreferences.setDownloadApplicationMenuItemTitle(downloadApplicationMenuItemTitle, finalEditor);
        citizenSharedPreferences.setDownloadFormMenuItemTitle(downloadFormMenuItemTitle, finalEditor);
        citizenSharedPreferences.setDownloadReportMenuItemTitle(downloadReportMenuItemTitle, finalEditor);
        saveAdditionalCustomTexts(customText);
    }

    /**
     * Filled by the injector rather than the constructor; the response handler uses these four
     * fields, so injection must happen before any login reply arrives.
     */
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    AnalyticsTracker analyticsTracker;

    @Inject
    CitizenDataAccess citizenDataAccess;

    @Inject
    SupportedCardsPreference supportedCardsPreference;

    /**
     * Supplied by the constructor; every activity callback and Handler uses this activity and its
     * main looper.
     */
    private final CitizenLoginActivity loginActivity;
    private final ProgressBar progress;
    /**
     * Hold the typed credentials between request and response; PIN and biometric logins set both
     * to empty so the handler skips the credential-based key storage.
     */
    private String username;
    private String password;

    /**
     * Shows first screen of the application based on the settings in shared preferences.
     *
     * @param activity activity needed to show the next screen. This activity will be closed.
     * @param customExitAnimation The exit animation of the activity.
     * @param sharedPreferences The shared preferences of the application.
     * @param navigateToScreen Target screen for direct navigation.
     */
    public static void showFirstScreen(final Activity activity, final int customExitAnimation,
                                       final CitizenSharedPreferences sharedPreferences, final String navigateToScreen) {

        // Runs on every call: the heartbeat starts and login counters update before the screen
        // choice.
        HeartBeatService.getInstance().startHeartBeat();
        updateAppRatingsInformation(sharedPreferences);
        // The walkthrough is chosen only when it is enabled and this is the initial launch;
        // navigateToScreen reaches only the landing screen.
        if (sharedPreferences.isWalkthroughEnabled() && sharedPreferences.isInitialAppLaunch(activity)) {
            showWalkthrough(activity);
        } else {
            showLandingScreen(activity, customExitAnimation, navigateToScreen);
        }

        // The calling activity is finished after either screen is started.
        activity.finish();
    }

    private static void showLandingScreen(final Activity activity, final int customExitAnimation,
                                          final String navigateToScreen) {
        // The target screen travels as the "navigateToScreen" extra, which may be null.
        Intent intent = new Intent(activity, LandingActivity.class);
        intent.putExtra("navigateToScreen", navigateToScreen);
        activity.startActivity(intent);
        // The landing screen always opens with the fixed slide animations.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private static void showWalkthrough(final Activity activity) {
        WalkthroughActivity.launchActivity(activity, true);
    }

    /**
     * Constructs a new instance of the LoginRequestUtil.
     *
     * @param loginActivity The login activity.
     * @param progress The loading progress bar for animating the login.
     */
    public CitizenLoginRequestUtil(final CitizenLoginActivity loginActivity, final ProgressBar progress) {
        // Neither argument is checked; a null progress bar is allowed because every use is
        // guarded.
        this.loginActivity = loginActivity;
        this.progress = progress;
    }

    /**
     * Updates the number of times that the user has opened the app. This information
     * is used to display app ratings request screen.
     *
     * @param citizenSharedPreferences The shared preferences where the information is saved.
     */
    private static void updateAppRatingsInformation(final CitizenSharedPreferences citizenSharedPreferences) {

        // The day count rises on the first recorded login and whenever
        // calculateAbsoluteNoOfDaysRaw reports at least one day since the previous login; e.g. 3
        // adds one day, 0 adds none. The login count rises every time, then the date is reset to
        // now.
        Date loginDate = citizenSharedPreferences.getPreviousLoginDate();
        if (loginDate == null) {

            citizenSharedPreferences.incrementLoginDaysCount();
        } else {

            long days = DateUtil.calculateAbsoluteNoOfDaysRaw(loginDate, true);
            if (days >= 1L) {

                citizenSharedPreferences.incrementLoginDaysCount();
            }
        }

        citizenSharedPreferences.incrementLoginCount();
        citizenSharedPreferences.setPreviousLoginDate(new Date());
    }

    /**
     * Performs the login.
     *
     * @param username The users username.
     * @param password The users password.
     * @param captchaResponse The captcha response.
     */
    public void login(final String username, final String password, final String captchaResponse) {
        // Kept so the response handler can store the encrypted device key with them and fall back
        // to this username.
        this.username = username;
        this.password = password;

        CitizenServerRequestUtil requestUtil = new CitizenServerRequestUtil(
                loginActivity, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);

        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(loginActivity);
        LogUtil.debug("LOGIN","Calling server for password authentication.");
        // The stored config timestamp goes with the request.
        requestUtil.login(username, password, captchaResponse, sharedPreferences.getConfigDateTime());

        // The spinner is shown after the asynchronous request is issued and hidden by the response
        // handler.
        if (null != progress) {

            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Performs the login with given PIN.
     *
     * @param pin The pin number.
     * @param captchaResponse The captcha response.
     */
    public void login(final String pin, final String captchaResponse) {
        // PIN login blanks the typed username and password fields.
        this.username = "";
        this.password = "";
        CitizenServerRequestUtil requestUtil = new CitizenServerRequestUtil(
                loginActivity, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);

        LogUtil.debug("LOGIN","Calling server for PIN authentication.");
        // Unlike the password and biometric requests, no configDateTime is sent here.
        requestUtil.login(pin, captchaResponse);

        if (null != progress) {

            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when the file cannot be opened, which both callers treat as a reason to stop;
     * the stream stays open for the reader's lifetime.
     */
    private JsonReader loadReader(String responseFilePath) {
        JsonReader reader;

        try {
            FileInputStream fis = new FileInputStream(responseFilePath);
            InputStreamReader dataReader = new InputStreamReader(fis, StandardCharsets.UTF_8);
            reader = new JsonReader(dataReader);
        } catch (IOException e) {
           return null;
        }

        return reader;
    }

    /**
     * Copies tokens until the current object or array has no more members, recursing into nested
     * containers; the caller writes and consumes the closing token after it returns.
     */
    private void saveData(JsonReader reader, JsonWriter jsonWriter) throws IOException {
        while (reader.hasNext()) {
            JsonToken peek = reader.peek();

            // Same token mapping as the initialData loop, so numbers again become doubles.
            switch(peek) {
                case BEGIN_OBJECT:
                    jsonWriter.beginObject();
                    reader.beginObject();
                    saveData(reader, jsonWriter);
                    jsonWriter.endObject();
                    reader.endObject();
                    break;
                case BEGIN_ARRAY:
                    jsonWriter.beginArray();
                    reader.beginArray();
                    saveData(reader, jsonWriter);
                    jsonWriter.endArray();
                    reader.endArray();
                    break;
                case END_ARRAY:
                    jsonWriter.endArray();
                    reader.endArray();
                    break;
                case NAME:
                    String dataName = reader.nextName();
                    jsonWriter.name(dataName);
                    break;
                case STRING:
                    String dataString = reader.nextString();
                    jsonWriter.value(dataString);
                    break;
                case NUMBER:
                    double dataDouble = reader.nextDouble();
                    jsonWriter.value(dataDouble);
                    break;
                case BOOLEAN:
                    boolean dataBoolean = reader.nextBoolean();
                    jsonWriter.value(dataBoolean);
                    break;
                case NULL:
                    reader.nextNull();
                    jsonWriter.nullValue();
                    break;
                default:
                    reader.skipValue();
            }
        }
    }

    /**
     * Performs the login using a finger print.
     *
     * @param deviceKey The devicekey
     */
    public void loginWithFingerPrint(String deviceKey) {
        LogUtil.debug("LOGIN","Preparing for biometric authentication.");
        this.username = "";
        this.password = "";
        SecurityUtil securityUtil = SecurityUtil.getInstance();

        // The device key is set before the stored credentials and salt are read from the same
        // SecurityUtil instance.
        securityUtil.setDeviceKey(deviceKey);

        String credentials = securityUtil.getLoginCredentials();
        String salt = securityUtil.getLoginSalt();

        CitizenServerRequestUtil requestUtil = new CitizenServerRequestUtil(loginActivity,
                serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);

        // The request carries the stored credentials, salt and config timestamp.
        JSONBiometricLoginRequest request = new JSONBiometricLoginRequest();
        request.setCredentials(credentials);
        request.setSalt(salt);

        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(loginActivity);
        request.setConfigDateTime(sharedPreferences.getConfigDateTime());

        LogUtil.debug("LOGIN","Calling server for biometric authentication.");
        requestUtil.biometricLogin(request);

        if (null != progress) {

            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives subclasses the login activity as their context.
     */
    protected Context getContext() {
        return loginActivity;
    }

    /**
     * Parses the menu configuration sent from the server.
     *
     * @param reader The reader containing the menu configuration in JSON format.
     */
    protected abstract void parseMenuConfig(JsonReader reader);

    /**
     * Saves the back end system configuration.
     *
     * @param backEndSystems Configurations for all back end systems.
     *
     * @throws SQLException Thrown when problems occur and the back end system configuration cannot
     *   be saved.
     */
    private void saveBackEndSystemsConfiguration(final JSONBackEndSystem[] backEndSystems) throws SQLException {

        // One preferences instance creates the form type versions for every system in the array.
        LanbedexSharedPreferences prefs = new CitizenSharedPreferences(loginActivity);

        FormTypeDao formTypeDAO = FormTypeDao.getInstance();
        FormTypeVersionDao formTypeVersionDAO = FormTypeVersionDao.getInstance();
        BackEndSystemConfigurationDao backEndSystemConfigurationDAO = BackEndSystemConfigurationDao.getInstance();

        for (JSONBackEndSystem backEndSystem : backEndSystems) {

            BackEndSystemConfiguration backEndSystemConfig = new BackEndSystemConfiguration();
            backEndSystemConfig.setReference(backEndSystem.getReference());
            backEndSystemConfig.setName(backEndSystem.getName());
            String connectionScript = backEndSystem.getConnectionScript();

            // Example: reference 12 gives the form type "backEndSystem12"; an existing form type
            // with that name is reused, otherwise a new one is inserted.
            String formName = "backEndSystem" + backEndSystemConfig.getReference();
            FormType formType = formTypeDAO.readAtMostOneByType(formName);
            if (formType == null) {

                formType = new FormType();
                formType.setLocaleName(backEndSystemConfig.getName());
                formType.setName(formName);
                formTypeDAO.insert(formType);
            }

            // A version 1 form type version is built from the connection script on every call and
            // set as latest before the update.
            formType.setLatestVersion(prefs.createFormTypeVersion(
                    formType, 1, false, fileCacheUtil.getFormsPath(),
                    formTypeVersionDAO, connectionScript, null,
                    "", false));

            formTypeDAO.update(formType);

            backEndSystemConfig.setFormType(formType);
            // A new configuration row is inserted for each system every time this runs.
            backEndSystemConfigurationDAO.insert(backEndSystemConfig);
        }
    }

    /**
     * Saves additional custom texts.
     *
     * @param customText The custom text.
     */
    protected void saveAdditionalCustomTexts(Map<String, String> customText) {
    }

    /**
     * Parses additional background initial data.
     *
     * @param name The name of the parameter.
     * @param reader A JSON reader, which has the next token set to value of the parameter.
     * @return True if the parameter is handled by this method, false otherwise.
     */
    protected boolean parseAdditionalInitialData(String name, JsonReader reader) {
        // By default nothing is handled, so every unknown key is skipped; an override that returns
        // true must read the whole value itself.
        return false;
    }

    /**
     * Performs tasks needed to save additional configuration.
     *
     * @param configData The configuration data.
     */
    protected void saveAdditionalConfiguration(JSONConfigData configData) {
    }
}
