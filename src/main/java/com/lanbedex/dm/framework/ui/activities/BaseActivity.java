package com.lanbedex.dm.framework.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.LanbedexApplication;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.SessionTimer;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.ActionBarUtil;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.DMSlideTransition;

import javax.inject.Inject;

/**
 * Base for the app's screens. It injects shared dependencies, sets the layout and toolbar, and
 * drives the session timer. It logs out on resume when there is no session, and listens for action
 * bar reload and server error broadcasts.
 */
public abstract class BaseActivity extends AppCompatActivity implements NavigationState, SessionTimer.SessionTimerCallback, SessionTimer.SessionScreen {

    public static final String BROADCAST_RELOAD_ACTIONBAR = "reloadActionBar";
    public static final int VIEW_TMP_FILE_INTENT = 31;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    private boolean isEnteringNewScreen;
    private ActionBarUtil actionBarUtil;

    private boolean isVisible;
    private SessionTimer sessionTimer;
    private boolean sessionTimerStopped;

    private Toolbar toolbar;

    private final BroadcastReceiver reloadActionBarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            reloadActionBar();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must happen before onResume reads sharedPreferences and logoutRequestUtil.
        // Subclasses that inject again do so to fill their own fields.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // The layout must be set before the findViewById calls below. An override of loadLayout
        // still needs a view with R.id.toolbar for the toolbar and actionBarUtil to exist.
        loadLayout();

        // Treat accessibility events on the content view as user interaction, so the session timer is reset
        final View view = findViewById(android.R.id.content);
        if (view != null) {
            final View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {

                @Override
                public boolean onRequestSendAccessibilityEvent(final ViewGroup host, final View child, final AccessibilityEvent event) {
                    onUserInteraction();

                    // Default dispatch is kept, so events still reach accessibility services.
                    return super.onRequestSendAccessibilityEvent(host, child, event);
                }
            };

            view.setAccessibilityDelegate(accessibilityDelegate);
        }

        // Setup the actionbar utility if required
        toolbar = findViewById(R.id.toolbar);
        // Without a toolbar, actionBarUtil stays null, which is why every use of it is
        // null-checked.
        if (getToolbar() != null) {
            setSupportActionBar(toolbar);
            actionBarUtil = new ActionBarUtil(this);
        }

