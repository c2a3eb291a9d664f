/*
 * Starts one target activity chosen from the login state and the last recorded screen, passes
 * along the incoming "navigateToScreen" extra, and then finishes itself. Subclasses supply the
 * login check, the main and login activity classes and the preferences that hold the last screen
 * name.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/**
 * Activity which will take the user back to the last visited screen if the user is already logged in,
 * or to the login screen otherwise.
 */
public abstract class BaseNotificationInterceptorActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = createIntent();
        if (intent != null) {
            startActivity(intent);
        }
        // Finishes whether or not an activity was started, so this activity never stays on screen.
        finish();
    }

    private Intent createIntent() {
        boolean userLoggedIn = isUserLoggedIn();

        // Logged-out users go to the login class; a null target from either branch means nothing
        // is started.
        Class targetActivity = userLoggedIn ? getCurrentActivity() : getLoginActivityClass();
        if (targetActivity == null) {
            return null;
        }

        Intent intent = new Intent(this, targetActivity);
        // Copies the extra as is, so it is null when the incoming intent lacks it.
        intent.putExtra("navigateToScreen", getIntent().getStringExtra("navigateToScreen"));
        if (userLoggedIn) {
            // Only when logged in: if the target is already in the task, the activities above it
            // are removed and the existing instance is reused instead of a new one being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    private Class<? extends Activity> getCurrentActivity() {
        // The screen is matched by simple class name, and lastScreen must be non-null here because
        // equals is called on it.
        String lastScreen = getSharedPreferences().getLastScreen();
        Class<? extends Activity> mainActivityClass = getMainActivityClass();
        Class<? extends Activity> loginActivityClass = getLoginActivityClass();

        if (lastScreen.equals(NoteActivity.class.getSimpleName())) {
            return NoteActivity.class;
        } else if (lastScreen.equals(CameraActivity.class.getSimpleName())) {
            // For the camera and data refresh screens a toast is shown and null is returned, so no
            // navigation happens; names matching none of the branches fall back to the main
            // activity.
            Toast.makeText(this, R.string.notification_note_fail_leave, Toast.LENGTH_LONG).show();
            return null;
        } else if (lastScreen.equals(FormInstanceActivity.class.getSimpleName())) {
            return FormInstanceActivity.class;
        } else if (lastScreen.equals(AssessmentInstanceActivity.class.getSimpleName())) {
            return AssessmentInstanceActivity.class;
        } else if (lastScreen.equals(loginActivityClass.getSimpleName())) {
            return loginActivityClass;
        } else if (lastScreen.equals(RefreshDataActivity.class.getSimpleName())) {
            Toast.makeText(this, R.string.notification_data_refresh_in_progress, Toast.LENGTH_LONG).show();
            return null;
        } else if (lastScreen.equals(ExpectationsOverlayActivity.class.getSimpleName())) {
            return ExpectationsOverlayActivity.class;
        } else if (lastScreen.equals(ScheduleOverlayActivity.class.getSimpleName())) {
            return ScheduleOverlayActivity.class;
        } else if (lastScreen.equals(NoteDetailsOverlayActivity.class.getSimpleName())) {
            return NoteDetailsOverlayActivity.class;
        } else {
            return mainActivityClass;
        }
    }

    protected abstract boolean isUserLoggedIn();

    protected abstract Class<? extends Activity> getMainActivityClass();

    protected abstract Class<? extends Activity> getLoginActivityClass();

    protected abstract LanbedexSharedPreferences getSharedPreferences();
}
