/*
 * Shows a disclaimer fragment and, when its button is tapped, moves on either to the tutorial or
 * straight to the form. The initial answers string from the launching intent is passed through
 * unchanged. It has no session timer and always allows back.
 */
package com.lanbedex.uploads.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.citizenframeworklib.uploads.DisclaimerFragment;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.utils.UploadsSharedPreferences;
import com.lanbedex.uploads.utils.UploadsViewUtil;

public class DisclaimerActivity extends BaseUploadsActivity implements DisclaimerFragment.DisclaimerContainer {
    /**
     * Extra key under which newIntent stores the answers that onDisclaimerButtonClick later reads
     * back from getIntent.
     */
    private static final String INITIAL_ANSWERS = "initialAnswers";

    public static Intent newIntent(final Context context, String initialAnswersData) {
        Intent intent = new Intent(context, DisclaimerActivity.class);
        intent.putExtra(INITIAL_ANSWERS, initialAnswersData);
        return intent;
    }

    @Override
    public boolean hasSessionTimer() {
        return false;
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_disclaimer);

        // On recreation the fragment manager restores the existing fragment, so a new one is only
        // added on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.activity_disclaimer_content, new DisclaimerFragment())
                                       .commit();
        }
    }

    @Override
    public void onDisclaimerLoaded() {

    }

    @Override
    public void onDisclaimerButtonClick() {
        Intent intent = getIntent();
        String initialAnswers = intent.getStringExtra(INITIAL_ANSWERS);

        // The tutorial is shown only when the stored upload methods include TAKE_A_PHOTO;
        // otherwise the form opens directly, and both receive the same initial answers.
        if (new UploadsSharedPreferences(this).getUploadMethods().contains("TAKE_A_PHOTO")) {
            Intent tutorialIntent = TutorialActivity.newIntent(this, initialAnswers);
            UploadsViewUtil.startActivity(this, tutorialIntent, true);
        } else {
            UploadsViewUtil.startActivity(this, FormActivity.newIntent(this, initialAnswers), true);
        }
    }
}
