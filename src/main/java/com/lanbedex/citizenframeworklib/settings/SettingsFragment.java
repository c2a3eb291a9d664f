/*
 * Builds the settings screen from up to three preference resources, each added only when its flag
 * in the injected CitizenSharedPreferences is set: PIN management, a quick-info toggle and a
 * change-password entry. Each PIN action first passes canProceed, which shows an error dialog and
 * refuses unless ConnectionUtil reports online. Removing the PIN asks for confirmation, shows a
 * blocking progress dialog and sends an asynchronous request whose callback, removePINResponse,
 * marks the PIN as unavailable and calls setFieldsEnabled. setFieldsEnabled also runs in onResume,
 * so create is enabled only while no PIN is set, and edit and remove only while one is.
 */
package com.lanbedex.citizenframeworklib.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.password.ChangePasswordActivity;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.ViewUtil;

import javax.inject.Inject;

import org.json.JSONObject;

public class SettingsFragment extends PreferenceFragmentCompat implements AnalyticsScreen {
    /**
     * Keys passed to findPreference; they must match the keys in the preference XML resources, or
     * the lookups return null and setting listeners on them fails.
     */
    private static final String CREATE_PIN = "create_pin";
    private static final String EDIT_PIN = "edit_pin";
    private static final String REMOVE_PIN = "remove_pin";
    private static final String QUICK_INFO_ENABLED = "quick_info";
    private static final String CHANGE_PASSWORD = "change_password";

    /**
     * Created only in the PIN branch of onCreatePreferences; the remove-PIN path, which uses it,
     * exists only in that branch too.
     */
    private ProgressDialog progressDialog;

    @Inject
    CitizenSharedPreferences sharedPreferences;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Injection must come first, since every flag read below goes through sharedPreferences,
        // which is null until this call fills it.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        boolean pinEnabled = sharedPreferences.isPINEnabled();
        boolean quickInfoEnabled = sharedPreferences.isQuickInfoConfigEnabled();

