/*
 * Builds a preferences screen from an XML resource and wires demo actions onto it. The actions
 * are: a server URL override whose summary tracks edits, a test notification, and an offline-mode
 * switch mirrored into LanbedexSharedPreferences. A dialog also turns a user name, password and
 * optional server URL into a login link. That link carries the values as Base64-encoded JSON in a
 * loginData query parameter and is opened with ACTION_VIEW. Injection happens at the start of
 * onCreate, because the click and change listeners read the injected fields.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Base64;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoSettingsPreferenceFragment extends PreferenceFragment {
    /**
     * Prefilled into the dialog's URL field, and used whenever that field is blank or only
     * whitespace.
     */
    private static final String DEFAULT_BASE_URL = "examplevisits://host.example/login";

    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    BaseMessagingNotificationService messagingNotificationService;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any listener fires, since sharedPreferences and
        // messagingNotificationService stay null until it does.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // Must come before the findPreference calls, which look up keys defined in this resource.
        addPreferencesFromResource(R.xml.demo_settings_preferences);

        final BootstrapProperties bsProperties = BootstrapProperties.getInstance();

        final EditTextPreference server = (EditTextPreference) findPreference("server.url.override");
        // Seeds the stored text only when it is empty, so a saved override is kept. The summary
        // still starts at the bootstrap URL and changes only after an edit.
        if (server.getText() == null || server.getText().isEmpty()) {
            server.setText(bsProperties.getServerUrl());
        }
        server.setSummary(bsProperties.getServerUrl());
        server.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                preference.setSummary(newValue.toString());
                // Returning true lets the edited value be stored.
                return true;
            }
        });

        final Preference sendNotificationPref = findPreference("send.notification");
        sendNotificationPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                // Falls back to a toast when no service was injected.
                if (messagingNotificationService != null) {
                    sharedPreferences.setMessagesLoaded(true);
                    messagingNotificationService.sendNotification(getActivity(), null,
                            getActivity().getString(R.string.demo_settings_notification_message));
                } else {
                    Toast.makeText(getActivity(), "Failed to create notification", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        final Preference offlineModePreference = findPreference("offline.mode");
        offlineModePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                // The cast assumes this is a boolean preference. The value is mirrored into
                // LanbedexSharedPreferences as well as the preference's own storage.
                sharedPreferences.setOfflineMode((Boolean) newValue);
                return true;
            }
        });

        // The key must match the one in demo_settings_preferences exactly as written.
        final Preference sendLoginRequest = findPreference("send.login,request");
        sendLoginRequest.setOnPreferenceClickListener(preference -> {
            final Context context = getActivity();
            // The dialog form is built in code as four single-line fields stacked vertically: app
            // URL, server URL, user name, password.
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            final EditText urlTextEdit = new AppCompatEditText(context);
            urlTextEdit.setHint("App URL");
            urlTextEdit.setSingleLine();
            urlTextEdit.setText(DEFAULT_BASE_URL);

            final EditText serverUrlTextEdit = new AppCompatEditText(context);
            serverUrlTextEdit.setHint("Server URL Override (optional)");
            // Prefilled, so the server URL is sent unless the user clears the field.
            serverUrlTextEdit.setText(BootstrapProperties.getInstance().getServerUrl());
            serverUrlTextEdit.setSingleLine();

            final EditText usernameEdit = new AppCompatEditText(context);
            usernameEdit.setHint("User Name");
            usernameEdit.setSingleLine();

            final EditText passwordEdit = new AppCompatEditText(context);
            passwordEdit.setHint("Password");
            passwordEdit.setSingleLine();

            linearLayout.addView(urlTextEdit);
            linearLayout.addView(serverUrlTextEdit);
            linearLayout.addView(usernameEdit);
            linearLayout.addView(passwordEdit);

            new AlertDialog.Builder(context)
                    .setView(linearLayout)
                    .setPositiveButton("OK", (dialog, which) -> {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("username", usernameEdit.getText().toString());
                            data.put("password", passwordEdit.getText().toString());
                            String serverUrl = serverUrlTextEdit.getText().toString();
                            // serverURL is added only when the field is non-empty. The username
                            // and password keys are always present, even if empty.
                            if (!StringUtil.isNullOrEmpty(serverUrl)) {
                                data.put("serverURL", serverUrl);
                            }
                            // NO_WRAP keeps the Base64 text on one line. Uri.encode below then
                            // escapes characters such as '+', '/' and '=' so they survive in the
                            // query.
                            String base64Data = Base64.encodeToString(data.toString().getBytes(), Base64.NO_WRAP);
                            String baseUrl = urlTextEdit.getText().toString();
                            // For example, an app URL of "  " gives DEFAULT_BASE_URL +
                            // "?loginData=" + the encoded data.
                            if (baseUrl == null || baseUrl.trim().length() == 0) {
                                baseUrl = DEFAULT_BASE_URL;
                            }
                            String uriString = baseUrl + "?loginData=" + Uri.encode(base64Data);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(uriString));
                            context.startActivity(intent);
                        } catch (JSONException ex) {
                            // Only JSONObject.put can throw here. The error is logged and no
                            // intent is started.
                            LogUtil.error(getClass().getSimpleName(), ex);
                        }
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> {

                    }).show();
            // Returning true marks the click as handled.
            return true;
        });
    }
}
