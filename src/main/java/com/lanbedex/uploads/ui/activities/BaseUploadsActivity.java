/*
 * Base screen for the uploads flow that sets up the action bar and runs an optional session
 * timeout timer across the activity lifecycle. Subclasses decide through hasSessionTimer and
 * canGoBack whether a UploadsSessionTimer is created and whether back is honoured. onResume logs
 * the user out when not logged in, otherwise restarts the countdown unless it was stopped
 * explicitly. onPause stops the countdown only when the screen is on and another screen is being
 * entered, and every user interaction resets it. Back presses and the home arrow both go through
 * canGoBack before the slide-out animation runs.
 */
package com.lanbedex.uploads.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.uploads.UploadsSessionTimer;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.networking.UploadsLogoutRequestUtil;
import com.lanbedex.uploads.utils.UploadsSharedPreferences;

public abstract class BaseUploadsActivity extends AppCompatActivity {
    /**
     * Only created when hasSessionTimer returns true, so every use is guarded by that check to
     * avoid a null timer.
     */
    private UploadsSessionTimer sessionTimer;
    /**
     * Cleared on every successful onResume; it only stays true if set again after resuming, and
     * only then does onPause stop the countdown.
     */
    private boolean isEnteringNewScreen;
    private boolean isVisible;
    /**
     * Set by stopSessionTimer so that onResume does not restart a countdown that was stopped on
     * purpose; startSessionTimer clears it.
     */
    private boolean sessionTimerStopped;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(hasSessionTimer()) {
            sessionTimer = new UploadsSessionTimer(this);

            // A timed screen opened without loaded configuration ends the session right away.
            if(!(new UploadsSharedPreferences(this).isConfigLoaded())) {
                sessionTimer.logout();
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);

            // The logo and the up arrow are mutually exclusive: with the logo enabled,
            // showBackButton is never consulted.
            if (BootstrapProperties.getInstance().isUseAppBarLogoEnabled()) {
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayUseLogoEnabled(true);
                actionBar.setLogo(R.drawable.ic_actionbar);
            } else {
                if (showBackButton()) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // When canGoBack returns false, neither the default back handling nor the animation runs,
        // so subclasses can swallow back entirely.
        if(canGoBack()) {
            super.onBackPressed();
            animateBack();
        }

    }

    /**
     * Animate the back transition.
     */
    protected void animateBack() {
        ViewUtil.slideOutActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        isVisible = false;

        // A lock screen also pauses the activity with the screen off, so the countdown keeps
        // running in that case.
        if(DeviceUtil.getInstance().isScreenOn() && isEnteringNewScreen() && hasSessionTimer()) {
            // don't stop the session timer if the screen is going to automatically lock
            sessionTimer.stopSessionTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A logged-out user reaching any of these screens is sent through logout with a
        // sessionTimeout flag in the extra data.
        if(!(new UploadsSharedPreferences(this).isLoggedIn())) {
            Bundle data = new Bundle();
            data.putBoolean("sessionTimeout", true);
            new UploadsLogoutRequestUtil(this).logout(true, false, data);
        } else {
            isVisible = true;

            setEnteringNewScreen(false);

            // invalidate the session before showing the dialog
            if(hasSessionTimer() && !(sessionTimer.isValidSession())) {
                // An expired session is invalidated first, so neither the dialog check nor the
                // restart runs for it.
                sessionTimer.invalidateSession();
            } else if(hasSessionTimer() && !(sessionTimerStopped) && !(sessionTimer.showDialogIfRequired())) {
                startSessionTimer();
            }
        }

    }

    /**
     * Stop the session timeout countdown
     */
    public void stopSessionTimer() {
        if(hasSessionTimer()) {
            sessionTimerStopped = true;
            sessionTimer.stopSessionTimer();
        }

    }

    /**
     * Start the session timeout countdown
     */
    public void startSessionTimer() {
        if(hasSessionTimer()) {
            sessionTimer.startSessionTimer();
            // The flag is cleared after starting, so a later onResume is allowed to restart the
            // countdown again.
            sessionTimerStopped = false;
        }

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        if(hasSessionTimer()) {
            // Any touch or key on this screen restarts the timeout window.
            sessionTimer.resetSessionTimer();
        }
    }

    @Override
    public void onDestroy() {
        if(hasSessionTimer()) {
            sessionTimer.destroySessionTimer();
        }

        super.onDestroy();
    }

    protected boolean showBackButton() {
        return true;
    }

    public UploadsSessionTimer getSessionTimer() {
        return sessionTimer;
    }

    public boolean isEnteringNewScreen() {
        return isEnteringNewScreen;
    }

    public void setEnteringNewScreen(final boolean isEnteringNewScreen) {
        this.isEnteringNewScreen = isEnteringNewScreen;
    }

    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home arrow is routed through onBackPressed so it obeys canGoBack, and the super call
        // still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Check if the back button or back gesture is enabled
     * @return true - back button 'enabled', false - disabled
     */
    public abstract boolean canGoBack();

    /**
     * Check if the activity has a session timer
     * @return true - session timer, false - no session timer
     */
    public abstract boolean hasSessionTimer();
}
