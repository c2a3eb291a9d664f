/*
 * Builds the settings screen from an XML preference resource, gives each list row its labels and
 * stored value, writes a summary under each top-level row, and removes rows whose feature is off
 * or unsupported. The fragment is also the change listener for those rows: onPreferenceChange acts
 * on a few keys (upload button, preferred network, fingerprint key) and then rewrites the summary
 * to the chosen label or formatted number. Number picker rows open their own dialog instead of the
 * default one. The injected LanbedexSharedPreferences is filled by the inject call at the start of
 * onCreatePreferences, which must run before any feature check reads it.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.networking.NetworkStateChangeReceiver;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CustomListPreference;
import com.lanbedex.dm.framework.views.DividerItemDecoration;
import com.lanbedex.dm.framework.views.NumberPickerPreference;
import com.lanbedex.dm.framework.views.NumberPickerPreferenceDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Listens to its own rows, so every summary follows the value the user just picked.
 */
public class PreferencesFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    /**
     * Source of feature flags and the fingerprint setting; stays null until the inject call in
     * onCreatePreferences runs.
     */
    @Inject LanbedexSharedPreferences sharedPreferences;

    @Override public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        // Injection comes first because the feature checks further down read sharedPreferences.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        addPreferencesFromResource(R.xml.dm_preferences);
        // Only direct children of the screen are visited; a PreferenceCategory is skipped by the
        // instanceof test, so rows inside it keep their XML layout and summary and get no change
        // listener from this loop.
        PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("preference_screen");
        String value;
        for (int i = 0, n = preferenceScreen.getPreferenceCount(); i < n; i++) {
            Preference preference = preferenceScreen.getPreference(i);
            if (!(preference instanceof PreferenceCategory)) {
                preference.setLayoutResource(R.layout.preference_row);
                if (preference instanceof CustomListPreference) {
                    CustomListPreference customListPreference = (CustomListPreference) preference;
                    // Entries and value are set before getEntry, so the summary is the label for
                    // the stored code, e.g. stored "1" on form navigation shows the swipe label.
                    setListPreferenceEntries(customListPreference);
                    value = (String) customListPreference.getEntry();
                } else if (preference instanceof NumberPickerPreference) {
                    value = StringUtil.getFormattedNumber(((NumberPickerPreference) preference).getPreference());
                } else if (preference.getKey().equals("lanbedex.app.about")) {
                    value = DeviceUtil.getInstance().getAppVersionName();
                    preference.setEnabled(false);
                } else {
                    value = (String) preference.getSummary();
                }
                preference.setSummary(value);
                preference.setOnPreferenceChangeListener(this);
            }
        }

        final boolean showForms = sharedPreferences.showForms();
        final boolean showAssessments = sharedPreferences.showAssessments();
        // All three form rows go only when both forms and assessments are off; either one on keeps
        // all three.
        if (!showForms && !showAssessments) {
            final Preference formNavigation = findPreference("form.navigation.setting");
            final Preference formValidation = findPreference("form.validation.setting");
            final Preference formFocus = findPreference("form.focus.setting");
            preferenceScreen.removePreference(formNavigation);
            preferenceScreen.removePreference(formValidation);
            preferenceScreen.removePreference(formFocus);
        }

        if (!sharedPreferences.isAutoDocumentDownloadSupported()) {
            final Preference automaticDocumentDownload = findPreference("documents.cache.setting");
            preferenceScreen.removePreference(automaticDocumentDownload);
        }

        if (!isFingerprintAuthSupported()) {
            final Preference fingerprintLogin = findPreference("fingerprint.login.setting");
            preferenceScreen.removePreference(fingerprintLogin);
        }
    }

    /**
     * Adds a full-width divider between the rows of the list.
     */
    @Override public RecyclerView onCreateRecyclerView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.list_divider_full));
        return recyclerView;
    }

    /**
     * Returns true only on API 23 or newer, with fingerprint login enabled in the configuration,
     * USE_FINGERPRINT granted and fingerprint hardware detected; enrolled fingerprints are not
     * checked here.
     */
    private boolean isFingerprintAuthSupported() {
        boolean isSupportedForOs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        if (!isSupportedForOs) {
            return false;
        }

        Context context = requireContext();

        int permissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT);
        // Fingerprint login must be enabled in the configuration
        if (!sharedPreferences.isFingerprintLoginConfigEnabled()) {
            return false;
        }
        boolean permissionGranted = permissionStatus == PackageManager.PERMISSION_GRANTED;
        if (permissionGranted) {
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null) return fingerprintManager.isHardwareDetected();
        }
        return false;
    }

    /**
     * Returns false below API 23, when the fingerprint service is absent or no hardware is
     * detected; otherwise reports whether any fingerprint is enrolled.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasEnrolledFingerprints() {
        boolean isSupportedForOs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        if (!isSupportedForOs) {
            return false;
        }

        Context context = requireContext();

        boolean isEnrolled = false;
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager != null) {
            if (fingerprintManager.isHardwareDetected()) {
                isEnrolled = fingerprintManager.hasEnrolledFingerprints();
            }
        }
        return isEnrolled;
    }

    /**
     * Gives each known list key its labels and codes; keys not named in the switch return early
     * and keep their XML entries. The map is keyed by label, so two equal labels would collapse
     * into one choice, and LinkedHashMap keeps the order of the puts as the order shown.
     */
    private void setListPreferenceEntries(final CustomListPreference customListPreference) {
        Map<String, String> entries = new LinkedHashMap<>();
        String defaultValue = null;
        String key = customListPreference.getKey();
        switch (key) {
            case "form.navigation.setting":
                entries.put(getString(R.string.settings_entry_form_navigation_both), "0");
                entries.put(getString(R.string.settings_entry_form_navigation_swipe), "1");
                entries.put(getString(R.string.settings_entry_form_navigation_buttons), "2");
                defaultValue = "1";
                break;
            case "form.focus.setting":
                entries.put(getString(R.string.settings_entry_form_auto_focus_on), "1");
                entries.put(getString(R.string.settings_entry_form_auto_focus_off), "0");
                defaultValue = "0";
                break;
            case "form.validation.setting":
                entries.put(getString(R.string.settings_entry_form_validation_page), "0");
                entries.put(getString(R.string.settings_entry_form_validation_end), "1");
                defaultValue = "1";
                break;
            case "upload.method.setting":
                entries.put(getString(R.string.settings_entry_upload_method_auto), "0");
                entries.put(getString(R.string.settings_entry_upload_method_manual), "1");
                defaultValue = "0";
                break;
            case "data.refresh.setting":
                entries.put(getString(R.string.settings_entry_data_refresh_every), "0");
                entries.put(getString(R.string.settings_entry_data_refresh_first), "1");
                defaultValue = "0";
                break;
            case "preferred.network.setting":
                entries.put(getString(R.string.settings_entry_preferred_network_any), "0");
                entries.put(getString(R.string.settings_entry_preferred_network_wifi), "1");
                defaultValue = "0";
                break;
            case "fingerprint.login.setting":
                // Yes is listed first with code "1"; no is "0".
                entries.put(getString(R.string.yes), "1");
                entries.put(getString(R.string.no), "0");
                defaultValue = "1";
                break;
            default:
                return;
        }

        // keySet and values of one LinkedHashMap iterate in the same order, so entries[i] always
        // pairs with entryValues[i].
        customListPreference.setEntries(entries.keySet().toArray(new CharSequence[entries.size()]));
        customListPreference.setEntryValues(entries.values().toArray(new CharSequence[entries.size()]));
        customListPreference.setDefaultValue(defaultValue);

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // The fingerprint value comes from LanbedexSharedPreferences, not the default store. Every
        // other list reads the default SharedPreferences under its own key and falls back to
        // defaultValue.
        if (customListPreference.getKey().equals("fingerprint.login.setting")) {
            customListPreference.setValue(sharedPreferences.isFingerprintSettingEnabled() ? "1" : "0");
        } else {
            customListPreference.setValue(defaultSharedPreferences.getString(key, defaultValue));
        }
    }

    /**
     * Number picker rows get NumberPickerPreferenceDialog, starting from the stored max documents
     * cache for the documents cache row and from 100 for any other; every other row falls through
     * to the default dialog.
     */
    @Override public void onDisplayPreferenceDialog(final Preference preference) {
        DialogFragment dialogFragment = null;
        if (preference instanceof NumberPickerPreference) {
            String key = preference.getKey();
            int defaultValue = key.equals("documents.cache.setting") ? sharedPreferences.getMaxDocumentsCache() : 100;
            dialogFragment = NumberPickerPreferenceDialog.newInstance(key, defaultValue);
        }

        if (dialogFragment == null) {
            super.onDisplayPreferenceDialog(preference);
        } else {
            // The target lets the dialog reach this fragment once a number is picked.
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
        }
    }

    /**
     * Key-specific side effects run first, then the summary is rewritten; returning true always
     * lets the new value be saved.
     */
    @Override
    public boolean onPreferenceChange(final Preference preference, Object change) {
        String value = "";
        String key = preference.getKey();
        if (key.equals("upload.method.setting")) {
            BaseActivity baseActivity = (BaseActivity) requireActivity();
            // Code "1" is the manual upload choice, so the upload button shows only in manual
            // mode.
            baseActivity.getActionBarUtil().displayUploadButton(change.equals("1"));
        } else if (key.equals("preferred.network.setting")) {
            // The choice is copied into LanbedexSharedPreferences before the network state is
            // refreshed, so the refresh sees the new value.
            sharedPreferences.setPreferredNetwork((String) change);
            NetworkStateChangeReceiver.refreshNetwork(getActivity());
        }
        if (preference instanceof CustomListPreference) {
            String stored = (String) change;
            CustomListPreference customListPreference = (CustomListPreference) preference;
            CharSequence[] entryValues = customListPreference.getEntryValues();
            int length = entryValues.length;
            if (key.equals("fingerprint.login.setting")) {
                if (stored.equals("1")) {
                    // Turning on stores the device key on an IO thread while the flag is set at
                    // once; turning off clears the key and the flag on the calling thread.
                    DMExecutors.ioThread(() -> SecurityUtil.getInstance().storeDeviceKeyForFingerprintAuth());
                    sharedPreferences.enableFingerprintLoginSetting();
                } else {
                    SecurityUtil.getInstance().clearFingerPrintEncryptedDeviceKey();
                    sharedPreferences.disableFingerprintLoginSetting();
                }
            }

            // The scan keeps the last match: on form focus (codes "1","0") a new value "0" gives
            // index 1 and the auto-focus-off label; no match leaves an empty summary.
            int index = -1;
            for (int i = 0; i < length; i++) {
                if (entryValues[i].equals(stored)) {
                    index = i;
                }
            }
            CharSequence[] entries = customListPreference.getEntries();
            value = index != -1 ? (String) entries[index] : "";
        } else if (preference instanceof NumberPickerPreference) {
            // Number picker changes arrive boxed as an Integer, which this cast unboxes before
            // formatting.
            value = StringUtil.getFormattedNumber((int) change);
        } else {
            // Any other row shows the new value only when it is a String; otherwise its summary is
            // cleared.
            if (change instanceof String) {
                value = (String) change;
            }
        }
        preference.setSummary(value);
        return true;
    }

    @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        // Inside a master-detail host the settings take the single-pane layout.
        if (activity instanceof BaseMasterDetailActivity) {
            BaseMasterDetailActivity baseMasterDetailActivity = (BaseMasterDetailActivity) activity;
            baseMasterDetailActivity.setLayout(BaseMasterDetailActivity.LayoutPanes.SINGLE, false);
        }
    }
}
