/*
 * Provides the shared login screen for citizen apps. Subclasses supply the object that sends the
 * actual login requests. setupScreen either waits a one-second splash when no auth key is stored,
 * or asks the server to authenticate the device. The device response chooses PIN or
 * username/password fields and whether quick info is loaded. revealFieldsRunnable then animates
 * the chosen fields in and starts a one-minute idle Timeout. When the Timeout runs out it blurs
 * the screen and clears the inputs. Lifecycle callbacks share appStoppedTime and keepViewsVisible
 * to decide when returning to the app should replay the splash and setup.
 */
package com.lanbedex.citizenframeworklib.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.blurry.Blurry;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.createaccount.CreateAccountActivity;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.forgotpassword.ForgotPasswordActivity;
import com.lanbedex.citizenframeworklib.forms.LocalFormLoader;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.VisibilityToggleEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONObject;

public abstract class CitizenLoginActivity extends BaseLoginActivity {

    public static String KEY_CUSTOM_EXIT_ANIMATION = "customExistAnimation";

    /**
     * JSON keys read from the device-authentication and quick-info responses.
     */
    private static final String LOGIN_TYPE = "loginType";
    private static final String AUTH_TYPE_PIN = "PIN";
    /**
     * Used as the fallback for the loginType key, so a response without it selects the
     * username/password fields; any other value selects the PIN field.
     */
    private static final String AUTH_TYPE_TRADITIONAL = "DEFAULT";
    private static final String QUICK_INFO_ENABLED = "quickInfoEnabled";
    private static final String QUICK_INFO = "quickInfo";
    private static final String ERROR_MESSAGE = "message";
    private static final String AUTHENTICATED = "authenticated";

    private static final int FIELD_ANIMATION_DURATION_SECONDS = 2;
    private static final int BLUR_ANIMATION_DURATION = 300;
    private static final int BLUR_REVERSE_DURATION_MILLI = 500;
    private static final int TIMEOUT_MINUTES = 1;
    private static final int BLUR_RADIUS = 15;
    private static final int BLUR_SAMPLING = 2;
    /**
     * One second, used as the splash delay, as the Timeout tick interval and as the minimum time
     * away that replays the splash on return.
     */
    private static final long DEFAULT_SPLASH_DURATION_SECONDS = 1;
    /**
     * Property name given to ObjectAnimator, which drives it through the content view's
     * setBackgroundColor.
     */
    private static final String BACKGROUND_COLOR = "backgroundColor";

    /**
     * Set by initialAnimations and compared in authenticateResponse to decide whether the splash
     * has already lasted its second.
     */
    private long initialTime;
    /**
     * Stays null until onPause records a time, so onReturnToForeground shows no splash before the
     * first recorded pause.
     */
    private Long appStoppedTime = null;
    /**
     * Holds the default type or the server's loginType value; revealFieldsRunnable and its
     * listener choose fields and screen state by comparing it with the default.
     */
    private String authType;
    private boolean quickInfoEnabled;
    /**
     * Set to true just before moving to another screen of the app, so onPause does not record a
     * stop time; onResume resets it.
     */
    protected boolean keepViewsVisible;

    /**
     * When true, setupScreen returns without resetting the screen and onNewIntent starts
     * initialAnimations itself.
     */
    protected boolean keepScreen;

    @Inject
    LocalFormLoader localFormLoader;

    private ViewGroup content;
    private ProgressBar progressBar;
    private CitizenSharedPreferences sharedPreferences;

    /**
     * Counts down one minute with one-second ticks; onTick does nothing, so only onFinish has an
     * effect.
     */
    protected Timeout timeout = new Timeout(TimeUnit.MINUTES.toMillis(TIMEOUT_MINUTES),
            TimeUnit.SECONDS.toMillis(DEFAULT_SPLASH_DURATION_SECONDS));

    // Idle timer: when it runs out the login screen is blurred and the entered fields are cleared.
    protected class Timeout extends CountDownTimer {
        /**
         * Changed only through startTimer and cancelTimer; direct start() or cancel() calls leave
         * it as it was.
         */
        private boolean started = false;

