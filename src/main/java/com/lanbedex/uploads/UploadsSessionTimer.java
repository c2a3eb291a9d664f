/*
 * Tracks session inactivity for one activity with two countdowns in a row. startSessionTimer posts
 * to the main thread and starts MyCounter for the timeout minus the warning period. When that
 * finishes, a non-cancelable dialog shows a second countdown that rewrites its message every
 * second. Continue restarts the main countdown, Exit logs out, and expiry clears the session ID
 * and logs out with a sessionTimeout flag. stopSessionTimer cancels both countdowns and any
 * pending posts, while destroySessionTimer marks the timer destroyed and drops the activity so
 * later callbacks skip UI work.
 */
package com.lanbedex.uploads;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.uploads.di.UploadsInjectionWrapper;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.ui.activities.BaseUploadsActivity;

import javax.inject.Inject;

/**
 * Handles the countdown for session timeout.
 */
public final class UploadsSessionTimer {

    private static final String TAG = "SessionTimer";
    private static final int DIALOG_FOCUS_DELAY = 500;
    /**
     * Full session length in milliseconds, from a preference held in seconds; for example 900
     * becomes 900,000 ms.
     */
    private final long clientSessionTimeout;
    /**
     * Length of the warning phase in ms. The main counter runs for the difference, so 900,000 -
     * 60,000 gives 840,000 ms before the dialog appears.
     */
    private final long alertCountdown;

    /**
     * Bound to the main looper so startSessionTimer can be called from any thread;
     * stopSessionTimer empties its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Activity activity;
    /**
     * Created by the MyCounter constructor and reused for every warning cycle of that counter.
     */
    private AlertDialog alertDialog = null;
    private MyCounter timer;
    /**
     * Zero means no timer is running, and isValidSession treats that as valid.
     */
    private long sessionStartTime;
    /**
     * Set by destroySessionTimer; MyCounter checks it before creating or showing the dialog and
     * before logging out on expiry.
     */
    private boolean isDestroyed;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    public UploadsSessionTimer(final Activity activity) {
        this.activity = activity;
        this.isDestroyed = false;
        // Injection must come before the two reads below, because sharedPreferences is null until
        // it runs.
        UploadsInjectionWrapper.getInstance().getUploadsApplication().uploadsComponent.inject(this);
        clientSessionTimeout = sharedPreferences.getTimeout() * 1000L;
        alertCountdown = sharedPreferences.getTimeoutWarning() * 1000L;
        LogUtil.debug(TAG, "Session timeout value: " + clientSessionTimeout + "ms, alert count down: " + alertCountdown + "ms.");
    }

