/*
 * Sets up each self-service screen in onCreate: the file cache first, then the content view
 * through an overridable hook. It wires the toolbar's navigation icon to Back, and while started
 * it listens for local serverError broadcasts and turns them into alerts whose dismissal calls
 * back into the subclass. Navigation state is a plain flag read and written through
 * NavigationState.
 */
package com.lanbedex.citizenframeworklib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.dm.framework.SessionTimer;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.activities.NavigationState;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import javax.inject.Inject;

/**
 * Base for the self-service screens. It sets the layout given by {@link #getLayoutID()}, offers
 * back and close toolbar actions, and shows server errors broadcast while it is started.
 * Subclasses inject themselves through the citizen component.
 */
public abstract class BaseSelfServiceActivity extends AppCompatActivity implements SessionTimer.SessionTimerCallback,
        NavigationState {

    /**
     * Assigned only by the injectors, so it stays null until a subclass injects itself.
     */
    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    protected BaseFileCacheUtil fileCacheUtil;

    /**
     * Starts false and changes only through setEnteringNewScreen.
     */
    private boolean isEnteringNewScreen;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before addContentView so an overriding hook can already use the cache.
        fileCacheUtil = SelfServiceFileCacheUtil.getInstance();

        addContentView();
    }

    /**
     * Sets the content view from {@link #getLayoutID()}.
     */
    protected void addContentView() {
        setContentView(getLayoutID());
    }

    /**
     * Read during onCreate, before a subclass's own code after its super call runs, so it must not
     * depend on state that code sets.
     */
    protected abstract int getLayoutID();

    protected abstract CoordinatorLayout getCoordinatorLayout();

    public abstract Fragment getCurrentFragment();

    public abstract String getScreenName();

    /**
     * Returns null when the layout has no R.id.toolbar; the navigation setters then do nothing.
     */
    protected Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    /**
     * The toolbar's navigation icon becomes a back arrow that acts as Back.
     */
    protected void setToolbarActionBack() {
        setToolbarNavigation(R.drawable.ic_arrow_back, R.string.nav_button_back);
    }

    /**
     * The toolbar's navigation icon becomes a cross that acts as Back.
     */
    protected void setToolbarActionClose() {
        setToolbarNavigation(R.drawable.ic_close, R.string.close_drawer);
    }

    private void setToolbarNavigation(final int iconResource, final int contentDescription) {
        final Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationIcon(iconResource);
            toolbar.setNavigationContentDescription(contentDescription);
            // Routes through onBackPressed so any subclass override of Back also governs the
            // toolbar icon.
            toolbar.setNavigationOnClickListener((View v) -> onBackPressed());
        }
    }

    @Override
    public boolean isEnteringNewScreen() {
        return isEnteringNewScreen;
    }

    @Override
    public void setEnteringNewScreen(final boolean isEnteringNewScreen) {
        this.isEnteringNewScreen = isEnteringNewScreen;
    }

    /**
     * Session time-outs are ignored unless a subclass overrides this.
     */
    @Override
    public void onTimeOut() {
    }

    /**
     * Called when the alert for a server error of the named function is dismissed.
     */
    protected void onServerErrorDismissed(final String functionName) {
    }

    /**
     * Shows the alert for a server error of the named function; dismissing it calls
     * {@link #onServerErrorDismissed(String)}.
     */
    protected void showServerError(final String message, final String functionName) {
        new AlertUtil().showServerErrorAlert(this, message,
                (DialogInterface dialog, int which) -> onServerErrorDismissed(functionName));
    }

    private final BroadcastReceiver serverErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String message = intent.getStringExtra("errorMessage");

            // Errors are dropped, not queued, when the device is offline or the message is null or
            // empty.
            if (ConnectionUtil.getInstance().isOnline() && !StringUtil.isNullOrEmpty(message)) {
                // When the broadcast has no functionName, null is handed on to the alert and its
                // dismissal callback.
                showServerError(message, intent.getStringExtra("functionName"));
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with onStop on the same receiver instance; broadcasts sent while the screen is
        // stopped are lost.
        LocalBroadcastManager.getInstance(this).registerReceiver(serverErrorReceiver, new IntentFilter("serverError"));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(serverErrorReceiver);

        super.onStop();
    }
}