        // Setup the session timer
        sessionTimer = new SessionTimer(this);
    }

    protected void loadLayout() {
        setContentView(getLayoutRes());
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no session, this logs out with the "timedOut" flag and skips all setup below. The
        // reload receiver is not registered and isVisible stays false.
        if (!sharedPreferences.isLoggedIn()) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean("timedOut", true);
            logoutRequestUtil.logout(true, false, bundle);

        } else {
            // Save every screen we navigate to
            sharedPreferences.setLastScreen(getClass().getSimpleName());

            // Reload the actionbar
            reloadActionBar();

            isVisible = true;

            // Session Timer
            setEnteringNewScreen(false);
            // The timer restarts only if no timeout dialog was shown and the screen has not
            // stopped it through stopSessionTimer().
            if (!sessionTimer.showDialogIfRequired() && !sessionTimerStopped) {
                startSessionTimer();
            }

            // Registered only while resumed, paired with the unregister in onPause.
            LocalBroadcastManager.getInstance(this).registerReceiver(reloadActionBarReceiver, new IntentFilter(BROADCAST_RELOAD_ACTIONBAR));

            if (sessionTimer != null) {
                sessionTimer.setSessionTimerCallback(this);
            }

            ActionBarUtil actionBarUtil = getActionBarUtil();
            if (actionBarUtil != null) {
                actionBarUtil.onResume(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        isVisible = false;

        // The timer is stopped on pause only when the screen is on and another screen is being
        // entered. If the display turns off or the app goes to the background, the timer keeps
        // running so the session can still time out.
        final boolean screenOn = DeviceUtil.getInstance().isScreenOn();
        if (screenOn && isEnteringNewScreen()) {
            sessionTimer.stopSessionTimer();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadActionBarReceiver);

        ActionBarUtil actionBarUtil = getActionBarUtil();
        if (actionBarUtil != null) {
            actionBarUtil.onPause(this);
        }
    }

    /**
     * Sets the navigation icon in a toolbar, along with its content description and click listener
     *
     * @param drawableResource The resource to use as the navigation icon
     * @param resContentDescriptionID The string resource to be used for the content description
     * @param navClickListener The OnClickListener that should be applied to the icon
     */
    public void setToolbarNavigationIcon(final int drawableResource, final int resContentDescriptionID, final View.OnClickListener navClickListener) {
        // Get the toolbar
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }

        // Set the properties
        toolbar.setNavigationIcon(drawableResource);
        toolbar.setNavigationContentDescription(resContentDescriptionID);

        // Set up click listener
        toolbar.setNavigationOnClickListener(navClickListener);
    }

    /**
     * Sets the Navigation icon (top-left) to be a left arrow i.e. for 'back' navigation
     */
    public void setNavigationIconBack() {
        // Set a custom back
        setToolbarNavigationIcon(R.drawable.ic_arrow_back, R.string.nav_button_back, (View v) -> onBackPressed());
    }

    /**
     * Sets the Navigation icon (top left) to be a 'close' button i.e. for 'close' navigation
     */
    public void setNavigationIconClose() {
        // Set a custom close
        setToolbarNavigationIcon(R.drawable.ic_close, R.string.close_drawer, (View v) -> onBackPressed());
    }

    public void stopSessionTimer() {
        // The flag stops onResume from restarting the timer.
        sessionTimerStopped = true;
        sessionTimer.stopSessionTimer();
    }

    public void startSessionTimer() {
        sessionTimer.startSessionTimer();
        sessionTimerStopped = false;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Any touch, key or accessibility event resets the timeout.
        sessionTimer.resetSessionTimer();
    }

    @Override
    public void onTimeOut() {
        // To be implemented by activities extending this one
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The menu is inflated first so that setupActionBar receives the populated menu.
        getMenuInflater().inflate(R.menu.main, menu);

        if (actionBarUtil != null) {
            actionBarUtil.setupActionBar(this, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        sessionTimer.destroySessionTimer();
        // A static flag, cleared on every destroy, including recreation for a configuration
        // change.
        SessionTimer.visible = false;

        // The temp file is deleted only when the screen is really finishing, not when it is
        // recreated.
        if (isFinishing()) {
            // Goes through the getter so a subclass with its own injected instance has that
            // instance's file deleted.
            final BaseFileCacheUtil fileCacheUtil = getBaseFileCacheUtil();

            if (fileCacheUtil != null) {
                fileCacheUtil.deleteTempFile();
            }
        }

        ActionBarUtil actionBarUtil = getActionBarUtil();
        if (actionBarUtil != null) {
            actionBarUtil.onDestroy();
        }

        // super.onDestroy() is called last, so the helpers are torn down while the activity is
        // still intact.
        super.onDestroy();
    }

    public ActionBarUtil getActionBarUtil() {
        return actionBarUtil;
    }

    public SessionTimer getSessionTimer() {
        return sessionTimer;
    }

    public abstract int getLayoutRes();

    /**
     * Forces the actionbar to reload, as well as closing any open dropdowns
     */
    public void reloadActionBar() {
        ActionBarUtil actionBarUtil = getActionBarUtil();
        if (actionBarUtil != null) {
            actionBarUtil.closeOpenDropdowns();
        }

        // Causes onCreateOptionsMenu to run again, which re-inflates the menu and reruns
        // setupActionBar.
        invalidateOptionsMenu();
    }

    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public boolean isEnteringNewScreen() {
        return isEnteringNewScreen;
    }

    @Override
    public void setEnteringNewScreen(final boolean isEnteringNewScreen) {
        this.isEnteringNewScreen = isEnteringNewScreen;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Sets slide transitions for entering and returning to the activity
     */
    protected void setupTransitions() {
        final Window window = getWindow();
        window.setEnterTransition(new DMSlideTransition(this, true));
        window.setReturnTransition(new DMSlideTransition(this, true));
    }

    /**
     * This method is called when an Intent is received by the system whilst the Activity is already in
     * the foreground. If the intent names a screen to navigate to, the main screen is opened with it.
     *
     * @param intent Instance of the new intent the Activity is getting
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        if (intent.hasExtra("navigateToScreen")) {
            // Create and start an intent for the main screen, passing on the screen to navigate to
            final String clientId = intent.getStringExtra("navigateToScreen");
            if (!StringUtil.isNullOrEmpty(clientId) && !StringUtil.isNullOrEmpty(clientId)) {
                final Class mainClass = ((LanbedexApplication) getApplication()).getMainScreenClass();

                final Intent mainActivityIntent = new Intent(this, mainClass);
                // An existing main screen instance is reused and the screens above it are cleared,
                // so that instance receives the extra through onNewIntent instead of a new copy
                // being started.
                mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainActivityIntent.putExtra("navigateToScreen", clientId);

                handleNotificationIntent(mainActivityIntent);
            }
        }
    }

    /**
     * Subclasses override this to handle the notification intent differently.
     */
    protected void handleNotificationIntent(final Intent notificationIntent) {
        ViewUtil.startActivity(this, notificationIntent, false);
    }

    protected void showServerErrorMessage(final String message, final String functionName) {
        // Create and show an error message to the user
        final AlertUtil alertDialogUtil = new AlertUtil();
        alertDialogUtil.showServerErrorAlert(this, message, (DialogInterface dialog, int which) -> onServerErrorDismissed(functionName));
    }

    protected void onServerErrorDismissed(final String functionName) {
        // Intended for overriding
    }

    private final BroadcastReceiver serverErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final boolean isOnline = ConnectionUtil.getInstance().isOnline();
            final String message = intent.getStringExtra("errorMessage");
            final boolean messageExists = !StringUtil.isNullOrEmpty(message);

            // The error is shown only while resumed, online and with a non-empty message.
            // Otherwise the broadcast is dropped without notice.
            if (isVisible() && isOnline && messageExists) {
                // There is an error message to display
                final String functionName = intent.getStringExtra("functionName");
                showServerErrorMessage(message, functionName);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // Register for the server error notifications
        LocalBroadcastManager.getInstance(this).registerReceiver(serverErrorReceiver, new IntentFilter("serverError"));
    }

    @Override
    protected void onStop() {
        // Unregister for the server error notifications
        LocalBroadcastManager.getInstance(this).unregisterReceiver(serverErrorReceiver);

        super.onStop();
    }

    @Override
    public void finish() {
        // Ensure the keyboard is closed before exiting
        DeviceUtil.toggleKeyboard(false, this);

        super.finish();

        // Called after super.finish() so the transition applies to this finish. Subclasses change
        // the exit by overriding animateExit.
        animateExit();
    }

    /**
     * Method for animating the exits of the activity
     */
    protected void animateExit() {
        ViewUtil.slideOutActivity(this);
    }
}
