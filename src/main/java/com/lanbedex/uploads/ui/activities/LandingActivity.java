/*
 * Starts a fresh upload session unless launched with a true "exit" extra, in which case it just
 * finishes. Each start clears completed documents, creates a new session ID and marks the user
 * logged in. It then shows instructions whose second section depends on the enabled upload
 * methods. The start button forwards the initial cover sheet answers to the disclaimer, tutorial
 * or form screen, in that order of priority. A stored app expiry shows an update prompt once and
 * is then cleared.
 */
package com.lanbedex.uploads.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.uploads.data.CompletedDocumentLoader;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.utils.UploadsSharedPreferences;
import com.lanbedex.uploads.utils.UploadsViewUtil;

import java.util.Set;
import java.util.UUID;

/** Landing screen that starts a new upload session.
 *  Allows the user to proceed with uploading a document.
 */
public class LandingActivity extends BaseUploadsActivity {

    /**
     * The string key associated with the initial answers for the form.
     */
    private static final String INITIAL_ANSWERS = "initialAnswers";

    /**
     * Create an intent that will launch this screen.
     * @param appContext the context.
     * @param coverSheetData initial answers for the cover sheet form.
     * @return the intent.
     */
    public static Intent createIntent(final Context appContext, String coverSheetData) {
        // The answers are passed through unchanged and read again when the start button is tapped.
        Intent intent = new Intent(appContext, LandingActivity.class);
        intent.putExtra(INITIAL_ANSWERS, coverSheetData);
        return intent;
    }

    @Override
    protected boolean showBackButton() {
        // No back button, as this is the entry screen of the upload flow.
        return false;
    }

    @Override
    protected void animateBack() {
        // Empty override, so no back transition animation is played.
        return;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A true "exit" extra finishes before any layout or session reset, so the existing session
        // ID and documents are kept.
        if (intent != null && intent.hasExtra("exit")) {
            if (intent.getBooleanExtra("exit", false)) {
                finish();
                return;
            }
        }

        UploadsSharedPreferences uploadsPrefs = new UploadsSharedPreferences(this);

        //Delete any previously stored documents
        new CompletedDocumentLoader().clearCompletedDocuments();

        // savedInstanceState is not checked, so recreation also clears documents and issues a new
        // session ID.
        uploadsPrefs.setUploadSessionID(UUID.randomUUID().toString());
        uploadsPrefs.setLoggedIn(true);

        setContentView(R.layout.activity_landing);

        TextView subtitleTextView = findViewById(R.id.activity_landing_details);
        subtitleTextView.setText(uploadsPrefs.getInstructionsSubtitle());

        setTitle(uploadsPrefs.getInstructionsTitle());

        final Button startButton = findViewById(R.id.activity_landing_start_button);

        Set<String> uploadMethods = uploadsPrefs.getUploadMethods();
        boolean hasCamera = uploadMethods.contains("TAKE_A_PHOTO");
        boolean hasLibrary = uploadMethods.contains("SELECT_A_PHOTO");
        boolean hasFile = uploadMethods.contains("SELECT_A_FILE");
        // Camera alone gives take_photo, and camera with any other method keeps this default.
        // Without camera, library plus file gives select_file, library alone gives select_photo
        // and file alone gives select_file. No methods keeps the default.
        int text = R.string.landing_label_landingTextSection2_photo_file;

        if (hasCamera) {
            if (!hasLibrary && !hasFile) {
                text = R.string.landing_label_landingTextSection2_take_photo;
            }
        } else if (hasLibrary) {
            text = hasFile ? R.string.landing_label_landingTextSection2_select_file
                    : R.string.landing_label_landingTextSection2_select_photo;
        } else if (hasFile) {
            text = R.string.landing_label_landingTextSection2_select_file;
        }

        TextView textSectionTextView = findViewById(R.id.activity_landing_landingTextSection2);
        textSectionTextView.setText(getText(text));

        startButton.setOnClickListener(v -> {
            // Read at click time from the launch intent, so the answers are forwarded even though
            // this screen never parses them.
            final String initialAnswers = getIntent().getStringExtra(INITIAL_ANSWERS);

            Intent nextActivityIntent;

            // Disclaimer wins over tutorial, and the tutorial is shown only when taking a photo is
            // enabled; otherwise the form is opened directly.
            if (uploadsPrefs.isDisclaimerEnabled()) {
                nextActivityIntent = DisclaimerActivity.newIntent(LandingActivity.this, initialAnswers);
            } else if (uploadMethods.contains("TAKE_A_PHOTO")) {
                nextActivityIntent = TutorialActivity.newIntent(LandingActivity.this, initialAnswers);
            } else {
                nextActivityIntent = FormActivity.newIntent(LandingActivity.this, initialAnswers);
            }

            UploadsViewUtil.startActivity(LandingActivity.this, nextActivityIntent, true);
        });

        String expiryDate = uploadsPrefs.getAppExpiry();

        // A null or empty expiry means no prompt.
        if (!StringUtil.isNullOrEmpty(expiryDate)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LandingActivity.this);
            String appName = getString(R.string.app_name);
            builder.setTitle(getString(R.string.app_expires_dialog_title, appName));
            builder.setMessage(getString(R.string.app_expires_dialog_message, appName, expiryDate));

            builder.setPositiveButton(R.string.app_expires_dialog_update, (dialog, id) -> {
                try {
                    String appStoreUrl = uploadsPrefs.getAppStoreUrl();
                    Uri uri = Uri.parse(appStoreUrl);
                    // ActivityNotFoundException means no app can view the store link, and the user
                    // gets a toast instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (final ActivityNotFoundException e) {
                    Toast.makeText(LandingActivity.this, R.string.app_ratings_store_error, Toast.LENGTH_LONG)
                            .show();
                }
            });

            // A null listener just dismisses the dialog.
            builder.setNegativeButton(R.string.app_expires_dialog_later,null);

            builder.show();
            // Cleared after showing, so the prompt appears once per stored expiry value.
            uploadsPrefs.setAppExpiry(null);
        }
    }

    @Override
    public boolean canGoBack() {
        // Back is always allowed here, with no confirmation.
        return true;
    }

    @Override
    public boolean hasSessionTimer() {
        // Excluded from the session timer, since a new session starts on this screen.
        return false;
    }
}