        public Timeout(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(final long millisUntilFinished) {

        }

        public void startTimer() {
            start();
            started = true;
        }

        public void cancelTimer() {
            cancel();
            started = false;
        }

        public boolean isStarted() {
            return started;
        }

        @Override
        public void onFinish() {
            // Closes any fingerprint prompt first, then lays a blurred session-expired overlay
            // over the content; tapping it reverses the blur and runs setupScreen again.
            dismissFingerprintAuthenticationDialog();
            View root = getLayoutInflater().inflate(R.layout.login_session_expired, content, false);
            root.setContentDescription(getString(R.string.login_reauth));
            Blurry.with(CitizenLoginActivity.this)
                .radius(BLUR_RADIUS)
                .sampling(BLUR_SAMPLING)
                .animate(BLUR_ANIMATION_DURATION)
                .foregroundView(root)
                .contentDescription(R.string.login_reauth)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Turned off on the first tap so further taps cannot start another reverse
                        // animation and setup while the first is running.
                        v.setClickable(false);
                        Blurry.animateDelete(content, BLUR_REVERSE_DURATION_MILLI);
                        setupScreen();
                    }
                })
                .onto(content);
            VisibilityToggleEditText userName = (VisibilityToggleEditText) findViewById(R.id.activity_login_id);
            VisibilityToggleEditText password = (VisibilityToggleEditText) findViewById(R.id.activity_login_password);
            VisibilityToggleEditText pin = (VisibilityToggleEditText) findViewById(R.id.activity_login_pin);
            WebView quickInfo = (WebView) findViewById(R.id.activity_login_quick_info_text);
            // Clears every input and the quick info page, so nothing entered stays on the screen
            // behind the overlay.
            userName.setText("");
            password.setText("");
            pin.setText("");
            quickInfo.loadUrl("about:blank");
            // The countdown has already ended; resetting the flag stops onUserInteraction from
            // restarting it while the overlay is shown.
            if (timeout.isStarted()) {
                timeout.cancelTimer();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Assigned before super.onCreate so getLanbedexSharedPreferences already returns it if the
        // base class asks for it during its own setup.
        sharedPreferences = new CitizenSharedPreferences(getApplicationContext());
        // sharedPreferences is assigned above this call, so getLanbedexSharedPreferences already
        // returns it during base setup.
        super.onCreate(savedInstanceState);
        // content must be looked up after super.onCreate, which is where the layout becomes
        // available for findViewById.
        content = findViewById(R.id.activity_login_content);
        assignViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls cancel directly, so the started flag keeps its previous value.
        timeout.cancel();
        keepViewsVisible = false;
        // Removes a leftover blur, unless the timeout dialog is showing.
        if (!isTimeoutDialogShowing()) {
            Blurry.delete(content);
        }
        // openingUrl comes from the base class; setupScreen clears it again.
        if (this.openingUrl) {
            setupScreen();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch restarts the full minute, but only once revealFieldsRunnable has started the
        // timer.
        if (timeout.isStarted()) {
            timeout.cancelTimer();
            timeout.startTimer();
        }
    }

    @Override
    public void onTimeOut() {
        // State 1 is the one used before fields are revealed; revealFieldsRunnable later sets 2
        // for username/password or 3 for PIN.
        setScreenState(1, false);
        showTimeOutAlert();
    }

    @Override
    public void onReturnToForeground() {
        // Example: stopped at 10,000 ms and back at 12,500 ms gives 2,500 > 1,000, so the splash
        // and setup replay; back at 10,600 ms leaves the screen unchanged.
        long now = new Date().getTime();
        long duration = TimeUnit.SECONDS.toMillis(DEFAULT_SPLASH_DURATION_SECONDS);
        boolean showSplash = appStoppedTime != null && (now - appStoppedTime) > duration;
        if (!isTimeoutDialogShowing() && showSplash) {
            // Reset to transparent because revealFieldsRunnable animates the background from
            // transparent to the login colour.
            content.setBackgroundColor(Color.TRANSPARENT);
            setScreenState(1, false);
            Blurry.delete(content);
            setupScreen();
        }
    }

    @Override
    public void onLogOut() {
        showLoggedOutState();
    }

    @Override
    public void setupScreen() {
        // Cleared before the keepScreen check, so the flag is consumed even when setup is skipped.
        this.openingUrl = false;
        if (keepScreen) {
            return;
        }
        content.setBackgroundColor(Color.TRANSPARENT);
        setScreenState(1, false);
        // progressBar is first assigned here; makeLoginRequest, initialAnimations and both
        // revealing paths use it, so setupScreen must run before them.
        progressBar = (ProgressBar) findViewById(R.id.activity_login_progress);
        progressBar.setVisibility(View.VISIBLE);
        super.setupScreen();
        initialAnimations();
        // Posted to the view's message queue so fields are enabled after the rest of this setup
        // has run.
        userName.post(() -> enableDisableFields(true));
    }

    @Override
    protected void onPause() {
        // No stop time is recorded while the timeout dialog is up or when leaving for another
        // screen of the app.
        if (!isTimeoutDialogShowing() && !keepViewsVisible) {
            appStoppedTime = new Date().getTime();
        }
        super.onPause();
    }

    private final ServerResponse authenticateResponse = new ServerResponse() {

        @Override
        public void onServerResponse(final HTTPResult result) {
            // Stops any running idle timer; on success revealFieldsRunnable starts it again.
            if (timeout.isStarted()) {
                timeout.cancelTimer();
            }
            JSONObject response = result.getJsonResponse();
            boolean validResponse = response != null;
            boolean hasErrorMessage = !StringUtil.isNullOrEmpty(result.getErrorMessage());
            boolean hasResponseMessage = validResponse && response.has(ERROR_MESSAGE);
            // Treated as an error when there is no JSON body, a transport error message, a message
            // key or an error key.
            boolean error = !validResponse || hasErrorMessage || hasResponseMessage || response.has("error");
            boolean authenticated = validResponse && response.optBoolean(AUTHENTICATED, false);
            TextView errorMessage = (TextView) findViewById(R.id.activity_login_error_text);
            Button retry = (Button) findViewById(R.id.activity_login_retry);
            if (error) {
                String errorMessageString;
                // Message sources in order of preference: the server's message, the transport
                // error, a no-server text while online, an offline text otherwise.
                if (hasResponseMessage) {
                    errorMessageString = response.optString(ERROR_MESSAGE);
                    // Retry is shown only when there is no message from the server or transport,
                    // meaning no usable answer arrived.
                    retry.setVisibility(View.INVISIBLE);
                } else if (hasErrorMessage) {
                    errorMessageString = result.getErrorMessage();
                    retry.setVisibility(View.INVISIBLE);
                } else if (ConnectionUtil.getInstance().isConnected()) {
                    errorMessageString = getString(R.string.login_no_server_alert_message);
                    // Retry hides the error and runs initialAnimations again, which sends a new
                    // device-authentication request.
                    retry.setOnClickListener(v -> {
                        if (timeout.isStarted()) {
                            timeout.cancelTimer();
                        }
                        errorMessage.setVisibility(View.GONE);
                        retry.setVisibility(View.GONE);
                        initialAnimations();
                    });
                    retry.setVisibility(View.VISIBLE);
                } else {
                    errorMessageString = getString(R.string.login_error_offline);
                    retry.setOnClickListener(v -> {
                        if (timeout.isStarted()) {
                            timeout.cancelTimer();
                        }
                        errorMessage.setVisibility(View.GONE);
                        retry.setVisibility(View.GONE);
                        initialAnimations();
                    });
                    retry.setVisibility(View.VISIBLE);
                }
                errorMessage.setText(errorMessageString);
                errorMessage.setVisibility(View.VISIBLE);
            } else {
                errorMessage.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);
                authType = response.optString(LOGIN_TYPE, AUTH_TYPE_TRADITIONAL);
                boolean quickInfoConfig = response.optBoolean(QUICK_INFO_ENABLED);
                // Stores the server flag, then reads the effective setting back from preferences
                // instead of using the raw value.
                sharedPreferences.setQuickInfoConfig(quickInfoConfig);
                quickInfoEnabled = sharedPreferences.isQuickInfoEnabled();
                View introPanel = findViewById(R.id.activity_login_info);
                // Quick info is requested only for an authenticated device with quick info
                // enabled; otherwise the intro panel is hidden.
                if (authenticated && quickInfoEnabled) {
                    requestQuickInfo();
                } else {
                    introPanel.setVisibility(View.GONE);
                }
                long now = new Date().getTime();
                // Example: a response 400 ms after initialAnimations waits a further full 1,000
                // ms, not the remaining 600; one at 1,500 ms reveals at once.
                if ((now - initialTime) >= TimeUnit.SECONDS.toMillis(DEFAULT_SPLASH_DURATION_SECONDS)) {
                    new Handler().post(revealFieldsRunnable);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    long delay = TimeUnit.SECONDS.toMillis(DEFAULT_SPLASH_DURATION_SECONDS);
                    new Handler().postDelayed(revealFieldsRunnable, delay);
                }
            }
        }
    };