    /**
     * Start the session timer.
     */
    public void startSessionTimer() {
        // This could be accessed from the Main thread or any of the background threads used by the App,
        // so the work is posted to the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (timer != null) {
                    // With the warning dialog on screen, clicking Continue cancels the dialog
                    // countdown, restarts the session and clears the flags in one step; without
                    // it, only the main countdown restarts.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    } else {
                        resetSessionTimer();
                    }
                } else if (activity != null && !activity.isFinishing()) {
                    // A timer is created only for a live activity; ticks arrive each second but
                    // the main counter ignores them.
                    timer = new MyCounter((clientSessionTimeout - alertCountdown), DateUtils.SECOND_IN_MILLIS);
                    timer.start();
                    sessionStartTime = System.currentTimeMillis();
                    LogUtil.debug(TAG, "Session timer started for activity " + UploadsSessionTimer.this.activity.getClass().getSimpleName());
                }
            }
        });
    }

    /**
     * Reset the session timer to start over.
     */
    public void resetSessionTimer() {
        // Does nothing without a timer. start after cancel restarts the full duration, but for a
        // finishing activity the timer stays cancelled and is not nulled.
        if (timer != null) {
            timer.cancel();
            if (activity != null && !activity.isFinishing()) {
                timer.start();
                sessionStartTime = System.currentTimeMillis();
            }
            LogUtil.debug(TAG, "Session timer reset.");
        }
    }

    /**
     * Check whether the session active or not.
     *
     * @return the result.
     */
    public boolean isValidSession() {
        // Valid while stopped or never started, or before start plus the full timeout: a start at
        // 1,000,000 with a 900,000 ms timeout stays valid until 1,900,000.
        return sessionStartTime == 0 || System.currentTimeMillis() < sessionStartTime + clientSessionTimeout;
    }

    /**
     * Invalidate the session.
     */
    public void invalidateSession() {
        // Visibility is read before stopping, since it decides how the logout behaves.
        boolean isActivityVisible = activity instanceof BaseUploadsActivity && ((BaseUploadsActivity) activity).isVisible();
        stopSessionTimer();
        sharedPreferences.setSessionID(null);

        Bundle bundle = new Bundle();
        // The sessionTimeout flag tells the logout handling that the session expired rather than
        // the user leaving.
        bundle.putBoolean("sessionTimeout", true);
        logoutRequestUtil.logout(isActivityVisible, false, bundle);
    }

    /**
     * Stop the session timer.
     */
    public void stopSessionTimer() {
        if (timer != null) {
            sessionStartTime = 0;
            timer.cancel();
            // The dialog countdown is cancelled too; otherwise its onFinish could still clear the
            // session and log out.
            if (timer.dialogTimer != null) {
                timer.dialogTimer.cancel();
            }
            timer = null;
            if (activity != null) {
                LogUtil.debug(TAG, "Session timer stopped for activity " + activity.getClass().getSimpleName());
            } else {
                LogUtil.debug(TAG, "Session timer stopped.");
            }
        }
        //Remove all the pending tasks from the handler queue.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Destroy the session timer.
     */
    public void destroySessionTimer() {
        isDestroyed = true;
        if (timer != null) {
            sessionStartTime = 0;
            timer.cancel();
            timer = null;
            if (activity != null) {
                LogUtil.debug(TAG, "Session timer destroyed for activity " + activity.getClass().getSimpleName());
            } else {
                LogUtil.debug(TAG, "Session timer destroyed.");
            }
        }
        if (activity != null) {
            // With the activity gone, a later startSessionTimer post creates no new timer.
            activity = null;
        }
    }

    /**
     * accessibility:
     * Moves focus to the alert dialog's message view after the dialog is shown, so the accessibility service will
     * read it.
     *
     * @param dialog alert dialog shown after session times out
     */
    private void focusOnDialogMessage(final AlertDialog dialog) {
        // The 500 ms delay gives the shown dialog time to lay out its message view before the
        // focus event is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((TextView) dialog.findViewById(android.R.id.message)).sendAccessibilityEvent(
                    AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, DIALOG_FOCUS_DELAY);
    }

    /**
     * Shows the session countdown dialog if not shown already.
     *
     * @return returns whether a dialog was shown or not.
     */
    public boolean showDialogIfRequired() {

        // True when the main countdown finished or the dialog was shown but is no longer on
        // screen; calling onFinish again builds a fresh dialog countdown and cancels the old one.
        if (timer != null && (timer.isFinished() || timer.isDialogVisible()) && !alertDialog.isShowing()) {
            timer.onFinish();
            return true;
        } else {
            return false;
        }
    }

    public void logout() {
        logoutRequestUtil.logout(true, false);
    }

    /**
     * Main countdown. It owns the dialog-phase countdown and the two flags that
     * showDialogIfRequired reads.
     */
    private final class MyCounter extends CountDownTimer {
        private boolean isFinished;
        private boolean showDialog;
        private CountDownTimer dialogTimer;

        private MyCounter(final long millisInFuture, final long countDownInterval) {
            super(millisInFuture, countDownInterval);
            if (activity != null && !activity.isFinishing() && !isDestroyed) {
                // The dialog is created once per counter and only for a live activity; otherwise
                // alertDialog keeps its earlier value.
                alertDialog = new AlertDialog.Builder(activity).create();
            }
            isFinished = false;
            showDialog = false;
        }

        @Override
        public void onFinish() {
            LogUtil.info(TAG, "Session timer finished duration of execution.");

            // Counts down the warning dialog and logs out when it runs out.
            final CountDownTimer dialogCountDownTimer = new CountDownTimer(alertCountdown, DateUtils.SECOND_IN_MILLIS) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    if (alertDialog != null && alertDialog.isShowing() && activity != null) {
                        String message = activity.getString(R.string.common_template_sessionTimeoutWarning);
                        // The {time} placeholder in the template is replaced with the remaining
                        // time on each tick.
                        message = message.replace("{time}", formatTime(millisUntilFinished));
                        alertDialog.setMessage(message);
                    }
                }

                @Override
                public void onFinish() {
                    // Set even when the activity is gone, so a later showDialogIfRequired sees the
                    // finished state.
                    isFinished = true;
                    if (activity != null && !isDestroyed && !activity.isFinishing()) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        boolean isActivityVisible = activity instanceof BaseUploadsActivity && ((BaseUploadsActivity) activity).isVisible();
                        LogUtil.debug(TAG, "Activity is " + activity.getClass().getSimpleName());
                        // Nulls the timer and clears pending handler work before the session ID is
                        // removed and logout starts.
                        stopSessionTimer();
                        sharedPreferences.setSessionID(null);

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("sessionTimeout", true);
                        logoutRequestUtil.logout(isActivityVisible, false, bundle);
                    }
                }
            };

            if (alertDialog != null & activity != null & !activity.isFinishing() && !isDestroyed) {
                String message = activity.getString(R.string.common_template_sessionTimeoutWarning);
                message = message.replace("{time}", formatTime(alertCountdown));

                // Performs the logic for showing the dialog and setting it up.
                alertDialog.setMessage(message);
                // Not cancelable, so the user must pick Continue or Exit; the back key cannot hide
                // the dialog while its countdown keeps running.
                alertDialog.setCancelable(false);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(
                    R.string.common_label_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The dialog countdown is cancelled first so it cannot log out, then the
                        // main countdown restarts and both flags clear.
                        dialogCountDownTimer.cancel();
                        alertDialog.dismiss();
                        resetSessionTimer();
                        isFinished = false;
                        showDialog = false;
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(
                    R.string.common_label_exit), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        logoutRequestUtil.logout(true, true);
                    }
                });

                alertDialog.show();
                showDialog = true;
                focusOnDialogMessage(alertDialog);
                // Cancels any earlier dialog countdown so only one runs when onFinish is called
                // again through showDialogIfRequired.
                if (dialogTimer != null) {
                    dialogTimer.cancel();
                }
                dialogTimer = dialogCountDownTimer;
                dialogCountDownTimer.start();
            }
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            // No need to do anything while the timer is counting down.
        }

        public boolean isFinished() {
            return isFinished;
        }

        public boolean isDialogVisible() {
            return showDialog;
        }

        /**
         * Formats the time into MM:SS string.
         * @param millis the time in milliseconds
         *
         * @return The string representing the formatted date.
         */
        private String formatTime(final long millis) {
            // Clearing with UTC makes the millis act as a duration with no zone offset; 90,000 ms
            // gives minutes 01 and seconds 30.
            Time time = new Time();
            time.clear("UTC");
            time.set(millis);
            return time.format("%M:%Ss");
        }
    }
}
