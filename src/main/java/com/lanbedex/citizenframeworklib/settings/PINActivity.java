/*
 * Runs a multi-step screen that creates a PIN after the user's account password is checked, or
 * changes a PIN after the current PIN is checked. In both cases the user then types the new PIN
 * twice before it is sent to the server, and the result is shown. One EditText and one Next button
 * serve every step. Each stage method rewires the label text, input type, attached text watcher
 * and Next click listener, and records the step in currentStage. Server calls run asynchronously
 * through CitizenServerRequestUtil, and the response callbacks move to the next stage only when
 * the JSON reply has "success" set to true. The stage and the entered secrets are saved in the
 * instance-state bundle, so onCreate can reopen the screen at the step it left.
 */
package com.lanbedex.citizenframeworklib.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class PINActivity extends BaseSelfServiceActivity {

    /**
     * Returned by getScreenName.
     */
    public static final String SCREEN_NAME = "pin";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; note that the NEW_PIN
     * key stores initialPIN.
     */
    private static final String PIN_STAGE = "pinStage";
    private static final String PASSWORD = "password";
    private static final String NEW_PIN = "newPIN";
    private static final String OLD_PIN = "oldPIN";
    private static final String KEY_PIN_ACTION = "pinAction";
    /**
     * Default for a missing intent extra, which makes onCreate throw because it matches neither
     * action.
     */
    private static final int INVALID_PIN_ACTION = -1;
    // PIN Stages
    private static final int PIN_STAGE_INITIAL = 0;
    private static final int PIN_STAGE_ENTER_PIN = 1;
    private static final int PIN_STAGE_CONFIRM_NEW_PIN = 2;
    private static final int PIN_STAGE_COMPLETE = 3;
    // PIN Actions
    public static final int PIN_ACTION_CREATE = 0;
    public static final int PIN_ACTION_CHANGE = 1;
    /**
     * Set once in onCreate from the intent extra, so it is either PIN_ACTION_CREATE or
     * PIN_ACTION_CHANGE by the time any stage method runs.
     */
    private int pinAction;
    private int currentStage;
    /**
     * Account password stored by verifyPassword and later sent with the new PIN in the create
     * flow.
     */
    private String password;
    /**
     * Current PIN stored by verifyPIN and later sent by changePIN in the change flow.
     */
    private String oldPIN;
    /**
     * First entry of the new PIN; the confirmation entry must equal it exactly.
     */
    private String initialPIN;
    private TextView headerTextView;
    private TextView labelTextView;
    private TextView resultsHeadingTextView;
    private TextView resultsBodyTextView;
    private EditText editText;
    private Button cancelButton;
    private Button nextButton;
    private ProgressBar progressBar;
    /**
     * Minimum trimmed length a new PIN must reach before Next is enabled or accepted; read from
     * preferences in onCreate.
     */
    private int pinMinLength;

    @IntDef({PIN_STAGE_INITIAL, PIN_STAGE_ENTER_PIN, PIN_STAGE_CONFIRM_NEW_PIN, PIN_STAGE_COMPLETE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PINStage {
    }

    @IntDef({PIN_ACTION_CREATE, PIN_ACTION_CHANGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PINAction {
    }

    /**
     * Callback for the password check in the create flow. On success it advances to PIN entry;
     * otherwise it shows a dialog and leaves the screen on the initial stage so the user can
     * retry.
     */
    private final ServerResponse verifyPasswordResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            // Connectivity is checked again when the reply arrives; if the device went offline, a
            // dialog is shown and the result is dropped.
            if (isOffline()) {
                return;
            }

            JSONObject response = result.getJsonResponse();
            if (isResponseSuccess(response)) {
                setupEnterPINStage();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(PINActivity.this);
                builder.setMessage(R.string.activity_pin_invalid_password);
                builder.setPositiveButton(R.string.ok,
                        (dialog, which) -> dialog.dismiss());
                builder.show();
            }
        }
    };

    /**
     * Callback for setting a new PIN; when "success" is not true it shows nothing, and the screen
     * stays on the confirmation stage.
     */
    private final ServerResponse setPINResponse = result -> {
        if (isOffline()) {
            return;
        }

        JSONObject response = result.getJsonResponse();
        if (isResponseSuccess(response)) {
            setupCompleteStage();
        }
    };

    private final ServerResponse changePINResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            if (isOffline()) {
                return;
            }

            JSONObject response = result.getJsonResponse();
            if (isResponseSuccess(response)) {
                setupCompleteStage();
            }
        }
    };

    /**
     * Callback for the current-PIN check in the change flow; it mirrors verifyPasswordResponse but
     * uses the invalid-PIN message.
     */
    private ServerResponse verifyPINResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            if (isOffline()) {
                return;
            }

            JSONObject response = result.getJsonResponse();
            if (isResponseSuccess(response)) {
                setupEnterPINStage();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(PINActivity.this);
                builder.setMessage(R.string.activity_pin_invalid_pin);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    };

    /**
     * No-op base class, so each watcher below only needs to override afterTextChanged.
     */
    private class PINTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    }

    /**
     * Used on the initial stage: Next is enabled for any input that is not blank after trimming.
     */
    private PINTextWatcher passwordTextWatcher = new PINTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            if (s.toString().trim().isEmpty()) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        }
    };

    /**
     * Used on the new-PIN stage. While the input is too short, Next is disabled and the header
     * (set to the minimum-length hint) is shown. For example, with pinMinLength 4, "12 " trims to
     * length 2, so Next is disabled and the hint is visible; "1234" enables Next and hides the
     * hint.
     */
    private PINTextWatcher pinTextWatcher = new PINTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            if (s.toString().trim().length() < pinMinLength) {
                nextButton.setEnabled(false);
                headerTextView.setVisibility(View.VISIBLE);
            } else {
                nextButton.setEnabled(true);
                headerTextView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Used on the confirmation stage; same length rule as pinTextWatcher, but the header is left
     * alone.
     */
    private PINTextWatcher confirmTextWatcher = new PINTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            if (s.toString().trim().length() < pinMinLength) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        }
    };

    /**
     * Starts the activity to create or change a PIN number.
     *
     * @param context   The context to which to retrieve resources.
     * @param pinAction The Action to be performed. Allowed values are PIN_ACTION_CREATE or PIN_ACTION_CHANGE.
     */
    public static void launchActivity(final Context context, @PINAction final int pinAction) {
        Intent intent = new Intent(context, PINActivity.class);
        intent.putExtra(KEY_PIN_ACTION, pinAction);
        ViewUtil.startActivity(context, intent, true);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_pin;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and before any views are looked up.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        pinMinLength = new CitizenSharedPreferences(this).getPinLoginMinLength();

        headerTextView = findViewById(R.id.activity_pin_heading);
        labelTextView = findViewById(R.id.activity_pin_label);
        resultsHeadingTextView = findViewById(R.id.activity_pin_result_heading);
        resultsBodyTextView = findViewById(R.id.activity_pin_result_body);
        editText = findViewById(R.id.activity_pin_edittext);
        cancelButton = findViewById(R.id.activity_pin_cancel);
        nextButton = findViewById(R.id.activity_pin_next);
        progressBar = findViewById(R.id.activity_pin_progress);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationContentDescription(R.string.nav_button_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        cancelButton.setOnClickListener(v -> onBackPressed());

        editText.setText("");
        // Enter or the custom action id triggers Next even if the button is disabled, so the stage
        // click handlers re-check their input themselves; IME Done only triggers it when Next is
        // enabled.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    || (actionId == R.id.activity_pin_next)
                    || ((actionId == EditorInfo.IME_ACTION_DONE) && nextButton.isEnabled())) {
                nextButton.performClick();
                return true;
            }
            return false;
        });

        // Determine what action should be performed by this activity, and set the title accordingly.
        int pinActionExtra = getIntent().getIntExtra(KEY_PIN_ACTION, INVALID_PIN_ACTION);
        String title;
        switch (pinActionExtra) {
            case PIN_ACTION_CREATE:
                pinAction = PIN_ACTION_CREATE;
                title = getString(R.string.activity_pin_create_title);
                break;
            case PIN_ACTION_CHANGE:
                pinAction = PIN_ACTION_CHANGE;
                title = getString(R.string.activity_pin_change_title);
                break;
            default:
                throw new RuntimeException("Invalid PIN Action: " + pinActionExtra);
        }
        toolbar.setTitle(title);

        // On recreation, the saved stage and secrets are restored; on a fresh start, the flow
        // begins at the initial stage with all three strings null.
        if (savedInstanceState != null) {
            currentStage = savedInstanceState.getInt(PIN_STAGE);
            password = savedInstanceState.getString(PASSWORD);
            oldPIN = savedInstanceState.getString(OLD_PIN);
            initialPIN = savedInstanceState.getString(NEW_PIN);
        } else {
            currentStage = PIN_STAGE_INITIAL;
        }

        // Start the Activity in its preserved stage, or in the initial default stage.
        switch (currentStage) {
            case PIN_STAGE_INITIAL:
                setupInitialStage();
                break;
            case PIN_STAGE_ENTER_PIN:
                setupEnterPINStage();
                break;
            case PIN_STAGE_CONFIRM_NEW_PIN:
                showPINConfirmationScreen();
                break;
            case PIN_STAGE_COMPLETE:
                setupCompleteStage();
                break;
        }
    }

    /**
     * First step: asks for the account password (create) or the current PIN (change), and wires
     * Next to the matching server check.
     */
    private void setupInitialStage() {
        currentStage = PIN_STAGE_INITIAL;

        switch (pinAction) {
            case PIN_ACTION_CREATE:
                headerTextView.setText(R.string.activity_pin_password_heading);
                labelTextView.setText(R.string.activity_pin_password_label);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        verifyPassword(editText.getText().toString());
                    }
                });
                break;
            case PIN_ACTION_CHANGE:
                headerTextView.setVisibility(View.INVISIBLE);
                labelTextView.setText(R.string.activity_pin_change_current_label);
                editText.setInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        verifyPIN(editText.getText().toString());
                    }
                });
                break;
            default:
                throw new RuntimeException("Invalid PIN Action: " + pinAction);
        }

        // This watcher stays attached until a later stage removes it.
        editText.addTextChangedListener(passwordTextWatcher);

        // Watchers only react to changes, so the disabled state for an empty field has to be set
        // explicitly here.
        if (StringUtil.isNullOrEmpty(editText.getText().toString())) {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Second step: asks for the new PIN. The default branch serves PIN_ACTION_CHANGE and differs
     * from the create branch only in its label.
     */
    private void setupEnterPINStage() {
        currentStage = PIN_STAGE_ENTER_PIN;

        switch (pinAction) {
            case PIN_ACTION_CREATE:
                headerTextView.setText(getString(R.string.activity_pin_invalid_heading, pinMinLength));
                labelTextView.setText(R.string.activity_pin_create_label);
                // The text is cleared while passwordTextWatcher is still attached, so that watcher
                // sees empty text and disables Next before the watchers are swapped.
                editText.setText("");
                editText.setInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                editText.removeTextChangedListener(passwordTextWatcher);
                editText.addTextChangedListener(pinTextWatcher);
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // This local holds the typed new PIN and shadows the password field.
                        String password = editText.getText().toString();
                        // Length is measured after trimming, so with pinMinLength 4 the input "123
                        // " is rejected. The check is repeated here because the editor action can
                        // click Next while it is disabled.
                        if (password.trim().length() < pinMinLength) {
                            return;
                        } else {
                            // The untrimmed text is stored, and the confirmation must match it
                            // character for character.
                            initialPIN = password;
                            showPINConfirmationScreen();
                        }
                    }
                });
                break;
            default:
                headerTextView.setText(getString(R.string.activity_pin_invalid_heading, pinMinLength));
                labelTextView.setText(R.string.activity_pin_change_label);
                editText.setText("");
                editText.setInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                editText.removeTextChangedListener(passwordTextWatcher);
                editText.addTextChangedListener(pinTextWatcher);
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        String password = editText.getText().toString();
                        if (password.trim().length() < pinMinLength) {
                            return;
                        } else {
                            initialPIN = password;
                            showPINConfirmationScreen();
                        }
                    }
                });
                break;
        }

        if (StringUtil.isNullOrEmpty(editText.getText().toString())) {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Final step: shows the create or change success text; the default branch covers
     * PIN_ACTION_CHANGE.
     */
    private void setupCompleteStage() {
        currentStage = PIN_STAGE_COMPLETE;

        switch (pinAction) {
            case PIN_ACTION_CREATE:
                setResults(R.string.activity_pin_create_success_heading, R.string.activity_pin_create_success_body);
                break;
            default:
                setResults(R.string.activity_pin_change_success_heading, R.string.activity_pin_change_success_body);
                break;
        }
    }

    /**
     * A null response, or one whose "success" is missing or false, counts as failure.
     */
    private boolean isResponseSuccess(final JSONObject response) {
        return (response != null) && response.optBoolean("success");
    }

    /**
     * Records in preferences that a PIN exists, hides the input views, shows the result text, and
     * turns Next into a Done button that leaves the screen.
     */
    private void setResults(@StringRes final int headingTextResID, @StringRes final int bodyTextResID) {
        new CitizenSharedPreferences(this).setPinAvailable(true);

        headerTextView.setVisibility(View.GONE);
        labelTextView.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        resultsHeadingTextView.setText(headingTextResID);
        resultsBodyTextView.setText(bodyTextResID);
        resultsHeadingTextView.setVisibility(View.VISIBLE);
        resultsBodyTextView.setVisibility(View.VISIBLE);

        DeviceUtil.toggleKeyboard(false, editText);
        nextButton.setText(R.string.activity_pin_done);
        nextButton.setOnClickListener(v -> onBackPressed());
    }

    /**
     * The password is stored before the offline check, so it is kept for setPIN and for saved
     * state even when no request is sent.
     */
    private void verifyPassword(final String password) {
        this.password = password;

        if (isOffline()) {
            return;
        }

        // The request runs asynchronously; its reply arrives in verifyPasswordResponse, and
        // progressBar is handed to the utility.
        CitizenServerRequestUtil util = new CitizenServerRequestUtil(this, verifyPasswordResponse, progressBar,
                HTTPExecutionMode.ASYNCHRONOUS);
        util.sendVerifyPasswordRequest(password);
    }

    /**
     * Stores the typed PIN as oldPIN for changePIN, then sends an asynchronous check whose reply
     * goes to verifyPINResponse.
     */
    private void verifyPIN(final String pin) {
        this.oldPIN = pin;

        if (isOffline()) {
            return;
        }

        new CitizenServerRequestUtil(this, verifyPINResponse, progressBar,
                HTTPExecutionMode.ASYNCHRONOUS).sendVerifyPINRequest(pin);
    }

    /**
     * Create flow: sends the password verified earlier together with the confirmed new PIN; the
     * reply goes to setPINResponse.
     */
    private void setPIN(final String password, final String pin) {

        if (isOffline()) {
            return;
        }

        new CitizenServerRequestUtil(this, setPINResponse, progressBar,
                HTTPExecutionMode.ASYNCHRONOUS).sendSetPINRequest(password, pin);
    }

    /**
     * Change flow: sends the verified current PIN and the confirmed new PIN; the reply goes to
     * changePINResponse.
     */
    private void changePIN(final String oldPIN, final String newPIN) {

        if (isOffline()) {
            return;
        }

        new CitizenServerRequestUtil(this, changePINResponse, progressBar,
                HTTPExecutionMode.ASYNCHRONOUS).sendChangePINRequest(oldPIN, newPIN);
    }

    /**
     * Third step: asks for the new PIN again and sends it only if both entries match.
     */
    private void showPINConfirmationScreen() {
        currentStage = PIN_STAGE_CONFIRM_NEW_PIN;

        int labelResId = (pinAction == PIN_ACTION_CREATE) ? R.string.activity_pin_create_confirm_label :
                R.string.activity_pin_change_confirm_label;
        labelTextView.setText(labelResId);
        // When reached from the new-PIN stage, pinTextWatcher is still attached here, so clearing
        // the text disables Next and shows the header, which the setVisibility call below hides
        // again.
        editText.setText("");
        editText.setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.removeTextChangedListener(pinTextWatcher);
        editText.addTextChangedListener(confirmTextWatcher);
        headerTextView.setVisibility(View.INVISIBLE);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                String confirmedPIN = editText.getText().toString();
                // The comparison is exact, including whitespace: if initialPIN is "1234", the
                // entry "1234 " is a mismatch. On a mismatch, a dialog is shown and the stage and
                // initialPIN stay unchanged.
                if (confirmedPIN.equals(initialPIN)) {

                    // The default branch is the change flow and uses oldPIN from verifyPIN.
                    switch (pinAction) {
                        case PIN_ACTION_CREATE:
                            setPIN(password, initialPIN);
                            break;
                        default:
                            changePIN(oldPIN, initialPIN);
                            break;
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PINActivity.this);
                    builder.setMessage(getString(R.string.activity_pin_confirm_mismatch));
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * Returns true and shows a dialog whenever ConnectionUtil reports the device not online. The
     * message depends on whether a connection exists at all. It is called both before each request
     * and inside each response callback.
     */
    private boolean isOffline() {
        ConnectionUtil util = ConnectionUtil.getInstance();
        if (!util.isOnline()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PINActivity.this);
            if (util.isConnected()) {
                builder.setPositiveButton(R.string.ok, null);
                builder.setMessage(R.string.error_disconnected_feature);
                builder.show();
                return true;
            } else {
                builder.setPositiveButton(R.string.ok, null);
                builder.setMessage(R.string.error_feature_online);
                builder.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a slide-out transition to the normal back behavior; the toolbar, Cancel and Done all
     * route here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Saves the stage and the three strings so onCreate can rebuild the same step; any of the
     * strings may be null if its step was not reached.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putInt(PIN_STAGE, currentStage);
        outState.putString(NEW_PIN, initialPIN);
        outState.putString(PASSWORD, password);
        outState.putString(OLD_PIN, oldPIN);
        super.onSaveInstanceState(outState);
    }

    /**
     * No CoordinatorLayout is supplied to the base activity.
     */
    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return null;
    }

    /**
     * No fragment is hosted, so null is reported.
     */
    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }
}