    /**
     * Hides the quick info spinner, then shows an error text when there is no JSON body, or
     * otherwise the quickInfo value as HTML.
     */
    private final ServerResponse quickInfoResponse = (ServerResponse) result -> {
        View quickInfoProgress = findViewById(R.id.activity_login_quick_info_progress);
        quickInfoProgress.setVisibility(View.GONE);
        JSONObject response = result.getJsonResponse();
        String quickInfoContent = null;
        if (response == null) {
            quickInfoContent = getString(R.string.quick_info_error);
        } else {
            quickInfoContent = response.optString(QUICK_INFO);
        }
        WebView quickInfoText = (WebView) findViewById(R.id.activity_login_quick_info_text);
        if (quickInfoContent != null) {
            quickInfoText.loadData(quickInfoContent, "text/html", "UTF-8");
        }
    };

    /**
     * Restarts the splash clock. Without a stored auth key it forces username/password and reveals
     * after one second. With a key the reveal waits for authenticateResponse.
     */
    private void initialAnimations() {
        initialTime = new Date().getTime();
        String token = sharedPreferences.getAuthKey();
        if (StringUtil.isNullOrEmpty(token)) {
            progressBar.setVisibility(View.VISIBLE);
            authType = AUTH_TYPE_TRADITIONAL;
            new Handler().postDelayed(revealFieldsRunnable, TimeUnit.SECONDS.toMillis(DEFAULT_SPLASH_DURATION_SECONDS));
        } else {
            new CitizenServerRequestUtil(this, authenticateResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS).authenticateDevice();
        }
    }