        if (pinEnabled) {
            addPreferencesFromResource(R.xml.self_service_prefs);
            this.progressDialog = new ProgressDialog(getActivity());
            // Not cancelable, so it stays up until the remove-PIN response dismisses it.
            this.progressDialog.setCancelable(false);

            // These keys come from self_service_prefs, so they are looked up only after that
            // resource is added.
            Preference createPinPreference = findPreference(CREATE_PIN);
            Preference editPinPreference = findPreference(EDIT_PIN);
            Preference removePinPreference = findPreference(REMOVE_PIN);

            // Each click listener returns true, so the click counts as handled even when
            // canProceed refuses and nothing is launched.
            createPinPreference.setOnPreferenceClickListener(preference -> {
                if (canProceed()) {
                    PINActivity.launchActivity(getActivity(), 0);
                }
                return true;
            });

            editPinPreference.setOnPreferenceClickListener(preference -> {
                if (canProceed()) {
                    PINActivity.launchActivity(getActivity(), 1);
                }
                return true;
            });

            removePinPreference.setOnPreferenceClickListener(preference -> {
                if (canProceed()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
                    dialog.setTitle(R.string.remove_pin_title);
                    dialog.setMessage(R.string.remove_pin_message);
                    dialog.setPositiveButton(R.string.ok, (dialogConfirm, which) -> {
                        // Connectivity is checked again on OK because the connection can change
                        // while the confirmation dialog is open.
                        if (canProceed()) {
                            progressDialog.setMessage(getString(R.string.remove_pin_progress));
                            progressDialog.show();

                            // The result arrives later through removePINResponse, which dismisses
                            // the progress dialog on both success and failure.
                            CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(getActivity(), removePINResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
                            citizenServerRequestUtil.sendRemovePINRequest();

                            dialogConfirm.dismiss();
                        }
                    });
                    dialog.setNegativeButton(R.string.cancel,
                            (dialogCancel, which) -> dialogCancel.dismiss());
                    dialog.show();
                }
                return true;
            });
        }

        if (quickInfoEnabled) {
            boolean quickInfoOn = sharedPreferences.isQuickInfoLocalEnabled();
            // Copies the stored quick-info state into the preference manager's store under the
            // same key before the resource is added, so the switch shows the current value rather
            // than its XML default.
            getPreferenceManager().getSharedPreferences().edit().putBoolean(QUICK_INFO_ENABLED, quickInfoOn).apply();

            addPreferencesFromResource(R.xml.quick_info_prefs);
            Preference quickInfoPreference = findPreference(QUICK_INFO_ENABLED);
            // Mirrors each change back into CitizenSharedPreferences; the cast expects a Boolean
            // value, and returning true lets the preference keep it.
            quickInfoPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                sharedPreferences.setQuickInfoLocal((Boolean) newValue);
                return true;
            });
        }

        boolean allowLocalPasswordChange = sharedPreferences.isChangePasswordEnabled();
        if (allowLocalPasswordChange) {
            addPreferencesFromResource(R.xml.change_password_prefs);
            Preference changePasswordPreference = findPreference(CHANGE_PASSWORD);
            changePasswordPreference.setOnPreferenceClickListener(preference -> {
                ViewUtil.startActivity(requireContext(),
                        new Intent(requireContext(), ChangePasswordActivity.class), true);
                return true;
            });
        }
    }

    /**
     * Acts only when the JSON has "success" set to true; a missing key or JSON counts as false, and
     * then the progress dialog is dismissed and an error shown.
     */
    private ServerResponse removePINResponse = new ServerResponse() {

        // On success, a new CitizenSharedPreferences records that no PIN is set, and
        // setFieldsEnabled then enables create and disables edit and remove before the dialog
        // closes.
        @Override
        public void onServerResponse(HTTPResult httpResult) {
            JSONObject jsonResponse = httpResult.getJsonResponse();
            boolean success = jsonResponse != null && jsonResponse.optBoolean("success", false);

            if (success) {
                // Save PIN as off in preferences
                new CitizenSharedPreferences(getActivity()).setPinAvailable(false);
                setFieldsEnabled();
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                AlertDialog.Builder errorDialog = new AlertDialog.Builder(getActivity());
                errorDialog.setPositiveButton(R.string.ok, null);
                errorDialog.setMessage(R.string.error_occured);
                errorDialog.show();
            }
        }
    };

    /**
     * Reads a fresh CitizenSharedPreferences rather than the injected field. When the PIN feature
     * is off, the PIN preferences were never added, so nothing is touched. Example: isPinAvailable
     * true gives canEdit true, so create is disabled and edit and remove are enabled.
     */
    private void setFieldsEnabled() {
        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(getActivity());

        if (sharedPreferences.isPINEnabled()) {
            Preference createPinPreference = findPreference(CREATE_PIN);
            Preference editPinPreference = findPreference(EDIT_PIN);
            Preference removePinPreference = findPreference(REMOVE_PIN);

            boolean canEdit = sharedPreferences.isPinAvailable();

            toggleField(createPinPreference, !canEdit);
            toggleField(editPinPreference, canEdit);
            toggleField(removePinPreference, canEdit);

        }
    }

    private void toggleField(Preference preference, boolean enabled) {
        preference.setEnabled(enabled);
    }

    @Override
    public void onResume() {
        // The call to super must come first, as Fragment lifecycle overrides require.
        super.onResume();

        // Rerun on every resume so the enabled states match any PIN change made in PINActivity
        // after the user returns.
        setFieldsEnabled();
    }

    /**
     * Has three outcomes. Online returns true. Connected but not online shows
     * error_disconnected_feature. Neither shows error_feature_online. Both refusals show a dialog
     * with only an OK button and return false.
     */
    private boolean canProceed() {
        ConnectionUtil connectionUtil = ConnectionUtil.getInstance();

        AlertDialog.Builder errorDialog;

        if (connectionUtil.isOnline()) {
            return true;
        } else if (connectionUtil.isConnected()) {
            errorDialog = new AlertDialog.Builder(getActivity());
            errorDialog.setPositiveButton(R.string.ok, null);
            errorDialog.setMessage(R.string.error_disconnected_feature);
            errorDialog.show();
            return false;
        } else {
            errorDialog = new AlertDialog.Builder(getActivity());
            errorDialog.setPositiveButton(R.string.ok, null);
            errorDialog.setMessage(R.string.error_feature_online);
            errorDialog.show();
            return false;
        }
    }

    @Override
    public String getName() {
        // Screen name reported through the AnalyticsScreen interface.
        return "Settings";
    }
}
