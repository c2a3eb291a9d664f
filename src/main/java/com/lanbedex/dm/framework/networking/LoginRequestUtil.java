/*
 * Runs one login attempt and turns its result into stored session state. login either checks
 * locally stored credentials for an offline login or sends an asynchronous server request; the
 * fingerprint and access-code paths send their replies to the same response handler. That handler
 * parses the reply on an IO thread, opens the encrypted database with the returned device key,
 * writes session data and refresh flags to preferences, and posts success or failure to the
 * callback on the main thread. Parsed user details stay in fields until the caller runs
 * onLoginComplete, which saves them and then calls clear.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.json.JSONBiometricLoginRequest;
import com.lanbedex.dm.framework.json.JSONLoginRequest;
import com.lanbedex.dm.framework.listeners.CurrentLocationListener;
import com.lanbedex.dm.framework.messaging.MessagingRegistration;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequestUtil {
    private static final String TAG = LoginRequestUtil.class.getSimpleName();

    /**
     * JSON keys read from the server's login reply; a reply counts as successful only if it
     * carries sID along with a true success flag.
     */
    private static final String SID_PARAM = "sID";
    private static final String USER_PARAM = "user";
    private static final String USER_ID_PARAM = "username";
    private static final String FIRST_NAME_PARAM = "firstname";
    private static final String LAST_NAME_PARAM = "lastname";
    private static final String USER_TAGS = "tags";
    private static final String USER_REPORT_PROPERTIES = "reportProperties";
    private static final String DEVICE_KEY_PARAM = "deviceKey";
    /**
     * Fallback passed to setDeviceKey and DatabaseHelper.init when the reply has no deviceKey
     * field.
     */
    private static final String DEVICE_KEY_DEFAULT = "!£$%^&";
    private static final String DEVICE_AUTH_KEY = "deviceAuthKey";
    private static final String UNREAD_MESSAGES_COUNT = "unreadMessagesCount";
    private static final String SUCCESS_PARAM = "success";
    private static final String REGISTRATION_REQUIRED = "registrationRequired";

    private static final int DEFAULT_UNREAD_MESSAGES_COUNT = 0;

    private final Context context;
    private final LoginCallback loginCallback;
    /**
     * When false, the offline branch of login fails with the offline_login_disabled message;
     * loginWithFingerPrint does not read this flag.
     */
    private final boolean offlineLoginEnabled;

    @Inject
    BaseServerRequestUtil baseServerRequestUtil;

    @Inject
    LanbedexSharedPreferences lanbedexSharedPreferences;

    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * Built from the user's tags array as a comma-joined string and written to preferences by
     * onLoginComplete.
     */
    private final StringBuilder tags = new StringBuilder();
    /**
     * Raw last server reply, kept so onLoginComplete can read the unread-message count and the
     * registration flag; clear sets it back to null.
     */
    private JSONObject cachedLoginResponse = null;
    private List<CaseWorker> designeeForUsers;
    /**
     * JSON text of the designee array, saved unchanged by onLoginComplete.
     */
    private String designeesForusersString = null;

    private String userFullName;
    private String sorUserName;
    private String firstName;
    private String lastName;

    private String loginUsername;
    private String password;
    /**
     * Set only by a reply that passes the success check; onLoginComplete writes the user identity
     * fields only when it is true.
     */
    private boolean onlineLogin;
    /**
     * Handle for the last username/password or biometric request, which cancel uses.
     */
    private HTTPUtil httpUtil;

    /**
     * Shared by all three online paths, so whichever request ran last decides which reply lands
     * here.
     */
    private final ServerResponse serverResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            final JSONObject jsonObject = result.getJsonResponse();
            cachedLoginResponse = result.getJsonResponse();

            // No JSON body means the request itself failed; the generic no-server message is used
            // when the result has no error text, and clear runs so no partial data remains.
            if (jsonObject == null) {
                String error = result.getErrorMessage();
                error = StringUtil.isNullOrEmpty(error) ? context.getString(R.string.login_no_server_alert_message) : error;
                loginCallback.onLoginFailure(null, error, null, false, true, false);
                clear();
                return;
            }

            // Bound to the main looper so every callback after the IO work runs on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            DMExecutors.ioThread(() -> {
                    try {
                        // On failure the server's error code, message and title go to the callback
                        // unchanged, and nothing else below runs.
                        if (!(jsonObject != null && jsonObject.has(SUCCESS_PARAM) && jsonObject.getBoolean(SUCCESS_PARAM) && jsonObject.has(SID_PARAM))) {
                            final String errorCode = jsonObject.optString("error");
                            final String message = jsonObject.optString("message");
                            final String title = jsonObject.optString("title");
                            handler.post(() -> loginCallback.onLoginFailure(errorCode, message, title, false, true, result.isBackendAvailable()));
                            return;
                        }

                        onlineLogin = true;
                        SecurityUtil securityUtil = SecurityUtil.getInstance();
                        // The key must be set and the database opened with it before the
                        // Transaction below reads UploadRequestDao.
                        String deviceKey = jsonObject.optString(DEVICE_KEY_PARAM, DEVICE_KEY_DEFAULT);
                        securityUtil.setDeviceKey(deviceKey);
                        DatabaseHelper.init(context, deviceKey);
                        DatabaseHelper.getInstance().resetRelatableDAOs();
                        String sessionID = jsonObject.getString(SID_PARAM);
                        lanbedexSharedPreferences.setSessionID(sessionID);
                        lanbedexSharedPreferences.setOnline(true);
                        String devKeyLoginHash = jsonObject.optString(DEVICE_AUTH_KEY);
                        lanbedexSharedPreferences.setAuthKey(devKeyLoginHash);

                        // Holds the username from this reply, not a stored one; if the reply has
                        // no user object it stays empty, so a non-empty stored username is treated
                        // as a different user.
                        String previousUserId = "";
                        Date previousLoginDate = null;
                        String refreshPreference = lanbedexSharedPreferences.getDataRefreshPreference();
                        if (jsonObject.has(USER_PARAM) && !jsonObject.isNull(USER_PARAM)) {
                            final JSONObject user = jsonObject.getJSONObject(USER_PARAM);
                            previousUserId = user.optString(USER_ID_PARAM, "");
                            JSONArray designees = user.optJSONArray("designeeForUsers");
                            if (designees != null) {
                                designeesForusersString = designees.toString();
                                designeeForUsers = new ArrayList<>();
                                for (int i = 0; i < designees.length(); i++) {
                                    final JSONObject designee = designees.getJSONObject(i);
                                    final CaseWorker caseWorker = new CaseWorker();
                                    caseWorker.setUserName(designee.optString("username"));
                                    caseWorker.setFullName(designee.optString("fullName"));
                                    caseWorker.setLandlinePhoneNumber(designee.optString("landlinePhoneNumber"));
                                    caseWorker.setMobilePhoneNumber(designee.optString("mobilePhoneNumber"));
                                    caseWorker.setEmailAddress(designee.optString("emailAddress"));
                                    caseWorker.setFromDate(designee.optString("fromDate"));
                                    caseWorker.setToDate(designee.optString("toDate"));
                                    designeeForUsers.add(caseWorker);
                                }
                            }
                        }
                        // Example: stored "u1" and reply "u1" mean the same user, so the earlier
                        // current-login date becomes the last-login date; for a different user
                        // previousLoginDate stays null and the last-login date is set to null.
                        final boolean isSameUser = lanbedexSharedPreferences.getUsername().equals(previousUserId);
                        if (isSameUser) {
                            previousLoginDate = lanbedexSharedPreferences.getCurrentLoginDate();
                        }

                        if (jsonObject.has("restoreCredentials")) {
                            securityUtil.setRestoreCredentials(jsonObject.getString("restoreCredentials"),
                                    jsonObject.getString("restoreSalt"));
                        }

                        if (jsonObject.has(USER_PARAM) && !jsonObject.isNull(USER_PARAM)) {
                            final JSONObject user = jsonObject.getJSONObject(USER_PARAM);
                            sorUserName = user.optString(USER_ID_PARAM, "");
                            lanbedexSharedPreferences.setCurrentLoginDate(new Date());
                            lanbedexSharedPreferences.setLastLoginDate(previousLoginDate);
                            // getString is called only after has, so a missing name becomes ""
                            // instead of throwing.
                            firstName = user.has(FIRST_NAME_PARAM) ? user.getString(FIRST_NAME_PARAM) : "";
                            lastName = user.has(LAST_NAME_PARAM) ? user.getString(LAST_NAME_PARAM) : "";

                            if (user.has(USER_TAGS)) {
                                final JSONArray tagVals = user.getJSONArray(USER_TAGS);
                                final int len = tagVals.length();
                                for (int i = 0; i < len; i++) {
                                    // Example: ["a","b","c"] gives "a,b,c"; no comma follows the
                                    // last element.
                                    tags.append(tagVals.get(i));
                                    if (i < len - 1) {
                                        tags.append(",");
                                    }
                                }
                            }
                            if (user.has(USER_REPORT_PROPERTIES)) {
                                final JSONArray reportProperties = user.getJSONArray(USER_REPORT_PROPERTIES);
                                for (int i = 0; i < reportProperties.length(); i++) {
                                    final JSONObject reportProperty = reportProperties.getJSONObject(i);
                                    String propertyName = reportProperty.optString("name");
                                    String propertyValue = reportProperty.optString("value");
                                    // Properties with an empty name or an empty value are skipped.
                                    if (!propertyName.isEmpty() && !propertyValue.isEmpty()) {
                                        analyticsTracker.setUserProperty(propertyName, propertyValue);
                                    }
                                }
                            }
                         // trim removes the joining space when one part is empty, e.g. "Ann" and
                         // "" give "Ann".
                         userFullName = (firstName + " " + lastName).trim();
                        } else {
                          userFullName = "";
                        }

                        // A different user always gets a refresh unless pending uploads block the
                        // login; the same user refreshes every time with preference "0", once per
                        // calendar day with "1", and not at all with any other value.
                        if (!isSameUser) {
                            int totalCountOfRequests = Transaction.get(new Transaction.Getter<Integer>() {
                                @Override
                                public Integer get() throws Exception {

                                    return UploadRequestDao.getInstance().listAll().size();
                                }
                            });
                            // Uploads queued by another user block this login unless preferences
                            // allow a new user to run them; by this point the session ID and
                            // device key are already stored.
                            if (totalCountOfRequests > 0 && !lanbedexSharedPreferences.newUserExecuteSyncRequests()) {
                                String message = context.getString(R.string.login_pending_sync_requests_previous_user, lanbedexSharedPreferences.getRequestUserFullName());
                                handler.post(() -> loginCallback.onLoginFailure(null, message, null, false, true, result.isBackendAvailable()));
                                return;
                            }
                            lanbedexSharedPreferences.setRefreshLocalData(true);
                        } else if (refreshPreference.equals("0")) {
                            lanbedexSharedPreferences.setRefreshLocalData(true);
                        } else if (refreshPreference.equals("1")) {
                            if (previousLoginDate == null) {
                                lanbedexSharedPreferences.setRefreshLocalData(true);
                            } else {
                                // Example: a previous login at 23:50 and a login now at 00:10 the
                                // next day give different date strings, so a refresh happens.
                                String previousISODate = DateUtil.getISODateString(previousLoginDate);
                                String currentISODate = DateUtil.getISODateString(new Date());
                                if (!previousISODate.equals(currentISODate)) {
                                    lanbedexSharedPreferences.setRefreshLocalData(true);
                                }
                            }
                        }

                        // These fields are empty for fingerprint and access-code logins, so
                        // offline credentials are only updated after a password login.
                        if (!StringUtil.isNullOrEmpty(loginUsername) && !StringUtil.isNullOrEmpty(password)) {
                            // Encrypting the device key against username+password lets the offline
                            // branch of login decrypt it later.
                            securityUtil.setOfflineCredentials(loginUsername + password);
                            securityUtil.storeUserEncryptedDeviceKey(loginUsername + password);
                        }


                        // Storing the key for fingerprint login needs API 23 (M) or later.
                        if (lanbedexSharedPreferences.isFingerprintSettingEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            securityUtil.storeDeviceKeyForFingerprintAuth(deviceKey);
                        }

                        // The shared baseServerRequestUtil is switched to synchronous mode for the
                        // location listener; the location lookup itself is posted to the main
                        // thread.
                        if (lanbedexSharedPreferences.isRecordUserLocationEnabled()) {
                            // Record the user's current location
                            baseServerRequestUtil.init(context, null, null, HTTPExecutionMode.SYNCHRONOUS);
                            final CurrentLocationListener locationListener = new CurrentLocationListener(context, baseServerRequestUtil);
                            handler.post(() -> LocationUtil.getInstance(context).getCurrentLocation(locationListener, context, false));
                        }
                        // Success is posted last, after all key and preference writes above.
                        handler.post(() -> loginCallback.onLoginSuccess(false));
                } catch (JSONException e) {
                    LogUtil.error(TAG, "Exception parsing login response", e);
                    final String error = context.getString(R.string.login_no_server_alert_message);
                    handler.post(() -> loginCallback.onLoginFailure(null, error, null, false, true, true));
                }
            });
        }
    };
    
    /**
     * Offline login is enabled by default.
     */
    public LoginRequestUtil(final Context context, final LoginCallback loginCallback) {
        this(context, loginCallback, true);
    }

    public LoginRequestUtil(final Context context, final LoginCallback loginCallback, final boolean offlineLoginEnabled) {
        this.context = context;
        this.loginCallback = loginCallback;
        this.offlineLoginEnabled = offlineLoginEnabled;
        // Injection runs in the constructor, so the annotated fields are set before any method
        // uses them.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public void login(final String loginUserName, final String password, final String turnStileResponse) {
        login(loginUserName, password, turnStileResponse, false);
    }

    public void login(final String loginUserName, final String password, final String turnStileResponse,
                      final boolean forceOfflineLogin) {
        // Reset first so the offline flag is true only after an offline success in this call.
        lanbedexSharedPreferences.setOfflineLogin(false);
        final ConnectionUtil connectionUtil = ConnectionUtil.getInstance();
        // Offline is chosen when forced or when there is no connection, unless bootstrap
        // properties set useLocalData, in which case the server request is sent anyway.
        if ((forceOfflineLogin || !connectionUtil.isConnected()) && !BootstrapProperties.getInstance().useLocalData()) {
            if (!offlineLoginEnabled) {
                final String message = context.getString(R.string.offline_login_disabled);
                loginCallback.onLoginFailure(null, message, null, false, true, true);
                return;
            }
            final SecurityUtil securityUtil = SecurityUtil.getInstance();
            boolean hasOfflineCredentials = securityUtil.hasOfflineCredentials();
            // Username and password are joined the same way the response handler joins them when
            // storing offline credentials.
            if (securityUtil.checkOfflineCredentials(loginUserName + password)) {
                // Offline login is not allowed after an app version change
                final String appVersionName = DeviceUtil.getInstance().getAppVersionName();
                final String lastLoginVersionName = lanbedexSharedPreferences.getLastLoginVersionName();
                // Fails when the stored last-login version differs from the running app, e.g.
                // after an update, until an online login saves the new version through
                // onLoginComplete.
                if (!appVersionName.equals(lastLoginVersionName)) {
                    final String message = context.getString(R.string
                            .login_offline_upgrade);
                    loginCallback.onLoginFailure(null, message, null, false, true, true);
                    return;
                }
                // The device key is stored encrypted against username+password
                final String deviceKey = securityUtil.decryptDeviceKey(loginUserName + password);
                DatabaseHelper.init(context, deviceKey);

                // Failed uploads owned by another user block offline login; an empty request
                // username, or the same user, lets it through.
                long countErrorRequests = UploadRequestDao.getInstance().countErrorRequests();
                String requestUsername = lanbedexSharedPreferences.getRequestUsername();
                boolean currentUserHasNoSyncRequestsOrSameUser = StringUtil.isNullOrEmpty(requestUsername) || requestUsername.equals(loginUserName);
                if (countErrorRequests > 0 && !currentUserHasNoSyncRequestsOrSameUser) {
					String message = context.getString(R.string.login_server_update_failed_previous_user, requestUsername);
                    loginCallback.onLoginFailure(null, message, null, false, true, true);
                } else {
                    lanbedexSharedPreferences.setOfflineLogin(true);
                    DatabaseHelper.getInstance().onOfflineLogin();
                    // Unlike the online path, success is reported on the caller's thread.
                    loginCallback.onLoginSuccess(true);
                }


            } else {
                // Wrong credentials give a null message, except a forced offline login with no
                // stored credentials at all, which gets login_error_offline.
                String message = forceOfflineLogin && !hasOfflineCredentials ? context.getString(R.string
                        .login_error_offline) : null;
                loginCallback.onLoginFailure(null, message, null, false, true, true);
            }
        } else {
            // Kept so the response handler can store offline credentials and onLoginComplete can
            // save the login username.
            this.loginUsername = loginUserName;
            this.password = password;
            baseServerRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            httpUtil = baseServerRequestUtil.login(loginUserName, password, turnStileResponse);
        }
    }


    /**
     * Fingerprint fallback when offline: sets the given key, opens the database with it and
     * reports an offline success directly.
     */
    private void doOfflineLogin(String deviceKey) {
        SecurityUtil.getInstance().setDeviceKey(deviceKey);

        DatabaseHelper.init(context, deviceKey);
        lanbedexSharedPreferences.setOfflineLogin(true);
        loginCallback.onLoginSuccess(true);
    }

    /**
     * Does nothing before the first username/password or biometric request.
     */
    public void cancel() {
        if (httpUtil != null){
            httpUtil.cancel();
        }
    }

    /**
     * Goes online only when connected and not forced offline.
     */
    public void loginWithFingerPrint(String deviceKey, final boolean forceOfflineLogin) {
        if (ConnectionUtil.getInstance().isConnected() &&  !forceOfflineLogin){
            baseServerRequestUtil.init(context, serverResponse,null, HTTPExecutionMode.ASYNCHRONOUS);

            Handler handler = new Handler(Looper.getMainLooper());
            // The device key is set and the stored credentials read on an IO thread; the request
            // is started back on the main thread, which is also where httpUtil is assigned.
            DMExecutors.ioThread(() -> {
                SecurityUtil securityUtil = SecurityUtil.getInstance();
                securityUtil.setDeviceKey(deviceKey);
                JSONBiometricLoginRequest jsonBiometricLoginRequest = new JSONBiometricLoginRequest();
                jsonBiometricLoginRequest.setCredentials(securityUtil.getLoginCredentials());
                jsonBiometricLoginRequest.setSalt(securityUtil.getLoginSalt());
                handler.post(() -> httpUtil = baseServerRequestUtil.biometricLogin(jsonBiometricLoginRequest));
            });
        } else {
            doOfflineLogin(deviceKey);
        }
    }

    /**
     * Connectivity is not checked here; the reply goes through the shared response handler.
     */
    public void loginWithAccessCode(final String accessCode) {
        baseServerRequestUtil.init(context, serverResponse,null, HTTPExecutionMode.ASYNCHRONOUS);

        JSONLoginRequest request = new JSONLoginRequest();
        request.setAccessCode(accessCode);
        baseServerRequestUtil.login(request);
    }

    /**
     * Meant to be called after onLoginSuccess; after an offline login onlineLogin is false and the
     * designee list is null, so only the version, the message and registration data, and a
     * designee count of 0 are written.
     */
    public void onLoginComplete() {
        if (onlineLogin) {
            lanbedexSharedPreferences.setUsername(sorUserName);
            lanbedexSharedPreferences.setLoginUsername(loginUsername);
            lanbedexSharedPreferences.setUserTags(tags.toString());
            lanbedexSharedPreferences.setUserFullName(userFullName);
            lanbedexSharedPreferences.setUserFirstName(firstName);
            lanbedexSharedPreferences.setUserLastName(lastName);
            lanbedexSharedPreferences.setRequestUserDetails();
            lanbedexSharedPreferences.getUserDynamicScreenSharedPreferences().edit().clear().apply();
        }

        // Runs for offline logins as well; this stored version is what the offline branch of login
        // compares against.
        lanbedexSharedPreferences.persistLastLoginVersionInformation();

        if (cachedLoginResponse != null) {
            int newMessageNotificationCount = cachedLoginResponse.optInt(UNREAD_MESSAGES_COUNT, DEFAULT_UNREAD_MESSAGES_COUNT);
            lanbedexSharedPreferences.setNewMessageNotificationCount(newMessageNotificationCount);
            boolean registrationRequired = cachedLoginResponse.optBoolean(REGISTRATION_REQUIRED);
            // The registration flag is only ever set here, never cleared, so a registration still
            // pending from earlier also triggers sending.
            if (registrationRequired) {
                lanbedexSharedPreferences.setPushRegistrationRequired(registrationRequired);
            }
            if (lanbedexSharedPreferences.isPushRegistrationRequired()) {
                new MessagingRegistration().sendRegistrationToServer(context);
            }

        }
        // A designee counts when its from date is before tomorrow and its to date is missing or
        // after yesterday. Example: today is the 10th, from 10th, to 10th: 10th is before 11th and
        // after 9th, so it counts; a missing from date never counts.
        int validDesignees = 0;
        if (designeeForUsers != null && designeeForUsers.size() > 0) {
            final Date currentDateWithOutTime = DateUtil.getCurrentDateWithoutTime();
            final Date yesterday = LocalDate
                                   .fromDateFields(currentDateWithOutTime)
                                   .minusDays(1)
                                   .toDate();
            final Date tomorrow = LocalDate
                                  .fromDateFields(currentDateWithOutTime)
                                  .plusDays(1)
                                  .toDate();
            for (CaseWorker caseWorker : designeeForUsers) {
                String fromStr = caseWorker.getFromDate();
                final Date fromDate = StringUtil.isNullOrEmpty(fromStr) ? null : DateUtil.parseISODateString(fromStr);
                if (fromDate != null && fromDate.before(tomorrow)) {
                    String toStr = caseWorker.getToDate();
                    final Date toDate = StringUtil.isNullOrEmpty(toStr) ? null : DateUtil.parseISODateString(toStr);
                    if (toDate == null || toDate.after(yesterday)) {
                        validDesignees++;
                    }
                }
            }
        }
        lanbedexSharedPreferences.setDesigneesCount(validDesignees);
        // Receives null when no designee array arrived in the reply.
        lanbedexSharedPreferences.saveDesignees(designeesForusersString);
        clear();
    }

    /**
     * Resets the per-attempt fields; firstName, lastName, tags and onlineLogin keep their values.
     */
    public void clear() {
        loginUsername = "";
        password = "";
        sorUserName = "";
        userFullName = "";
        cachedLoginResponse = null;
        designeeForUsers = null;
        designeesForusersString = null;
    }

    /**
     * name carries the server's error code; every call in this class passes showAlert false and
     * allowRetry true.
     */
    public interface LoginCallback {
        void onLoginFailure(final String name, final String message,
                            final String title, final boolean showAlert,
                            boolean allowRetry, boolean backendAvailable);

        void onLoginSuccess(final boolean offlineLogin);
    }
}