    @Override
    protected void updateCreateAccountButton(final TextView createAccountButton) {
        super.updateCreateAccountButton(createAccountButton);
        String heading = getString(R.string.activity_login_create_account_heading);
        String subHeading = getString(R.string.activity_login_create_account_sub_heading);
        String text = getString(R.string.login_create_account_button, heading, subHeading);
        SpannableStringBuilder textStyled = new SpannableStringBuilder(text);
        // Locates the sub heading inside the formatted text; if it starts at index 20 and is 12
        // characters long, the span covers 20 to 32, so only the sub heading is coloured.
        int start = text.indexOf(subHeading);
        int end = start + subHeading.length();
        int accountHeadingGrey = ContextCompat.getColor(this, R.color.login_account_action);
        // Exclusive on both ends, so text inserted at either edge of the span does not take the
        // colour.
        textStyled.setSpan(new ForegroundColorSpan(accountHeadingGrey), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        createAccountButton.setText(textStyled);
    }

    private void requestQuickInfo() {
        // Uses the quick info progress bar, which quickInfoResponse hides when the answer arrives.
        CitizenServerRequestUtil requestUtil = new CitizenServerRequestUtil(this, quickInfoResponse,
                (ProgressBar) findViewById(R.id.activity_login_quick_info_progress), HTTPExecutionMode.ASYNCHRONOUS);
        requestUtil.sendQuickInfoRequest();
    }

    /**
     * Posted either after the splash delay or from authenticateResponse; starts the idle timer and
     * fades in the logo, title, intro, links, switch, enter button and the fields of the current
     * login type together.
     */
    private final Runnable revealFieldsRunnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
            timeout.startTimer();

            boolean showForgotPasswordButton = showForgotPasswordButton();
            boolean showCreateAccountButton = showCreateAccountButton();

            progressBar.setVisibility(View.GONE);

            ImageView logo = (ImageView) findViewById(R.id.activity_login_logo);
            TextView title = (TextView) findViewById(R.id.activity_login_title);
            View intro = findViewById(R.id.activity_login_info);
            VisibilityToggleEditText userName = (VisibilityToggleEditText) findViewById(R.id.activity_login_id);
            VisibilityToggleEditText password = (VisibilityToggleEditText) findViewById(R.id.activity_login_password);
            VisibilityToggleEditText pin = (VisibilityToggleEditText) findViewById(R.id.activity_login_pin);
            ImageView loginSwitch = (ImageView) findViewById(R.id.activity_login_switch);
            TextView forgotPasswordButton = (TextView) findViewById(R.id.forgot_password_button);
            TextView createAccountButton = (TextView) findViewById(R.id.activity_login_create_account);
            Button enterButton = (Button) findViewById(R.id.activity_login_button);
            View bottomLayout = findViewById(R.id.activity_login_link_container);

            // The background moves from transparent to this colour, with ArgbEvaluator blending
            // each colour channel over the two seconds.
            int defaultColor = ContextCompat.getColor(CitizenLoginActivity.this, R.color.login_background);

            ObjectAnimator backgroundAnimator = ObjectAnimator.ofObject(
                    content,
                    BACKGROUND_COLOR,
                    new ArgbEvaluator(),
                    Color.TRANSPARENT,
                    defaultColor
            );
            ObjectAnimator introAnimator = createRevealAnimation(intro);
            ObjectAnimator userNameAnimator = createRevealAnimation(userName);
            ObjectAnimator passwordAnimator = createRevealAnimation(password);
            ObjectAnimator loginSwitchAnimator = createRevealAnimation(loginSwitch);
            ObjectAnimator enterButtonAnimator = createRevealAnimation(enterButton);
            ObjectAnimator pinAnimator = createRevealAnimation(pin);
            ObjectAnimator logoAnimator = createRevealAnimation(logo);
            ObjectAnimator titleAnimator = createRevealAnimation(title);
            ObjectAnimator bottomAnimator = createRevealAnimation(bottomLayout);
            AnimatorSet animatorSet = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();
            animators.add(backgroundAnimator);
            animators.add(introAnimator);
            animators.add(logoAnimator);
            animators.add(titleAnimator);
            // Only the current login type's fields are animated; the others are left as the base
            // class set them.
            if (AUTH_TYPE_TRADITIONAL.equals(authType)) {
                animators.add(userNameAnimator);
                animators.add(passwordAnimator);
            } else {
                animators.add(pinAnimator);
            }
            animators.add(bottomAnimator);
            animators.add(loginSwitchAnimator);
            animators.add(enterButtonAnimator);

            animatorSet.playTogether(animators);
            animatorSet.setDuration(TimeUnit.SECONDS.toMillis(FIELD_ANIMATION_DURATION_SECONDS));
            animatorSet.addListener(new LoginAnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    title.setTextColor(Color.BLACK);
                    // The switch cannot be tapped during the two-second animation; onAnimationEnd
                    // makes it clickable again.
                    loginSwitch.setClickable(false);

                    if (showForgotPasswordButton) {
                        forgotPasswordButton.setVisibility(View.VISIBLE);
                    }
                    if (showCreateAccountButton) {
                        createAccountButton.setVisibility(View.VISIBLE);
                    }

                    if (AUTH_TYPE_TRADITIONAL.equals(authType)) {
                        setScreenState(2, false);
                    } else {
                        setScreenState(3, false);
                        loginSwitch.setVisibility(View.VISIBLE);
                    }
                    if (quickInfoEnabled) {
                        intro.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    loginSwitch.setClickable(true);
                }
            });
            animatorSet.start();
            progressBar.setVisibility(View.GONE);
            // The fingerprint prompt is shown only while the activity is in the foreground.
            if (!isInBackground()) {
                displayFingerprintAuthenticationDialog();
            }
        }
    };

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return SelfServiceFileCacheUtil.getInstance();
    }

    @Override
    public LanbedexSharedPreferences getLanbedexSharedPreferences() {
        // Returns the instance created in onCreate before the base class ran.
        return sharedPreferences;
    }

    @Override
    public boolean hasOfflineCredentials() {
        return SecurityUtil.getInstance().hasOfflineCredentials();
    }

    @Override
    public void makeLoginRequest(final String userNameText, final String passwordText, final String captcha) {
        // Relies on setupScreen having assigned progressBar.
        progressBar.setVisibility(View.VISIBLE);
        CitizenLoginRequestUtil requestUtil = createNewCitizenLoginRequestUtil(progressBar);
        requestUtil.login(userNameText, passwordText, captcha);
    }

    /**
     * Subclasses supply the request helper used for password, PIN and fingerprint logins.
     */
    protected abstract CitizenLoginRequestUtil createNewCitizenLoginRequestUtil(final ProgressBar progressBar);

    @Override
    protected void onServerErrorBroadcast(final Intent intent) {
        // Server error broadcasts are ignored on this screen.
    }

    @Override
    public void makeLoginRequest(final String pinText, final String captcha) {
        progressBar.setVisibility(View.VISIBLE);
        CitizenLoginRequestUtil requestUtil = createNewCitizenLoginRequestUtil(progressBar);
        requestUtil.login(pinText, captcha);
    }

    @Override
    public void onLoginSuccess(final boolean offline) {
        if (!isInBackground()) {
            // Keeps onPause from recording a stop time while moving to the first screen; the flag
            // stays set until the next onResume.
            keepViewsVisible = true;
            CitizenLoginRequestUtil
                    .showFirstScreen(this, -1, sharedPreferences, getNavigateToScreen());
        }
    }

    public void showConnectAccountScreen() {
        keepViewsVisible = true;
        // Cancelled before finish so onFinish cannot blur a closing screen.
        timeout.cancelTimer();
        ((CitizenApplication) getApplication()).launchConnectAccount(this, false, true);
        finish();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // initialAnimations runs here only when keepScreen made setupScreen return early.
        // Otherwise setupScreen has already called it once.
        assignViews();
        setupScreen();
        if (keepScreen) {
            initialAnimations();
        }
    }

    @Override
    public void onFingerprintAuthenticated(String deviceKey) {
        // Checked here because this path may run before setupScreen has assigned progressBar.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        CitizenLoginRequestUtil requestUtil =
                createNewCitizenLoginRequestUtil(progressBar);
        requestUtil.loginWithFingerPrint(deviceKey);
    }

    @Override
    protected boolean showCreateAccountButton() {
        // The button shows when the base class allows it or a local create-account form exists;
        // createAccount follows the same rule to choose its target screen.
        return super.showCreateAccountButton() || createAccountFormExists();
    }

    @Override
    protected void createAccount() {
        if (createAccountFormExists()) {
            keepViewsVisible = true;
            ViewUtil.startActivity(this, new Intent(this, CreateAccountActivity.class), true);
        } else {
            super.createAccount();
        }
    }

    @Override
    protected boolean showForgotPasswordButton() {
        // Same rule as the create-account button, using the local forgot-password form.
        return super.showForgotPasswordButton() || forgotPasswordFormExists();
    }

    @Override
    protected void onForgotPasswordClick() {
        if (forgotPasswordFormExists()) {
            keepViewsVisible = true;
            ViewUtil.startActivity(this, new Intent(this, ForgotPasswordActivity.class), true);
        } else {
            super.onForgotPasswordClick();
        }
    }

    private boolean createAccountFormExists() {
        // Both form checks use the injected loader, so injection must happen before the buttons
        // are set up or clicked.
        return localFormLoader.exists("CreateAccountForm.xml");
    }

    private boolean forgotPasswordFormExists() {
        return localFormLoader.exists("ForgotPasswordForm.xml");
    }

    @Override
    public void onMultiFactorRequired(final String message) {
        // Keeps onPause from recording a stop time while the multi-factor screen is open.
        keepViewsVisible = true;
        ViewUtil.startActivity(this, CitizenMultiFactorAuthenticationActivity.Companion.newIntent(this, message, getNavigateToScreen()), true);
    }

    @Override
    protected boolean bootstrapCheck(final boolean showQRFields) {
        // Passes for every value of showQRFields.
        return true;
    }
}
