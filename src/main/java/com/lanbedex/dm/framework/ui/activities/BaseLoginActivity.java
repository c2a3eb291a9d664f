/*
 * Drives a login screen that switches between username/password entry, PIN entry and a bare state
 * used for QR-code server setup, browser-based redirect login and the logged-out view. onCreate
 * clears any previous session from shared preferences and SecurityUtil, builds the views in the
 * bare state and handles the launch intent's data half a second later. onStart registers three
 * local broadcast receivers and then chooses between the timeout, return-to-foreground, logout or
 * default setup path; onStop unregisters them and records whether the activity went to the
 * background. Subclasses send the actual requests through the abstract makeLoginRequest overloads
 * and report back through onLoginSuccess, onLoginFailure and onServerDown. currentScreenState
 * decides which fields must be filled, which request overload is used and which error text is
 * shown, while inBackground, stayInForeground and loginInProgress carry lifecycle state between
 * callbacks.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Browser;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.SessionTimer;
import com.lanbedex.dm.framework.forms.FormOverviewSession;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.ImageNetworkTracker;
import com.lanbedex.dm.framework.networking.NetworkRequestManager;
import com.lanbedex.dm.framework.ui.dialogs.CaptchaDialog;
import com.lanbedex.dm.framework.ui.dialogs.FingerprintAuthenticationDialog;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CameraUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.VisibilityToggleEditText;
import com.google.zxing.client.android.CaptureActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/** Activity that displays the login screen. */
public abstract class BaseLoginActivity extends AppCompatActivity
        implements View.OnClickListener, TextWatcher, CaptchaDialog.CaptchaParent {

    /**
     * Intent extra key; onCreate and onNewIntent read it, and getNavigateToScreen exposes the
     * stored value to subclasses.
     */
    public static final String NAVIGATE_TO_SCREEN = "navigateToScreen";
    /**
     * TIMED_OUT and LOGGED_OUT are tested with hasExtra, so their presence on the launch intent is
     * enough and any value counts.
     */
    public static final String TIMED_OUT = "timedOut";
    public static final String LOGGED_OUT = "loggedOut";
    /**
     * When the launch intent carries this extra as true, displayFingerprintAuthenticationDialog
     * does not open the fingerprint dialog.
     */
    public static final String SUPPRESS_BIOMETRIC = "suppressBiometric";
    public static final String LOG_TAG = "LOGIN";
    /**
     * When onLoginFailure receives this errorFunction, confirming the error dialog rebuilds the
     * screen through setupScreen.
     */
    public static final String PIN_LOGIN_FAILED_PIN_REMOVED = "PIN_LOGIN_FAILED_PIN_REMOVED";
    /**
     * Stored as the last screen in onStart, and any incoming link whose path contains it is
     * handled as a logout in onLoginIntent.
     */
    public static final String SCREEN_NAME = "login";
    /**
     * Fade length of the quick-info panel and of the logged-out widgets.
     */
    protected static final int QUICK_INFO_FADE_DURATION_MILLIS = 350;
    private static final String ANALYTICS_SCREEN_NAME = "Login";
    /**
     * Duration of the animated switch between username and PIN modes; setScreenState uses 0
     * instead when no animation is requested.
     */
    private static final int PIN_TRANSLATE_DURATION = 500;
    /**
     * How long the redirect-login widgets wait before they appear while the custom tab opens for
     * the first time.
     */
    private static final int DELAY_REDIRECT_LOGIN_FIELDS = 2000;
    private static final int ALPHA_VISIBLE = 1;
    private static final int ALPHA_INVISIBLE = 0;
    /**
     * A release shows the help toast when at least this many presses have been counted and the
     * press lasted under QUICK_INFO_HOLD_MIN milliseconds.
     */
    private static final int QUICK_INFO_ATTEMPTS = 1;
    private static final int QUICK_INFO_HOLD_MIN = 300;
    /**
     * Minimum gap, on the elapsedRealtime clock, between two accepted taps on the mode switch
     * icon.
     */
    private static final long CLICK_DELAY = 1000; //milliseconds
    /**
     * Used both as the camera permission request code and as the scanner activity's request code,
     * so both result callbacks compare against it.
     */
    private static final int CAMERA_REQUEST = 54;
    /**
     * JSON key for the server URL, read from both a scanned QR payload and a loginData link.
     */
    private static final String QR_CONFIG_URL = "serverURL";
    /**
     * Only these three values are accepted by setScreenState; any other value makes it throw.
     */
    public static final int SCREEN_STATE_NONE = 1;
    public static final int SCREEN_STATE_USERNAME = 2;
    public static final int SCREEN_STATE_PIN = 3;
    protected String authKey;
    @Inject
    protected RedirectAuthConfiguration redirectAuthConfiguration;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    AnalyticsTracker tracker;
    /**
     * Used to prevent rapid clicking from freezing the app.
     */
    private long mLastClickTime = 0;
    // keeps track to display the quick info help text
    private Toast quickInfoToast = null;
    // Keeps track of the previous height of the username/email editors
    private int passwordHeight = 0;
    /**
     * Set to true just before a browser or custom tab is started; launchBrowser resets it to false
     * only when starting the activity throws.
     */
    protected boolean openingUrl = false;
    /**
     * Credentials that the request path sends; performLogin copies the fields into them, and a
     * loginData link can fill them without touching the fields.
     */
    protected String userNameText;
    protected String passwordText;
    protected VisibilityToggleEditText userName;
    protected VisibilityToggleEditText password;
    protected Button loginButton;
    protected ImageView logoView;
    protected TextView loginTitle;
    /**
     * Refreshed from the redirect configuration on every setupScreen; when non-empty, the QR
     * button becomes the redirect login button and shares the login button's online or offline
     * label.
     */
    protected String redirectAuthUrl;
    /**
     * Set from the launch intent or by a logout link and not cleared in this class, so each
     * onStart that is not a timeout or a foreground return goes through onLogOut.
     */
    protected boolean loggedOut;
    protected Button qrButton;
    /**
     * Limits the automatic custom-tab launch to once; showLoggedOutState sets it and its redirect
     * button clears it again.
     */
    private boolean launchedRedirectURL = false;
    @Inject
    BiometricAuthenticator biometricAuthenticator;
    private String navigateToScreen;
    /**
     * True after onStop or a back press, unless the activity asked to stay in the foreground;
     * while true, onStart takes the return-to-foreground path and setupScreen keeps pending
     * network requests.
     */
    private boolean inBackground;
    /**
     * Set once a request has been started and cleared by the failure handlers; onStart keeps the
     * fields disabled while it is true.
     */
    private boolean loginInProgress;
    private VisibilityToggleEditText pin;
    private Button logoutButton;
    private TextView logoutTextView;
    /**
     * One-shot flag read and reset by onStop, so only the next stop is kept from counting as going
     * to the background.
     */
    private boolean stayInForeground = false;
    private TextView createAccountButton;
    private TextView forgotPasswordButton;
    private ImageView switchImage;
    private FrameLayout quickInfoLayout;
    private View quickInfoView;
    private View urlContainerView;
    private FingerprintAuthenticationDialog fingerprintDialog;
    /**
     * Consumed by the first onStart, so the timeout alert shows only once per launch intent.
     */
    private boolean timeout;
    /**
     * One of the SCREEN_STATE constants; it chooses the validation rule, the login button state,
     * the switch target and the default error text.
     */
    private int currentScreenState;
    private TextView qrTextView;
    /**
     * Connectivity at the moment a request starts; onLoginFailure compares it with the current
     * state to tell a lost connection apart from never being online.
     */
    private boolean isWorkingOnline;
    /**
     * A broadcast receiver to handle changes in internet connections and updated the login button
     * text accordingly.
     */
    private final BroadcastReceiver loginButtonNetworkReceiver =
            new BroadcastReceiver() {

                // Updates the button label whenever an "InternetConnectionStatus" local broadcast
                // arrives between onStart and onStop.
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    // Returns early when the login button has not been assigned yet.
                    if (loginButton == null) {
                        return;
                    }
                    String offlineButtonText;
                    // A broadcast without the "IsConnectedToInternet" extra counts as offline, so
                    // the button then reads as the work-offline label.
                    if (intent.getBooleanExtra("IsConnectedToInternet", false)) {
                        offlineButtonText = getString(R.string.activity_login_button);
                    } else {
                        offlineButtonText =
                                getString(R.string.activity_login_button_work_offline);
                    }
                    loginButton.setText(offlineButtonText);

                    // When redirect login is configured, the QR button acts as the login button
                    // and has to show the same label.
                    if (StringUtil.isNotNullOrEmpty(redirectAuthUrl)) {
                        qrButton.setText(offlineButtonText);
                    }
                }
            };

    /**
     * A broadcast receiver that disables the fields and passes the device key on once the
     * fingerprint has been authenticated.
     */
    private final BroadcastReceiver fingerprintAuthenticationBroadcastReceiver =
            new BroadcastReceiver() {

                @Override
                public void onReceive(final Context context, final Intent intent) {
                    // Fields and the login button are disabled before the device key is handed on,
                    // so the user cannot start a second login while the subclass handles it.
                    String deviceKey = intent.getStringExtra("login_device_key");
                    enableDisableFields(false);
                    loginButton.setEnabled(false);
                    onFingerprintAuthenticated(deviceKey);
                }
            };
    @Inject
    FormOverviewSession formOverviewSession;
    /**
     * Grows the password field from zero to passwordHeight; with passwordHeight 120, an
     * interpolated time of 0.5 gives a height of 60. The field stays invisible until time reaches
     * 1 and then snaps to the full height, so a passwordHeight still at 0 leaves it zero high.
     */
    private final Animation passwordExpandAnimation = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, final Transformation transformation) {
            if (interpolatedTime >= 1) {
                password.setVisibility(View.VISIBLE);
            } else {
                password.setVisibility(View.INVISIBLE);
            }
            password.getLayoutParams().height =
                    interpolatedTime >= 1 ? passwordHeight : (int) (passwordHeight * interpolatedTime);
            password.requestLayout();
        }

        // Returning true tells the animation framework that this animation changes layout bounds,
        // matching the height changes made in applyTransformation.
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    };
    /**
     * Shrinks the password field from passwordHeight to zero while keeping it invisible; with
     * passwordHeight 120, a time of 0.25 gives 120 - 30 = 90. Nothing restores the height
     * afterwards, so it stays at zero until the username state sets it back.
     */
    private final Animation collapsePasswordAnimation = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, final Transformation transformation) {
            password.setVisibility(View.INVISIBLE);
            password.getLayoutParams().height = passwordHeight - (int) (passwordHeight * interpolatedTime);
            password.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    };
    /**
     * Forwards "serverError" local broadcasts to onServerErrorBroadcast, which subclasses can
     * override.
     */
    private final BroadcastReceiver serverErrorReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    onServerErrorBroadcast(intent);
                }
            };
    /**
     * Kept so a new login failure dismisses the previous error dialog before showing its own.
     */
    private AlertDialog errorAlertDialog;
    /**
     * Assigned only inside the posted show call in showTimeOutAlert, so it stays null or stale
     * until that message runs.
     */
    private AlertDialog timeoutDialog;
    private boolean showCreateAccountButton;

    /** Framework methods */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        // When the launcher starts this activity while its task already has other activities, it
        // finishes at once so the existing task comes forward instead of a second login screen.
        // That path returns before injection and view setup.
        if (!isTaskRoot()
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {
            LogUtil.debug(LOG_TAG, "Closing LoginActivity early.");
            finish();
            return;
        }
        // Injection has to happen before the tracker, redirect configuration and shared
        // preferences fields are used further down.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        inBackground = false;

        // Every arrival on this screen starts logged out: session and route cookies, the online
        // and offline flags and the logged-in flag are all cleared.
        LanbedexSharedPreferences sharedPref = getLanbedexSharedPreferences();
        sharedPref.removeSessionID();
        sharedPref.removeRouteIDCookie();
        sharedPref.setOfflineLogin(false);
        sharedPref.setOnline(false);
        sharedPref.setLoggedIn(false);

        // Restore credentials and the device key are dropped as well, so a later fingerprint login
        // has to provide a new key.
        SecurityUtil securityUtil = SecurityUtil.getInstance();
        securityUtil.clearRestoreCredentials();
        securityUtil.clearDeviceKey();

        if (formOverviewSession != null) {
            formOverviewSession.onNewSession();
        }

        // Views must be assigned before the height is measured and the screen state is set,
        // because both touch them directly.
        assignViews();
        updatePasswordHeight();
        // Starts in the bare state with everything hidden; onStart then decides what to show.
        setScreenState(SCREEN_STATE_NONE, false);

        // The empty listener makes the quick-info region take clicks so they do not reach the
        // views below it.
        quickInfoLayout.setOnClickListener(v -> {
        });

        timeout = intent != null && intent.hasExtra(TIMED_OUT);
        loggedOut = intent != null && intent.hasExtra(LOGGED_OUT);
        navigateToScreen = intent == null ? null : intent.getStringExtra(NAVIGATE_TO_SCREEN);
        tracker.trackScreen(ANALYTICS_SCREEN_NAME);

        // Posted 500 ms later on the main looper, so the link is handled after onStart has
        // finished arranging the screen.
        if (intent != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> onLoginIntent(intent), 500);
        }
    }

    protected void displayFingerprintAuthenticationDialog() {
        // Any open fingerprint dialog is dismissed first, so at most one is shown at a time.
        if (isFingerprintAuthAvailable()) {
            dismissFingerprintAuthenticationDialog();
            Intent intent = getIntent();
            if (intent == null || intent.getBooleanExtra(SUPPRESS_BIOMETRIC, false) == false) {
                fingerprintDialog = FingerprintAuthenticationDialog.newInstance(
                        getString(R.string.fingerprint_title, getString(R.string.app_name)),
                        getString(R.string.fingerprint_description));
                fingerprintDialog.show(getSupportFragmentManager(), "fingerprint");
            }
        }
    }

    protected void dismissFingerprintAuthenticationDialog() {
        if (fingerprintDialog != null && fingerprintDialog.isVisible()) {
            fingerprintDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // re-set the image as orientation changes
        getWindow().setBackgroundDrawableResource(R.drawable.login_background);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Each check can refuse on its own: the user setting, the server configuration, stored
     * credentials and salt (needed only while connected; offline they may be missing), the
     * fingerprint permission on API 23 or later, and finally hardware plus at least one enrolled
     * finger. Below API 23 it always returns false.
     */
    private boolean isFingerprintAuthAvailable() {
        final LanbedexSharedPreferences sharedPreferences = getLanbedexSharedPreferences();
        if (!sharedPreferences.isFingerprintSettingEnabled()) {
            return false;
        }
        if (!sharedPreferences.isFingerprintLoginConfigEnabled()) {
            return false;
        }
        // When online, stored credentials are required for a fingerprint login.
        if ((StringUtil.isNullOrEmpty(sharedPreferences.getLoginCredentials())
                        || StringUtil.isNullOrEmpty(sharedPreferences.getLoginSalt()))
                && ConnectionUtil.getInstance().isConnected()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT)
                        == PackageManager.PERMISSION_GRANTED) {
            FingerprintManager fingerprintManager =
                    (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            return fingerprintManager != null
                    && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints();
        }
        return false;
    }

    private void updatePasswordHeight() {
        // Posted to the view's queue so the height is read after a layout pass; a view that has
        // not been laid out yet still measures 0, which is why onResume retries.
        password.post(() -> passwordHeight = password.getMeasuredHeight());
    }

    @Override
    protected void onResume() {
        super.onResume();

        BaseFileCacheUtil baseFileCacheUtil = getBaseFileCacheUtil();
        // Any temporary file left by the cache utility is deleted every time the screen resumes.
        baseFileCacheUtil.deleteTempFile();

        // Marks the session timer as not visible and stores this class's simple name as the last
        // screen.
        SessionTimer.visible = false;
        sharedPreferences.setLastScreen(getClass().getSimpleName());
        if (passwordHeight <= 0) {
            updatePasswordHeight();
        }
    }

    /**
     * getIntent is not replaced here, so the SUPPRESS_BIOMETRIC check keeps reading the original
     * launch intent while the new intent's data is handled at once.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        // Store off the navigateTo screen intent value.
        navigateToScreen = intent.getStringExtra(NAVIGATE_TO_SCREEN);
        onLoginIntent(intent);
    }

    /**
     * Only one branch runs, in this order: a loginData parameter, then an access code under the
     * name the redirect configuration gives, then a path that contains "login". A URI without data
     * is ignored.
     */
    private void onLoginIntent(final Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return;
        }

        // The query may carry credentials or an access code, so it is not logged.
        LogUtil.debug("INTENT", data.buildUpon().clearQuery().build().toString());

        String loginData = data.getQueryParameter("loginData");
        String accessCode = data.getQueryParameter(redirectAuthConfiguration.getAccessCodeParameter());
        String path = data.getEncodedPath();

        if (!StringUtil.isNullOrEmpty(loginData)) {
            try {
                // loginData is base64-encoded JSON; decode errors and JSON errors alike are caught
                // and logged below, and nothing is applied. optString returns an empty string for
                // missing keys, so the emptiness checks treat a missing key as absent.
                String loginDataJsonString = new String(Base64.decode(loginData, Base64.DEFAULT));
                JSONObject loginDataInfo = new JSONObject(loginDataJsonString);
                String userName = loginDataInfo.optString("username");
                String password = loginDataInfo.optString("password");
                String serverUrl = loginDataInfo.optString(QR_CONFIG_URL);
                // The server override is stored before the login starts; a login happens only when
                // both username and password are present, and it skips field validation because it
                // calls the two-argument performLogin directly.
                Runnable applyLoginData = () -> {
                    if (!StringUtil.isNullOrEmpty(serverUrl)) {
                        sharedPreferences.setServerUrlOverride(serverUrl);
                    }

                    if (!(StringUtil.isNullOrEmpty(userName) || StringUtil.isNullOrEmpty(password))) {
                        userNameText = userName;
                        passwordText = password;
                        performLogin(null, null);
                    }
                };
                // A server change from a link is applied only after the user accepts it.
                if (StringUtil.isNullOrEmpty(serverUrl)) {
                    applyLoginData.run();
                } else if (ViewUtil.isValidActivity(this)) {
                    new AlertDialog.Builder(this)
                            .setMessage(serverUrl)
                            .setCancelable(true)
                            .setPositiveButton(R.string.ok, (dialog, id) -> applyLoginData.run())
                            .setNegativeButton(R.string.login_open_url_cancel, null)
                            .show();
                }

            } catch (Exception e) {
                LogUtil.error(getClass().getSimpleName(), e);
            }
        } else if (!StringUtil.isNullOrEmpty(accessCode)) {
            // The redirect configuration is marked logged in before the subclass handles the code,
            // so a later showLoggedOutState opens the logout URL.
            redirectAuthConfiguration.setLoggedIn(true);
            makeAccessCodeLoginRequest(accessCode);
        } else if (path != null && path.contains(SCREEN_NAME)) { // Logout
            loggedOut = true;
            onLogOut();
        }
    }

    public String getNavigateToScreen() {
        return navigateToScreen;
    }

    /**
     * Also called from setScreenState when the password view is still unassigned.
     */
    @SuppressWarnings("ConstantConditions") // Layout is valid and R.id.whatever is non null
    public void assignViews() {
        userName = (VisibilityToggleEditText) findViewById(R.id.activity_login_id);
        password = (VisibilityToggleEditText) findViewById(R.id.activity_login_password);
        pin = (VisibilityToggleEditText) findViewById(R.id.activity_login_pin);
        loginButton = (Button) findViewById(R.id.activity_login_button);
        logoView = (ImageView) findViewById(R.id.activity_login_logo);
        quickInfoView = findViewById(R.id.activity_login_info);
        switchImage = (ImageView) findViewById(R.id.activity_login_switch);
        loginTitle = (TextView) findViewById(R.id.activity_login_title);
        forgotPasswordButton = (TextView) findViewById(R.id.forgot_password_button);
        logoutTextView = (TextView) findViewById(R.id.activity_login_logged_out_text);
        logoutButton = (Button) findViewById(R.id.activity_login_logged_out_button);
        quickInfoLayout =
                (FrameLayout) findViewById(R.id.activity_login_quick_info_region);
        createAccountButton = (TextView) findViewById(R.id.activity_login_create_account);
        urlContainerView = findViewById(R.id.activity_login_link_container);
        qrTextView = (TextView) findViewById(R.id.activity_login_qr_config_text);
        qrButton = (Button) findViewById(R.id.activity_login_qr_config_button);
    }

    /** Default Screen Setup Methods */
    public void setupScreen() {
        findViewById(R.id.activity_login_content)
                .setContentDescription(getString(R.string.content_description_log_in_screen));

        // cancel outstanding network requests if we don't just got moved to the background
        if (!inBackground) {
            // Pending requests are cancelled on every setup except the first one after returning
            // from the background, which keeps work begun before the activity was hidden.
            NetworkRequestManager.getInstance().cancelAllRequests();
        }
        inBackground = false;

        BootstrapProperties bootstrapProperties = BootstrapProperties.getInstance();
        // Read again on every setup, so a change in the configuration affects labels and error
        // handling from the next setup on.
        redirectAuthUrl = redirectAuthConfiguration.getLoginURL();
        // The text and listener are set only when a forgot-password URL exists; otherwise the view
        // keeps whatever the layout gives it.
        if (showForgotPasswordButton()) {
            forgotPasswordButton.setText(getString(R.string.activity_forgot_password));
            forgotPasswordButton.setOnClickListener(v -> onForgotPasswordClick());
        }

        // The result is kept in a field; subclasses can change what the button shows through
        // updateCreateAccountButton.
        showCreateAccountButton = showCreateAccountButton();
        if (showCreateAccountButton) {
            updateCreateAccountButton(createAccountButton);
            createAccountButton.setVisibility(View.VISIBLE);

            createAccountButton.setOnClickListener(v -> createAccount());
        } else {
            createAccountButton.setVisibility(View.GONE);
        }

        // panel hiding animation
        List<Animator> animations = new ArrayList<>();
        final View quickInfoBackground = findViewById(R.id.activity_login_quick_info_background);
        animations.add(createHideAnimation(quickInfoLayout));
        if (quickInfoBackground != null) {
            animations.add(createHideAnimation(quickInfoBackground));
        }
        animations.add(createRevealAnimation(loginButton));
        final AnimatorSet animatorSetHide = new AnimatorSet();
        animatorSetHide.playTogether(animations);
        animatorSetHide.setDuration(QUICK_INFO_FADE_DURATION_MILLIS);
        animatorSetHide.addListener(
                new LoginAnimatorListener() {

                    @Override
                    public void onAnimationStart(final Animator animator) {
                        loginButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(final Animator animator) {
                        quickInfoLayout.setVisibility(View.GONE);
                        if (quickInfoBackground != null) {
                            quickInfoBackground.setVisibility(View.GONE);
                        }
                    }
                });

        // panel click handling
        quickInfoView.setOnTouchListener(
                new View.OnTouchListener() {

                    // tapCount grows on every press and is never reset, so with
                    // QUICK_INFO_ATTEMPTS at 1 every short press qualifies for the help toast.
                    private int tapCount = 0;
                    private long initialTouch;

                    @Override
                    public boolean onTouch(final View v, final MotionEvent event) {

                        int action = event.getAction();

                        // Pressing shows the panel at full opacity in place of the login button
                        // and cancels a help toast that is still showing.
                        if (action == MotionEvent.ACTION_DOWN) {
                            loginButton.setVisibility(View.INVISIBLE);
                            quickInfoLayout.setVisibility(View.VISIBLE);
                            quickInfoLayout.setAlpha(ALPHA_VISIBLE);

                            if (quickInfoBackground != null) {
                                quickInfoBackground.setVisibility(View.VISIBLE);
                                quickInfoBackground.setAlpha(ALPHA_VISIBLE);
                            }

                            if (quickInfoToast != null) {
                                quickInfoToast.cancel();
                            }
                            initialTouch = new Date().getTime();
                            tapCount++;
                            // Returning true on the press is what makes the release event reach
                            // this listener.
                            return true;
                        } else if (action == MotionEvent.ACTION_UP) {
                            // Every release starts the fade-out. A press at 1000 ms released at
                            // 1200 ms (200 < 300) also shows the help toast and shakes the view;
                            // released at 1400 ms, only the fade runs.
                            animatorSetHide.start();

                            // A short tap shows the help text instead of holding the panel.
                            if (tapCount >= QUICK_INFO_ATTEMPTS
                                    && new Date().getTime() - initialTouch < QUICK_INFO_HOLD_MIN) {
                                quickInfoToast = Toast.makeText(BaseLoginActivity.this, R.string.quick_info_help, Toast.LENGTH_LONG);
                                quickInfoToast.show();
                                quickInfoView.startAnimation(AnimationUtils.loadAnimation(BaseLoginActivity.this, R.anim.shake));
                            }
                        }
                        return true;
                    }
                });

        switchImage.setOnClickListener(
                v -> {
                    // Prevent from rapid.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < CLICK_DELAY) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // USERNAME and PIN swap, and any other state, including the bare one, goes to
                    // USERNAME.
                    int toState =
                            currentScreenState == SCREEN_STATE_USERNAME ? SCREEN_STATE_PIN : SCREEN_STATE_USERNAME;

                    // Clearing the text fields make the screen look cleaner and simpler
                    userName.setText("");
                    password.setText("");
                    pin.setText("");

                    setScreenState(toState, true);
                });

        updateLoginButtonText();
        loginButton.setOnClickListener(this);

        // Removing before adding keeps repeated setupScreen calls from registering this watcher
        // several times, which would run afterTextChanged more than once per edit.
        userName.getEditText().removeTextChangedListener(this);
        password.getEditText().removeTextChangedListener(this);
        pin.getEditText().removeTextChangedListener(this);

        userName.getEditText().addTextChangedListener(this);
        password.getEditText().addTextChangedListener(this);
        pin.getEditText().addTextChangedListener(this);

        // Re-enables input and sets the login button according to the current state and field
        // contents.
        enableDisableFields(true);

        // Default credentials from the bootstrap properties; setting the text fires
        // afterTextChanged, which updates the button again.
        userName.setText(bootstrapProperties.getDefaultUserName());
        password.setText(bootstrapProperties.getDefaultUserPassword());

        password
                .getEditText()
                .setOnEditorActionListener(
                        (arg0, actionId, arg2) -> {
                            // Because && binds tighter than ||, the isEnabled check applies only
                            // to IME_ACTION_DONE; Enter with both fields filled, or the custom
                            // login action, always calls onClick. Returning false lets the editor
                            // go on with its default handling.
                            if ((!userName.getText().isEmpty()
                                                    && !password.getText().isEmpty()
                                                    && arg2 != null
                                                    && arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                                            || actionId == R.id.action_login
                                            || actionId == EditorInfo.IME_ACTION_DONE
                                                    && loginButton.isEnabled()) {
                                onClick(loginButton);
                            }
                            return false;
                        });

        pin
                .getEditText()
                .setOnEditorActionListener(
                        (arg0, actionId, arg2) -> {
                            // Same rule as the password editor, with a non-empty PIN as the
                            // condition for the Enter key.
                            if ((!pin.getText().isEmpty()
                                                    && arg2 != null
                                                    && arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                                            || actionId == R.id.action_login
                                            || actionId == EditorInfo.IME_ACTION_DONE
                                                    && loginButton.isEnabled()) {
                                onClick(loginButton);
                            }
                            return false;
                        });

        // Runs last, so when there is no server URL the QR setup fields replace everything that
        // was just configured.
        bootstrapCheck(true);
    }

    protected boolean showForgotPasswordButton() {
        // An empty string still counts as present here, unlike the create-account check below.
        return BootstrapProperties.getInstance().getForgotPasswordUrl() != null;
    }

    protected void onForgotPasswordClick() {
        // The "{locale}" placeholder is replaced with the localised url_locale string before the
        // URI is parsed.
        launchBrowser(Uri.parse(BootstrapProperties.getInstance().getForgotPasswordUrl()
                .replace("{locale}", getString(R.string.url_locale))));
    }

    protected boolean showCreateAccountButton() {
        return !StringUtil.isNullOrEmpty(BootstrapProperties.getInstance().getCreateAccountUrl());
    }

    protected void createAccount() {
        launchBrowser(Uri.parse(BootstrapProperties.getInstance().getCreateAccountUrl()
                .replace("{locale}", getString(R.string.url_locale))));
    }

    /**
     * Check to see if we have a valid server url.
     * @param showQRFields show the QR configuration fields if there is no url.
     * @return true if there is a valid server url.
     */
    protected boolean bootstrapCheck(boolean showQRFields) {
        // A missing or empty raw server URL means the app has not been configured with a server
        // yet.
        boolean bootstrapFailed =
                StringUtil.isNullOrEmpty(BootstrapProperties.getInstance().getRawServerUrl());
        if (bootstrapFailed && showQRFields) {
            enableQRFields();
        }
        return !bootstrapFailed;
    }

    /**
     * Any exception from starting the viewer, including a missing browser, is swallowed after
     * openingUrl is reset.
     */
    private void launchBrowser(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setData(uri);
            openingUrl = true;
            startActivity(intent);
        } catch (Exception ex) {
            openingUrl = false;
        }
    }

    protected void updateCreateAccountButton(final TextView createAccountButton) {
        // do nothing by default
    }

    protected void enableQRFields() {
        // With no camera permissions still needed the scanner opens at once; otherwise the request
        // result continues in onRequestPermissionsResult under CAMERA_REQUEST.
        qrButton.setOnClickListener(
                v -> {
                    String[] permissions = CameraUtil.getRequiredCameraPermissions(this);
                    if (permissions == null || permissions.length == 0) {
                        showQRScreen();
                    } else {
                        ActivityCompat.requestPermissions(this, permissions, CAMERA_REQUEST);
                    }
                });
        // The bare state hides the login widgets first; only the logo, title and QR prompt and
        // button are then made visible.
        setScreenState(SCREEN_STATE_NONE, false);
        logoView.setVisibility(View.VISIBLE);
        loginTitle.setVisibility(View.VISIBLE);
        qrTextView.setVisibility(View.VISIBLE);
        qrButton.setVisibility(View.VISIBLE);
    }

    protected void enableRedirectAuthenticationFields(final String redirectAuthUrl) {
        // The QR button is reused as the redirect login button: cancel when a subclass allows it,
        // the browser while online, or the biometric prompt while offline.
        qrButton.setOnClickListener(
                v -> {
                    if (canCancel()) {
                        cancelLogin();
                    } else if (ConnectionUtil.getInstance().isConnected()) {
                        launchBrowser(Uri.parse(redirectAuthUrl));
                    } else {
                        launchRedirectAuthWorkOffline();
                    }
                });
        setScreenState(SCREEN_STATE_NONE, false);

        // Online on the first launch the widgets appear after 2000 ms, behind the custom tab
        // opened below; offline, or when a tab was already launched, they appear at once.
        boolean noDelay = (launchedRedirectURL || !ConnectionUtil.getInstance().isConnected());
        int delay = noDelay ? 0 : DELAY_REDIRECT_LOGIN_FIELDS;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(
                () -> {
                    // These views are checked for null because the runnable runs after the delay.
                    if (logoView != null) {
                        logoView.setVisibility(View.VISIBLE);
                    }
                    if (loginTitle != null) {
                        loginTitle.setVisibility(View.VISIBLE);
                    }
                    if (qrButton != null) {
                        qrButton.setVisibility(View.VISIBLE);
                    }
                },
                delay);

        showRedirectAuthentication();
    }

    protected boolean canCancel() {
        // Always false here, so the redirect button never cancels unless a subclass overrides
        // this.
        return false;
    }

    protected void cancelLogin() {
        //provided for subclasses
    }

    protected void launchRedirectAuthWorkOffline() {
        // Offline redirect login falls back to the biometric prompt, titled with the app name.
        String title = getString(R.string.fingerprint_title, getString(R.string.app_name));
        biometricAuthenticator.showBiometricPrompt(this, title);
    }

    private void showRedirectAuthentication() {
        // Opens the custom tab only while connected and only once until launchedRedirectURL is
        // cleared again.
        if (ConnectionUtil.getInstance().isConnected() && !launchedRedirectURL) {
            launchedRedirectURL = true;
            DeviceUtil.launchCustomTab(this, redirectAuthUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == CAMERA_REQUEST) {
            // The granted state comes from CameraUtil again rather than from grantResults, so any
            // permission still missing shows the error toast.
            String[] requiredPermissions = CameraUtil.getRequiredCameraPermissions(this);
            if (requiredPermissions == null || requiredPermissions.length == 0) {
                showQRScreen();
            } else {
                Toast.makeText(this, R.string.error_photo_permissions, Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void showQRScreen() {
        // Starts the scanner with its SCAN action under CAMERA_REQUEST; onActivityResult reads the
        // scanned text.
        Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        startActivityForResult(intent, CAMERA_REQUEST);
        overridePendingTransition(R.anim.full_screen_dialog_enter, R.anim.activity_fade_out);
    }

    /**
     * Starts a login attempt with the entered credentials.
     */
    @Override
    public void onClick(final View view) {
        // Every view that uses this activity as its click listener starts a login, whatever the
        // view is.
        performLogin(null);
    }

    private void performLogin(final String captchaResponse) {
        // Clears the stop-upload flag, drops focus from all fields and sends a focus accessibility
        // event from the login button before validating.
        sharedPreferences.setStopUpload(false);
        userName.clearFocus();
        password.clearFocus();
        pin.clearFocus();
        loginButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        if (validateLoginCredentials()) {
            // Field values are copied into the shared credential fields, while the PIN is passed
            // straight to the next step.
            userNameText = userName.getText();
            passwordText = password.getText();
            performLogin(captchaResponse, pin.getText());
        } else {
            new AlertUtil()
                    .showNotificationAlert(
                            BaseLoginActivity.this,
                            getString(R.string.activity_login_empty_fields_message),
                            getString(R.string.activity_login_empty_fields_confirm));
        }
    }

    private void performLogin(final String captchaResponse, final String pinValue) {
        // Input is disabled and the keyboard hidden before the request, so the user cannot edit or
        // submit again while it runs.
        enableDisableFields(false);
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
        }
        isWorkingOnline = ConnectionUtil.getInstance().isConnected();
        // Chosen by the PIN field's visibility rather than by the screen state; in PIN mode the
        // two-argument overload receives the PIN first and the captcha response second.
        if (pin.getVisibility() == View.VISIBLE) {
            makeLoginRequest(pinValue, captchaResponse);
        } else {
            makeLoginRequest(userNameText, passwordText, captchaResponse);
        }
        loginInProgress = true;
    }

    public void makeAccessCodeLoginRequest(final String accessCode) {
        // to be implemented by descendents
    }

    private boolean validateLoginCredentials() {
        boolean userNameFilled;
        boolean pinFilled;

        String userNameText = userName.getText();
        String passwordText = password.getText();
        String pinText = pin.getText();

        // Values are trimmed, so a username of "  " counts as empty; in the bare state neither
        // rule applies and the result is always false.
        userNameFilled = !userNameText.trim().isEmpty() && !passwordText.trim().isEmpty();
        pinFilled = !pinText.trim().isEmpty();

        return (currentScreenState == SCREEN_STATE_USERNAME && userNameFilled)
                || (currentScreenState == SCREEN_STATE_PIN && pinFilled);
    }

    /**
     * The login button is enabled only when enable is true and the fields needed by the current
     * state are filled; the click listener is set again and the label refreshed every time.
     */
    protected void enableDisableFields(final boolean enable) {
        userName.setEnabled(enable);
        password.setEnabled(enable);
        pin.setEnabled(enable);
        switchImage.setEnabled(enable);
        quickInfoView.setEnabled(enable);

        boolean userNameFilled;
        boolean pinFilled;

        String userNameText = userName.getText();
        String passwordText = password.getText();
        String pinText = pin.getText();

        pinFilled = !pinText.trim().isEmpty();
        userNameFilled = !userNameText.trim().isEmpty() && !passwordText.trim().isEmpty();

        int screenState = currentScreenState;

        boolean enabledNeedsFields = enable
                && ((screenState == SCREEN_STATE_USERNAME && userNameFilled)
                        || (screenState == SCREEN_STATE_PIN && pinFilled));

        if (enabledNeedsFields) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }

        loginButton.setOnClickListener(this);
        updateLoginButtonText();
    }

    @Override
    public void onBackPressed() {
        // Marking the activity as backgrounded before the default handling means a later onStart
        // takes the return-to-foreground path.
        inBackground = true;
        super.onBackPressed();
    }

    /**
     * Called by descendants when a login succeeds.
     */
    public abstract void onLoginSuccess(final boolean offlineLogin);

    /**
     * Called by descendants when a login attempt fails. Shows the captcha dialog or an error alert
     * as requested.
     */
    public void onLoginFailure(final String errorFunction, final String message,
            final String title, final boolean showCaptcha, final boolean showError,
            final boolean backendAvailable) {
        ((ProgressBar) findViewById(R.id.activity_login_progress)).setVisibility(View.GONE);
        // The captcha branch re-enables the fields but leaves loginInProgress set.
        if (showCaptcha) {
            new CaptchaDialog().show(getSupportFragmentManager(), "captcha");
            enableDisableFields(true);
        } else {
            enableDisableFields(true);
            loginInProgress = false;

            // Without showError the fields are re-enabled and no dialog appears.
            if (!showError) {
                return;
            }
            boolean isConnected = ConnectionUtil.getInstance().isConnected();
            String alertMessage = message;
            // check for redirect
            boolean needsResetFields = !StringUtil.isNullOrEmpty(redirectAuthUrl);

            // Used only when no message is given. Example: the state is PIN, the device is
            // connected and a redirect URL is set, so the redirect error text is chosen. Losing
            // the connection during an online attempt takes precedence, then being offline without
            // offline credentials.
            if (StringUtil.isNullOrEmpty(message)) {
                if (!isConnected && isWorkingOnline) {
                    alertMessage = getString(R.string.login_connection_loss);
                } else if (!isConnected && !hasOfflineCredentials()) {
                    alertMessage = getString(R.string.login_error_offline);
                } else {
                    int id = R.string.login_pin_error;
                    if (currentScreenState == SCREEN_STATE_USERNAME) {
                        id = R.string.login_error;
                    } else if (needsResetFields) {
                        // Redirect authentication has its own error prompt.
                        id = R.string.login_redirect_error;
                    }
                    alertMessage = getString(id);
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (!StringUtil.isNullOrEmpty(title)) {
                builder.setTitle(title);
            }
            builder.setMessage(alertMessage);
            builder.setCancelable(true);
            // Add the buttons
            builder.setPositiveButton(
                    R.string.login_error_confirm,
                    (dialog, id) -> {
                        // A PIN login that failed because the PIN was removed rebuilds the whole
                        // screen.
                        if (PIN_LOGIN_FAILED_PIN_REMOVED.equals(errorFunction)) {
                            setupScreen();
                        }

                        // For redirect setups the redirect widgets are shown again and the logout
                        // URL, when configured, opens in a custom tab; the local variable shadows
                        // the field, so the field keeps the login URL.
                        if (needsResetFields) {
                            enableRedirectAuthenticationFields(redirectAuthUrl);
                            String redirectAuthUrl = redirectAuthConfiguration.getLogoutUrl();
                            if (!StringUtil.isNullOrEmpty(redirectAuthUrl)) {
                                launchedRedirectURL = true;
                                DeviceUtil.launchCustomTab(this, redirectAuthUrl);
                            }
                        }
                    });

            // The dialog is shown only for a valid activity, and any error dialog already showing
            // is dismissed first.
            if (ViewUtil.isValidActivity(this)) {
                if (errorAlertDialog != null && errorAlertDialog.isShowing()) {
                    errorAlertDialog.dismiss();
                }

                errorAlertDialog = builder.create();
                errorAlertDialog.show();
            }
        }
    }

    /**
     * Called by descendants when a login attempt fails with a URL the user may open. This
     * method performs all required UI updates.
     */
    public void onLoginFailure(final String url, final String message, final String title) {
        ((ProgressBar) findViewById(R.id.activity_login_progress)).setVisibility(View.GONE);
        // Unlike the other overload, this one always clears loginInProgress and always builds a
        // dialog, offering to open the given URL.
        enableDisableFields(true);
        loginInProgress = false;

        String alertMessage = message;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!StringUtil.isNullOrEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(alertMessage);
        builder.setCancelable(true);
        // Add the buttons
        builder.setPositiveButton(
                R.string.login_open_url_confirm,
                (dialog, id) -> {
                    // The URL is parsed only when the user confirms; an ActivityNotFoundException
                    // shows a toast that includes the URL.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Tells the browser which application sent the view request.
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(
                                        this,
                                        getString(R.string.invalid_url, url),
                                        Toast.LENGTH_LONG)
                                .show();
                    }
                });
        builder.setNegativeButton(R.string.login_open_url_cancel, null);

        if (ViewUtil.isValidActivity(this)) {
            builder.create().show();
        }
    }

    /**
     * Consulted only by onLoginFailure when choosing the offline error text.
     */
    public abstract boolean hasOfflineCredentials();

    public abstract BaseFileCacheUtil getBaseFileCacheUtil();

    public abstract LanbedexSharedPreferences getLanbedexSharedPreferences();

    /**
     * Method to be called by Descendants when multiple factors are required.
     *
     * @param factor The multi factor message.
     */
    public void onMultiFactorRequired(final String factor) {
        // On default we do nothing.
    }

    /**
     * Used for PIN logins, with the PIN as the first argument and the captcha response as the
     * second.
     */
    public abstract void makeLoginRequest(String userName, String password);

    /**
     * Used for username logins, with the captured credentials and a captcha response that may be
     * null.
     */
    public abstract void makeLoginRequest(String userName, String password, String captchaResponse);

    /** Called when the user has authenticated. */
    public void onFingerprintAuthenticated(final String deviceKey) {
        // Nothing to do by default.
    }

    /**
     * Offline always wins over a given message; when connected, an empty message becomes the
     * generic server text. The fields are re-enabled only when the activity is valid enough to
     * show the alert.
     */
    public void onServerDown(final String message) {
        ((ProgressBar) findViewById(R.id.activity_login_progress)).setVisibility(View.GONE);
        boolean isConnected = ConnectionUtil.getInstance().isConnected();
        String alertMessage = message;
        if (isConnected && StringUtil.isNullOrEmpty(message)) {
            alertMessage = getString(R.string.login_no_server_alert_message);
        } else if (!isConnected) {
            alertMessage = getString(R.string.login_error_offline);
        }
        // Show an alert if the activity is valid.
        if (ViewUtil.isValidActivity(this)) {
            new AlertUtil()
                    .showNotificationAlert(
                            this,
                            alertMessage,
                            getString(R.string.login_no_server_alert_confirm));
            enableDisableFields(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // We can now cleanup the image cache.
        ImageNetworkTracker.clear();
        getLanbedexSharedPreferences().setLastScreen(SCREEN_NAME);
        // Keeps input disabled while a login started before the stop is still running.
        enableDisableFields(!loginInProgress);
        IntentFilter internetConnectionIntentFilter =
                new IntentFilter("InternetConnectionStatus");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // These registrations pair with the unregister calls in onStop, so the receivers are
        // active only between start and stop.
        localBroadcastManager.registerReceiver(loginButtonNetworkReceiver, internetConnectionIntentFilter);
        localBroadcastManager.registerReceiver(
                serverErrorReceiver, new IntentFilter("serverError"));
        localBroadcastManager.registerReceiver(
                fingerprintAuthenticationBroadcastReceiver,
                new IntentFilter("fingerprintAuthenticated"));

        // The login button is looked up again before its label is updated.
        loginButton = (Button) findViewById(R.id.activity_login_button);
        // hide the login title if it is empty
        if (StringUtil.isNullOrEmpty(loginTitle.getText().toString())) {
            // A title without text gets a height of 1 pixel instead of wrap-content, which
            // collapses it.
            loginTitle.getLayoutParams().height = 1;
        } else {
            loginTitle.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        updateLoginButtonText();

        // Timeout takes precedence over returning from the background, which in turn wins over
        // logout; only the timeout flag is consumed here.
        if (timeout) {
            timeout = false;
            onTimeOut();
        } else if (inBackground) {
            onReturnToForeground();
        } else if (loggedOut) {
            onLogOut();
        } else {
            setupScreen();
        }
    }

    /**
     * Same labelling rule as the network receiver, but based on a direct connectivity query.
     */
    protected void updateLoginButtonText() {
        int connectionStatusId;
        if (ConnectionUtil.getInstance().isConnected()) {
            connectionStatusId = R.string.activity_login_button;
        } else {
            connectionStatusId = R.string.activity_login_button_work_offline;
        }

        String connectionStatus = getString(connectionStatusId);
        loginButton.setText(connectionStatus);

        if (StringUtil.isNotNullOrEmpty(redirectAuthUrl)) {
            qrButton.setText(connectionStatus);
        }
    }

    protected void onServerErrorBroadcast(final Intent intent) {
        // Only the two offline-data functions named in showErrorMessage lead to an alert; every
        // other server error just re-enables the fields.
        if (!showErrorMessage(intent.getStringExtra("functionName"))) {
            enableDisableFields(true);
            return;
        }

        String errorMessage = intent.getStringExtra("errorMessage");
        // Null and empty messages both reach onServerDown as null, which then picks the generic or
        // the offline text.
        if (StringUtil.isNullOrEmpty(errorMessage)) {
            onServerDown(null);
        } else {
            onServerDown(errorMessage);
        }
    }

    protected boolean showErrorMessage(final String serverFunction) {
        // Subclasses can override this to widen the set of functions that raise an alert.
        return "getVisitsOfflineData_p".equals(serverFunction)
                || "getInvestigationsOfflineData_p".equals(serverFunction);
    }

    public void onTimeOut() {
        // The screen is rebuilt before the alert, so the form is ready once the dialog is
        // dismissed.
        setupScreen();
        showTimeOutAlert();
    }

    protected void showTimeOutAlert() {
        // Clear any soft keyboard that might have been left open
        DeviceUtil.toggleKeyboard(false, this);
        // A timeout alert that is still showing is dismissed before a new one is built.
        if (isTimeoutDialogShowing()) {
            timeoutDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.client_session_timed_out);
        // The alert cannot be cancelled; only its button closes it, and that then runs the logout
        // path.
        builder.setCancelable(false);
        // Add the buttons
        builder.setPositiveButton(
                R.string.ok,
                (dialog, id) -> {
                    dialog.dismiss();
                    onLogOut();
                });
        // Show the dialog on the main thread
        new Handler(getMainLooper()).post(() -> this.timeoutDialog = builder.show());
    }

    protected boolean isTimeoutDialogShowing() {
        return this.timeoutDialog != null && timeoutDialog.isShowing();
    }

    /**
     * Default logout and foreground-return handling simply rebuild the screen; subclasses override
     * these hooks.
     */
    public void onLogOut() {
        setupScreen();
    }

    public void onReturnToForeground() {
        setupScreen();
    }

    @Override
    protected void onStop() {
        // Unregisters the three receivers added in onStart.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(loginButtonNetworkReceiver);
        localBroadcastManager.unregisterReceiver(serverErrorReceiver);
        localBroadcastManager.unregisterReceiver(fingerprintAuthenticationBroadcastReceiver);

        // Don't set inBackground to true if the activity asked to stay in the foreground.
        if (!stayInForeground) {
            inBackground = true;
        }
        stayInForeground = false;

        // Skip the animation and simply hide logout button layouts onStop()
        if (logoutButton != null && logoutTextView != null) {
            logoutTextView.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
        }

        super.onStop();
    }

    @Override
    public void beforeTextChanged(
            final CharSequence arg0, final int arg1, final int arg2, final int arg3) {}

    @Override
    public void onTextChanged(
            final CharSequence arg0, final int arg1, final int arg2, final int arg3) {}

    @Override
    public void afterTextChanged(final Editable arg0) {
        // Every edit counts as user interaction and re-evaluates the login button.
        onUserInteraction();
        updateLoginButton();
    }

    public void updateLoginButton() {
        boolean userNameFilled;
        boolean passwordFilled;
        boolean pinFilled;

        String userNameText = userName.getText();
        String passwordText = password.getText();
        String pinText = pin.getText();

        // These locals are true when a field is blank, which is why the condition below negates
        // them; unlike enableDisableFields, this ignores whether input is enabled.
        userNameFilled = userNameText.trim().isEmpty();
        passwordFilled = passwordText.trim().isEmpty();
        pinFilled = pinText.trim().isEmpty();

        if ((currentScreenState == SCREEN_STATE_USERNAME && !userNameFilled && !passwordFilled)
                || (currentScreenState == SCREEN_STATE_PIN && !pinFilled)) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    public void setScreenState(final int screenState, final boolean animated) {
        // The state is stored before the view check, so it is recorded even when the views are not
        // available.
        this.currentScreenState = screenState;

        if (password == null) {
            assignViews();
            if (password == null) {
                return;
            }
        }

        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
        }

        int transitionAnimationTime = animated ? PIN_TRANSLATE_DURATION : 0;

        // Move password and pin fields based on distance between them.
        float passTop = password.getY();
        float usernameTop = userName.getY();

        switch (screenState) {
            case SCREEN_STATE_USERNAME:
                {
                    switchImage.setImageResource(R.drawable.ic_pin);
                    switchImage.setContentDescription(
                            getString(R.string.activity_login_switch_pin));

                    qrTextView.setVisibility(View.GONE);
                    qrButton.setVisibility(View.GONE);

                    if (animated) {
                        // Animated switch to username mode: the PIN moves down by the gap and is
                        // hidden when that ends, the username fades in and the password grows from
                        // a height of 1 with a transparent background that is restored at the end.
                        TranslateAnimation pint =
                                new TranslateAnimation(0, 0, 0, passTop - usernameTop);
                        pint.setDuration(transitionAnimationTime);
                        pint.setAnimationListener(
                                new LoginAnimationListener() {

                                    @Override
                                    public void onAnimationEnd(final Animation animation) {
                                        pin.setVisibility(View.INVISIBLE);
                                    }
                                });

                        AnimatorSet animatorSet = new AnimatorSet();

                        List<Animator> animations = new ArrayList<>();

                        animations.add(createRevealAnimation(userName));
                        animatorSet.setDuration(transitionAnimationTime);
                        animatorSet.addListener(
                                new LoginAnimatorListener() {

                                    @Override
                                    public void onAnimationStart(final Animator animation) {
                                        pin.setVisibility(View.VISIBLE);
                                        userName.setVisibility(View.VISIBLE);
                                    }
                                });
                        pin.startAnimation(pint);

                        animatorSet.playTogether(animations);

                        passwordExpandAnimation.setAnimationListener(
                                new LoginAnimationListener() {
                                    @Override
                                    public void onAnimationStart(final Animation animation) {
                                        password.setVisibility(View.INVISIBLE);
                                        password.setBackgroundColor(ContextCompat.getColor(BaseLoginActivity.this, R.color.transparent));
                                    }

                                    @Override
                                    public void onAnimationEnd(final Animation animation) {
                                        password.setBackgroundResource(R.drawable.login_edittext);
                                        if (passwordHeight > 0) {
                                            password.getLayoutParams().height = passwordHeight;
                                        }
                                        password.setVisibility(View.VISIBLE);
                                    }
                                });

                        // Starting from a height of 1 lets the expand animation grow the field
                        // from almost nothing.
                        password.getLayoutParams().height = 1;
                        passwordExpandAnimation.setDuration(transitionAnimationTime);
                        password.startAnimation(passwordExpandAnimation);

                        animatorSet.start();
                    } else {
                        // Without animation, the fields appear at once and the password gets its
                        // measured height back when one is known.
                        userName.setVisibility(View.VISIBLE);
                        password.setVisibility(View.VISIBLE);
                        if (passwordHeight > 0) {
                            password.getLayoutParams().height = passwordHeight;
                        }
                        password.setBackgroundResource(R.drawable.login_edittext);
                        password.requestLayout();
                    }
                    loginButton.setVisibility(View.VISIBLE);
                    pin.setVisibility(View.INVISIBLE);
                    logoView.setVisibility(View.VISIBLE);
                    loginTitle.setVisibility(View.VISIBLE);

                    if (animated) {
                        // When animated, the link container always fades in; without animation it
                        // is shown only when a forgot-password URL exists.
                        ObjectAnimator animator = createRevealAnimation(urlContainerView);
                        animator.setDuration(transitionAnimationTime);

                        animator.addListener(
                                new LoginAnimatorListener() {

                                    @Override
                                    public void onAnimationStart(final Animator arg0) {
                                        urlContainerView.setVisibility(View.VISIBLE);
                                    }
                                });
                        animator.start();
                    } else if (showForgotPasswordButton()) {
                        urlContainerView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            case SCREEN_STATE_PIN:
                {
                    // PIN mode always runs its animations; with animated false their duration is
                    // 0, so they finish at once.
                    pin.setVisibility(View.VISIBLE);
                    userName.setVisibility(View.VISIBLE);
                    switchImage.setImageResource(R.drawable.ic_account);
                    switchImage.setContentDescription(
                            getString(R.string.activity_login_switch_password));

                    // Clear the current animation fields.
                    password.clearAnimation();

                    AnimatorSet animatorSet = new AnimatorSet();

                    // Calculate the distance between the fields.
                    TranslateAnimation pint =
                            new TranslateAnimation(0, 0, passTop - usernameTop, 0);
                    pint.setDuration(transitionAnimationTime);

                    pint.setAnimationListener(
                            new LoginAnimationListener() {
                                @Override
                                public void onAnimationStart(final Animation animation) {
                                    pin.setVisibility(View.VISIBLE);
                                }
                            });

                    List<Animator> animations = new ArrayList<>();
                    animations.add(createHideAnimation(userName));
                    animatorSet.setDuration(transitionAnimationTime);
                    animatorSet.playTogether(animations);
                    animatorSet.start();

                    collapsePasswordAnimation.setAnimationListener(
                            new LoginAnimationListener() {
                                @Override
                                public void onAnimationStart(final Animation animation) {
                                    password.setVisibility(View.INVISIBLE);
                                    password.setBackgroundColor(ContextCompat.getColor(BaseLoginActivity.this, R.color.transparent));
                                }
                            });
                    collapsePasswordAnimation.setDuration(transitionAnimationTime);
                    password.startAnimation(collapsePasswordAnimation);

                    pin.startAnimation(pint);

                    loginButton.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.VISIBLE);
                    loginTitle.setVisibility(View.VISIBLE);

                    if (animated) {
                        ObjectAnimator animator = createHideAnimation(urlContainerView);

                        animator.setDuration(transitionAnimationTime);

                        animator.addListener(
                                new LoginAnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(final Animator animation) {
                                        urlContainerView.setVisibility(View.GONE);
                                    }
                                });
                        animator.start();
                    } else {
                        urlContainerView.setVisibility(View.GONE);
                    }

                    qrTextView.setVisibility(View.GONE);
                    qrButton.setVisibility(View.GONE);
                    break;
                }
            case SCREEN_STATE_NONE:
                // The bare state hides every login widget, the quick-info view and the logged-out
                // widgets, and makes the password background transparent.
                quickInfoView.setVisibility(View.GONE);
                quickInfoLayout.setVisibility(View.GONE);

                switchImage.setVisibility(View.GONE);
                userName.setVisibility(View.INVISIBLE);
                logoView.setVisibility(View.INVISIBLE);
                loginTitle.setVisibility(View.INVISIBLE);
                password.setVisibility(View.INVISIBLE);
                password.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                pin.setVisibility(View.INVISIBLE);
                loginButton.setVisibility(View.INVISIBLE);
                urlContainerView.setVisibility(View.GONE);
                logoutTextView.setVisibility(View.GONE);
                logoutButton.setVisibility(View.GONE);

                qrTextView.setVisibility(View.GONE);
                qrButton.setVisibility(View.GONE);
                break;
            default:
                throw new RuntimeException("Invalid screen state: " + screenState);
        }
    }

    public int getCurrentScreenState() {
        return currentScreenState;
    }

    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scanned text must be base64-encoded JSON that has a serverURL key; a missing key, a
        // bad encoding or null result data all end in the error toast.
        if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {
            try {
                String newQRConfigEntry = data.getStringExtra("SCAN_RESULT");
                String newQRConfigDecodedEntry =
                        new String(Base64.decode(newQRConfigEntry, Base64.DEFAULT), StandardCharsets.UTF_8);
                JSONObject qrConfigObject = new JSONObject(newQRConfigDecodedEntry);

                String newServerURL = qrConfigObject.getString(QR_CONFIG_URL);
                sharedPreferences.setServerUrlOverride(newServerURL);
            } catch (Exception e) {
                Toast.makeText(this, R.string.config_qr_code_read_error, Toast.LENGTH_LONG).show();
            }
        }

        // The screen is rebuilt after every activity result, including cancelled scans and other
        // request codes.
        setupScreen();
    }

    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * Passes the view alpha properties to reveal a view with animation.
     * @param view View
     * @return ObjectAnimator
     */
    public ObjectAnimator createRevealAnimation(final View view) {
        // Fades alpha from 0 to 1; the int constants are widened to float.
        return ObjectAnimator.ofFloat(view, View.ALPHA, ALPHA_INVISIBLE, ALPHA_VISIBLE);
    }

    /**
     * Passes the view alpha properties to hide a view with animation.
     * @param view View
     * @return ObjectAnimator
     */
    public ObjectAnimator createHideAnimation(final View view) {
        // Fades alpha from 1 to 0; the view's visibility is not changed.
        return ObjectAnimator.ofFloat(view, View.ALPHA, ALPHA_VISIBLE, ALPHA_INVISIBLE);
    }

    /** Interface classes. */
    @Override
    public void receiveCaptchaResult(String captchaResponse) {
        // Posted to the main looper so the call can come from any thread; the login runs through
        // field validation again with the captcha response.
        new Handler(getMainLooper()).post(() -> performLogin(captchaResponse));
    }

    protected void showLoggedOutState() {
        // Marking the redirect as launched stops the redirect widgets from opening the custom tab
        // on their own.
        launchedRedirectURL = true;
        setScreenState(SCREEN_STATE_NONE, false);

        TextView logoutText = (TextView) findViewById(R.id.activity_login_logged_out_text);
        // This local shadows the login button field and refers to the logged-out screen's button.
        Button loginButton = (Button) findViewById(R.id.activity_login_logged_out_button);

        logoutText.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);

        loginButton.setOnClickListener(
                v -> {
                    // With redirect login the flag is cleared so the redirect widgets open the
                    // custom tab again; otherwise the logged-out widgets fade out and the normal
                    // form is set up.
                    if (StringUtil.isNotNullOrEmpty(redirectAuthUrl)) {
                        launchedRedirectURL = false;
                        enableRedirectAuthenticationFields(redirectAuthUrl);
                    } else {
                        // panel hiding animation
                        List<Animator> animations = new ArrayList<>();
                        animations.add(createHideAnimation(loginButton));
                        animations.add(createHideAnimation(logoutText));

                        final AnimatorSet animatorSetHide = new AnimatorSet();
                        animatorSetHide.playTogether(animations);
                        animatorSetHide.setDuration(QUICK_INFO_FADE_DURATION_MILLIS);
                        animatorSetHide.addListener(
                                new LoginAnimatorListener() {

                                    @Override
                                    public void onAnimationEnd(final Animator arg0) {
                                        loginButton.setVisibility(View.GONE);
                                        logoutText.setVisibility(View.GONE);
                                        setupScreen();
                                    }
                                });

                        animatorSetHide.start();
                    }
                });

        findViewById(R.id.activity_login_content)
                .setContentDescription(getString(R.string.login_logged_out_screen));

        // The logout URL opens only for a redirect session marked as logged in and while
        // connected; the flag is cleared either way, so it opens at most once per such session.
        if (redirectAuthConfiguration.getLoggedIn()) {
            redirectAuthConfiguration.setLoggedIn(false);
            String redirectAuthUrl = redirectAuthConfiguration.getLogoutUrl();
            if (StringUtil.isNotNullOrEmpty(redirectAuthUrl)
                    && ConnectionUtil.getInstance().isConnected()) {
                launchedRedirectURL = true;
                openingUrl = true;
                // Keep inBackground unset while the logout page is shown.
                stayInForeground = true;
                DeviceUtil.launchCustomTab(this, redirectAuthUrl);
            }
        }
    }

    /**
     * Source-only annotation that limits screen-state int values to the three constants.
     */
    @IntDef({SCREEN_STATE_NONE, SCREEN_STATE_USERNAME, SCREEN_STATE_PIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenStates {}

    /**
     * Adapter with empty callbacks so anonymous listeners override only the events they need; it
     * is an inner class, so instances belong to an activity.
     */
    public abstract class LoginAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(final Animator animation) {}

        @Override
        public void onAnimationEnd(final Animator animation) {}

        @Override
        public void onAnimationRepeat(final Animator animation) {}

        @Override
        public void onAnimationStart(final Animator animation) {}
    }

    /**
     * The same empty-callback adapter for view animations, used by the password and PIN
     * transitions.
     */
    public abstract class LoginAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(final Animation animation) {}

        @Override
        public void onAnimationRepeat(final Animation animation) {}

        @Override
        public void onAnimationStart(final Animation animation) {}
    }
}
