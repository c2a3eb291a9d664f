/*
 * Collects cover sheet answers in a form that FormGenerator builds from the field and validation
 * definitions in preferences, prefilled from launch answers or from saved instance state. A valid
 * Next click copies the answers into coverSheet and stores the identity type. It then opens the
 * document type screen, or, when a single document type exists, the upload method dialog. The
 * dialog's choice comes back as an "uploadMethodSelected" local broadcast, handled only between
 * onStart and onStop, which opens the photo screen with the shared coverSheet and documentType.
 * Back asks for confirmation unless the form is empty.
 */
package com.lanbedex.uploads.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData;
import com.lanbedex.citizenframeworklib.uploads.DocumentCategoryLoader;
import com.lanbedex.citizenframeworklib.uploads.UploadMethodsDialogFragment;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.FormIdentity;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.model.CoverSheet;
import com.lanbedex.uploads.utils.UploadsSharedPreferences;
import com.lanbedex.uploads.utils.UploadsViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen for entering user details to produce the upload coversheet.
 */
public class FormActivity extends BaseUploadsActivity {

    /**
     * Extra key under which showScreen stores the raw JSON answer string that onCreate parses on a
     * fresh start.
     */
    private static final String INITIAL_ANSWERS = "initialAnswers";

    /**
     * Bundle keys for the form state and invalid-field JSON written in onSaveInstanceState and
     * read back in onCreate; DIALOG_FOCUS_DELAY is in milliseconds, as used by
     * Handler.postDelayed.
     */
    private static final String KEY_FORM_DATA = "formData";
    private static final int DIALOG_FOCUS_DELAY = 500;
    private static final String INVALID_FIELDS = "invalidFields";
    /**
     * Set on each valid Next click; null there means no single type was found, so the document
     * type screen was opened instead.
     */
    private DocumentTypeData documentType;

    //  Builds, validates and saves the cover sheet form.
    private FormGenerator formGenerator;
    /**
     * Holds the field definitions, validations and collected answers; the same instance is passed
     * on to the photo or document type screen.
     */
    private CoverSheet coverSheet;

