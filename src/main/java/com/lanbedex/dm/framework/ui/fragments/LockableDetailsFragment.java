/*
 * Keeps a details fragment either locked or unlocked, and picks how the user unlocks it.
 * Dependencies are injected in onCreate, and a saved lock flag is restored there and pushed to a
 * BaseMasterDetailActivity host. Between onStart and onStop, three local broadcast receivers
 * listen. Two of them clear the flag and call updateLockedState, which toggles the subclass's lock
 * and unlock menu items, refreshes the toolbar navigation and syncs the host again. The third
 * opens the unlock dialog, which tries fingerprint first, then a notice for redirect login, then a
 * password dialog.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment;
import com.lanbedex.dm.framework.ui.dialogs.FingerprintAuthenticationDialog;
import com.lanbedex.dm.framework.ui.dialogs.PasswordUnlockDialogFragment;
import com.lanbedex.dm.framework.utils.DialogUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import javax.inject.Inject;

/**
 * Defines a details fragment to be lockable and unlocked using different methods.
 */
public abstract class LockableDetailsFragment extends BaseTabbedDetailFragment {

    /**
     * Action name for a local broadcast that opens the unlock dialog, but only while this fragment
     * is between onStart and onStop.
     */
    public static final String BROADCAST_SHOW_UNLOCK_DIALOG = "showUnlockDialogBroadcast";
    /**
     * Bundle key written by onSaveInstanceState and read back in onCreate.
     */
    private static final String LOCKED = "locked";

    @Inject
    RedirectAuthConfiguration redirectAuthConfiguration;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Starts unlocked and survives recreation through the LOCKED key; the toolbar items and the
     * host reflect a change only once updateLockedState runs.
     */
    protected boolean locked = false;

