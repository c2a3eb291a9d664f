/*
 * Opens a screen that hosts PasswordConfirmationFragment and passes it the title, the current
 * password and the strength flag from the launch intent. launch starts the screen for a result
 * from the calling activity. onCreate sets the close icon and the title, then adds the fragment
 * only when the activity is first created.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.fragments.PasswordConfirmationFragment;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import javax.inject.Inject;

/**
 * Asks for a password twice for a form's password question. The password is returned under
 * "password" to the form screen, which waits for request code 23.
 */
public class PasswordConfirmationActivity extends BaseActivity {

    /**
     * The request code the form screen reads a password result from.
     */
    private static final int REQUEST_PASSWORD = 23;
    private static final String KEY_TITLE = "title";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_SHOW_STRENGTH = "showStrength";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * @param title            the question's text, shown as the screen title
     * @param existingPassword the current answer, which fills both fields
     * @param showStrength     whether the strength of the password is shown
     */
    public static void launch(final Context context, final String title, final String existingPassword, final boolean showStrength) {
        final Intent intent = new Intent(context, PasswordConfirmationActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_PASSWORD, existingPassword);
        intent.putExtra(KEY_SHOW_STRENGTH, showStrength);
        // The context is cast to Activity, so launch must be called with an activity. Any other
        // context throws ClassCastException here.
        ViewUtil.startActivityForResult((Activity) context, intent, REQUEST_PASSWORD, true);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_password_confirmation;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIconClose();
        // A launch intent without a title gives a null title.
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // Missing extras give the fragment a null password and a strength flag of false.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.password_confirmation_content, PasswordConfirmationFragment.newInstance(
                            getIntent().getStringExtra(KEY_PASSWORD), getIntent().getBooleanExtra(KEY_SHOW_STRENGTH, false)))
                    .commit();
        }
    }
}