    private final BroadcastReceiver uploadMethodReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The broadcast must carry the chosen method as the "uploadMethod" string extra.
            final String uploadMethod = intent.getStringExtra("uploadMethod");
            // Ignore broadcasts that carry no upload method.
            if (uploadMethod != null) {
                goToPreviewScreen(uploadMethod);
            }
        }
    };

    /**
     * Creates the intent for this form, or for the document type screen when the
     * cover sheet is skipped and valid initial answers are given.
     * @param appContext the application context.
     * @param initialAnswers initial answers to the questions on the form.
     * @return the new intent.
     */
    public static Intent newIntent(final Context appContext, final String initialAnswers) {
        // Skipping applies only with non-empty answers and the skip-cover-sheet preference set; if
        // the answers are not valid JSON, the form is shown instead so they are not lost.
        if (!StringUtil.isNullOrEmpty(initialAnswers)) {
            UploadsSharedPreferences sharedPreferences = new UploadsSharedPreferences(appContext);
            if (sharedPreferences.isSkipCoverSheet()) {
                try {
                    return DocumentTypeActivity.newIntent(appContext, new JSONObject(initialAnswers));
                } catch (final JSONException e) {
                    return showScreen(appContext, initialAnswers);
                }
            }
        }
        return showScreen(appContext, initialAnswers);
    }

    private static Intent showScreen(final Context appContext, final String initialAnswers) {
        final Intent intent = new Intent(appContext, FormActivity.class);
        intent.putExtra(INITIAL_ANSWERS, initialAnswers);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);

        UploadsSharedPreferences uploadsSharedPreferences = new UploadsSharedPreferences(this);
        // Cleared on every creation so a stale identity type is never kept; it is stored again
        // only after a valid Next click.
        uploadsSharedPreferences.saveLastIdentityType(null);

        final ScrollView scrollView = findViewById(R.id.activity_form_scroll_view);

        // The container which will have the form elements contained within
        LinearLayout container = findViewById(R.id.activity_form_fields);

        formGenerator = new FormGenerator();

        UploadsSharedPreferences settings = new UploadsSharedPreferences(getApplicationContext());
        String coverSheetFields = settings.getCoverSheetDynamicScreenFields();
        String coverSheetValidations = settings.getDynamicScreenTypeCoversheetValidations();
        coverSheet = new CoverSheet(coverSheetFields, null, coverSheetValidations);

        final Button nextButton = findViewById(R.id.activity_form_next_button);

        String invalidFields = null;
        // Saved state takes precedence over intent answers on recreation, so edits made before a
        // configuration change are not replaced by the original launch answers.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            final String initialAnswers = intent == null ? null : intent.getStringExtra(INITIAL_ANSWERS);
            // Initialise the form with any initial answers passed in.
            if (!StringUtil.isNullOrEmpty(initialAnswers)) {
                try {
                    final JSONObject initialAnswersJson = new JSONObject(initialAnswers);
                    coverSheet.addAllResults(initialAnswersJson);
                } catch (final JSONException e) {
                    // Malformed initial answers are logged and the form opens empty rather than
                    // failing.
                    LogUtil.error(getClass().getSimpleName(), e);
                }
            }
        } else {
            try {
                final JSONObject formData = new JSONObject(savedInstanceState.getString(KEY_FORM_DATA));
                coverSheet.addAllResults(formData);
            } catch (final JSONException ignored) {
                /* Ignored */
            }
        }
        if (savedInstanceState != null) {
            invalidFields = savedInstanceState.getString(INVALID_FIELDS);
        }
        // Lets the form trigger the same validation and navigation as tapping Next.
        formGenerator.setFormListener(nextButton::performClick);

        // Passing the current results prefills each field with the answers loaded above.
        formGenerator.generateForm("coverSheet",
                coverSheet.getFields(),
                coverSheet.getResults(),
                container, this, null, coverSheet.getValidations());

        // Applied after generateForm because the invalid markers need the generated fields to
        // exist.
        if (!StringUtil.isNullOrEmpty(invalidFields)) {
            try {
                formGenerator.showInvalidFields(new JSONObject(invalidFields));
            } catch (final JSONException ignored) {
                /* Ignored */
            }
        }
        nextButton.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Nothing happens on invalid input; validateForm is expected to mark the failing
            // fields.
            if (formGenerator.validateForm()) {

                // Save the form results to the coversheet
                final JSONObject formResults = formGenerator.saveForm();
                try {
                    coverSheet.addAllResults(formResults);
                } catch (final JSONException e) {
                    // A failure here would leave the cover sheet incomplete, so it is raised
                    // rather than continuing to the next screen.
                    throw new RuntimeException("Error adding answers to coversheet.", e);
                }

                String identityType = formGenerator.getValueForWidget(FormIdentity.class);
                new UploadsSharedPreferences(this).saveLastIdentityType(identityType);

                documentType = new DocumentCategoryLoader().getSingleDocumentType();
                if (documentType == null) {
                    showDocumentsScreen(coverSheet);
                } else {
                    UploadMethodsDialogFragment.Companion.newInstance(documentType)
                            .show(getSupportFragmentManager(), null);
                }
            }
        });

        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the documentType set by the Next click. If no click has run yet in this instance, the
     * single document type is loaded again.
     */
    private void goToPreviewScreen(String uploadMethod) {
        if (documentType == null) {
            documentType = new DocumentCategoryLoader().getSingleDocumentType();
        }
        // Reached only from the upload method broadcast, so documentType is normally already set
        // by the Next click that opened the dialog.
        UploadsViewUtil.startActivity(this, PhotoActivity.newIntent(
                this, documentType, uploadMethod, coverSheet), true);
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter =
                new IntentFilter("uploadMethodSelected");
        // Registered in onStart and removed in onStop, so a selection made while this screen is
        // stopped is not acted on.
        localBroadcastManager.registerReceiver(uploadMethodReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadMethodReceiver);
        super.onStop();
    }

    private void showDocumentsScreen(CoverSheet coverSheet) {
        UploadsViewUtil.startActivity(this, DocumentTypeActivity.newIntent(this, coverSheet), true);
    }

    @Override
    public boolean canGoBack() {
        // Returning true lets back proceed at once; returning false consumes it, and leaving then
        // happens only through the Yes button.
        if (formGenerator.isEmpty()) {
            return true;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setMessage(R.string.common_message_backMessage);

        alertDialog.setPositiveButton(getString(R.string.common_label_yes),
                (dialog, which) -> {
                    // finish is followed by the slide-out animation so the exit matches the other
                    // screen transitions.
                    finish();
                    ViewUtil.slideOutActivity(this);
                });

        alertDialog.setNegativeButton(R.string.common_label_no,
                (dialog, which) -> { });

        AlertDialog dialog = alertDialog.create();
        dialog.show();

        focusOnDialogMessage(dialog);

        return false;
    }

    //Moves the screen reader focus to the dialog message after a short delay
    private void focusOnDialogMessage(final AlertDialog dialog) {
        // The delay gives the dialog time to lay out its message view; if it is not found, no
        // event is sent.
        new Handler().postDelayed(() -> {
            TextView dialogMessage = dialog.findViewById(android.R.id.message);
            if (dialogMessage != null) {
                dialogMessage.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, DIALOG_FOCUS_DELAY);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves FormGenerator's live state rather than coverSheet, so unsubmitted edits also
        // survive recreation.
        outState.putString(KEY_FORM_DATA, formGenerator.onSaveInstanceState().toString());
        outState.putString(INVALID_FIELDS, formGenerator.getInvalidFields().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        //close keyboard if open
        final Button nextButton = findViewById(R.id.activity_form_next_button);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the Next button's window token only to reach this window's input method.
        imm.hideSoftInputFromWindow(nextButton.getWindowToken(), 0);

        super.onDestroy();
    }

    @Override
    public boolean hasSessionTimer() {
        // This screen takes part in the session timer, unlike the landing screen.
        return true;
    }
}