    /**
     * Registered for the "broadcastDetailsUnlock" action; it clears the lock and refreshes the UI.
     */
    private final BroadcastReceiver detailsUnlockedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            locked = false;
            updateLockedState();
        }
    };

    private final BroadcastReceiver showUnlockDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            showUnlockDialog();
        }
    };
    
    /**
     * Last fingerprint dialog shown, kept so it can be dismissed before a new one replaces it.
     */
    private FingerprintAuthenticationDialog fingerprintDialog = null;

    /**
     * Registered for "fingerprintAuthenticated"; it has the same effect as
     * detailsUnlockedReceiver.
     */
    private final BroadcastReceiver fingerprintAuthenticationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            locked = false;
            updateLockedState();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so both injected fields are set before the base
        // class's onCreate code runs.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            locked = savedInstanceState.getBoolean(LOCKED);
            // Only a restore reapplies the host's lock state, and it does so without animation; a
            // fresh creation leaves the host as it is.
            setActivityLockedState(false);
        }
    }

    @Override
    protected boolean showDefaultActivityNavigationIcon() {
        // The default navigation icon is hidden while the details are locked.
        return !locked;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means broadcasts sent while the fragment is
        // stopped are not received.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity());
        localBroadcastManager.registerReceiver(detailsUnlockedReceiver, new IntentFilter("broadcastDetailsUnlock"));
        localBroadcastManager.registerReceiver(fingerprintAuthenticationBroadcastReceiver,
            new IntentFilter("fingerprintAuthenticated"));
        localBroadcastManager.registerReceiver(showUnlockDialogReceiver, new IntentFilter(BROADCAST_SHOW_UNLOCK_DIALOG));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
        localBroadcastManager.unregisterReceiver(detailsUnlockedReceiver);
        localBroadcastManager.unregisterReceiver(fingerprintAuthenticationBroadcastReceiver);
        localBroadcastManager.unregisterReceiver(showUnlockDialogReceiver);
        super.onStop();
    }

    protected void showUnlockDialog() {
        // True when a redirect login URL is configured.
        final boolean isCloudLogin = StringUtil.isNotNullOrEmpty(redirectAuthConfiguration.getLoginURL());
        // Fingerprint wins when available; otherwise a redirect login only gets an alert that
        // biometric unlock is disabled, and all remaining cases get the password dialog.
        if (isFingerprintAuthAvailable()) {
            displayFingerprintAuthenticationDialog();
        } else if (isCloudLogin) {
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance("ignore",
                null,
                getString(R.string.details_unlock_biometrics_disabled),
                getString(R.string.ok),
                null, true,
                new Bundle());
            alertDialogFragment.show(getChildFragmentManager(), null);
        } else {
            PasswordUnlockDialogFragment passwordDialogFragment = new PasswordUnlockDialogFragment();
            passwordDialogFragment.show(getParentFragmentManager(), null);
        }
    }

    protected abstract int getLockMenuItemID();

    protected abstract int getUnlockMenuItemID();

    /**
     * The lock item is visible only while unlocked and the unlock item only while locked; for
     * example, locked=true hides the lock item and shows the unlock item. With no toolbar, only
     * the host is synced, with animation.
     */
    protected void updateLockedState() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            setMenuItemEnabled(getLockMenuItemID(), getToolbar().getMenu(), !locked);
            setMenuItemEnabled(getUnlockMenuItemID(), getToolbar().getMenu(), locked);
            toolbar.setNavigationIcon(getToolbarIcon());
            toolbar.setNavigationOnClickListener(getNavigationOnClickListener());
        }
        setActivityLockedState(true);
    }

    /**
     * Does nothing unless the host is a BaseMasterDetailActivity; the animate flag only affects
     * locking.
     */
    private void setActivityLockedState(final boolean animate) {
        FragmentActivity activity = requireActivity();
        if (activity instanceof BaseMasterDetailActivity) {
            BaseMasterDetailActivity baseMasterDetailActivity = (BaseMasterDetailActivity) activity;
            if (locked) {
                baseMasterDetailActivity.lockDetailsScreen(animate);
            } else {
                baseMasterDetailActivity.unlockDetailsScreen();
            }
        }
    }

    /**
     * Here "enabled" controls visibility, and the found item is used without a null check, so
     * menuID must exist in the menu.
     */
    protected void setMenuItemEnabled(final int menuID, final Menu menu, final boolean enabled) {
        MenuItem item = menu.findItem(menuID);
        item.setVisible(enabled);
    }

    private void displayFingerprintAuthenticationDialog() {
        // Availability is checked again, and any visible earlier dialog is dismissed, so at most
        // one is tracked.
        if(isFingerprintAuthAvailable()) {
            dismissFingerprintAuthenticationDialog();
            fingerprintDialog =
                FingerprintAuthenticationDialog.newInstance(getString(R.string.details_unlock_alert_message),
                    getString(R.string.details_unlock_alert_fingerprint_message));
            new DialogUtil().showDialog(getParentFragmentManager(), fingerprintDialog);
        }
    }

    /**
     * Requires the fingerprint setting and login config to be on. Without a redirect URL, missing
     * stored credentials or salt return false while online. Then API 23+, the USE_FINGERPRINT
     * permission, hardware and enrolled fingerprints are all needed.
     */
    private boolean isFingerprintAuthAvailable() {
        boolean result = false;
        if (sharedPreferences.isFingerprintSettingEnabled()) {
            if (!sharedPreferences.isFingerprintLoginConfigEnabled()) {
                return false;
            }
            if (StringUtil.isNullOrEmpty(redirectAuthConfiguration.getLoginURL())) {
                if (StringUtil.isNullOrEmpty(sharedPreferences.getLoginCredentials()) || StringUtil.isNullOrEmpty(sharedPreferences.getLoginSalt())) {
                    // When offline, missing credentials do not block; the code falls through to
                    // the hardware checks.
                    if (ConnectionUtil.getInstance().isConnected()) {
                        return false;
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Context context = requireContext();
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                    FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                    if (fingerprintManager != null && fingerprintManager.isHardwareDetected() &&
                        fingerprintManager.hasEnrolledFingerprints()) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    protected void dismissFingerprintAuthenticationDialog() {
        // A hidden or never-shown dialog is left alone; dismissAllowingStateLoss avoids failing
        // when state has already been saved.
        if (fingerprintDialog != null && fingerprintDialog.isVisible()) {
            fingerprintDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the flag that onCreate restores and applies to the host.
        outState.putBoolean(LOCKED, locked);
    }

}
