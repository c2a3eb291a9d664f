/*
 * Tracks inactivity for one activity with two countdowns. The first runs for the timeout minus the
 * warning time. When it ends, it is restarted if an upload is running; otherwise a non-cancelable
 * warning dialog and a one-second-tick countdown of the warning length begin. When that countdown
 * ends, the callback fires and a logout flagged "timedOut" is requested. The Exit button logs out
 * at once with "loggedOut", and the Cancel button restarts the inactivity countdown. The static
 * visible flag, shared by all instances, lets only one warning dialog show at a time.
 */
package com.lanbedex.dm.framework;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.upload.Uploader;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import javax.inject.Inject;

public final class SessionTimer {
    private static final String TAG = "SessionTimer";
    /**
     * Shared by every instance: set when a warning dialog is shown and cleared by that dialog's
     * dismiss listener.
     */
    public static boolean visible;

    /**
     * Read once from the preferences in the constructor, in ms; for example, a 300 s timeout with
     * a 60 s warning gives 300000 − 60000 = 240000 ms of idle time before the dialog.
     */
    private final long clientSessionTimeout;
    private final long alertCountdown;
    /**
     * Null when no inactivity countdown exists; startSessionTimer uses this to choose between
     * creating and resetting.
     */
    private MyCounter timer;
    private Activity activity;
    private SessionTimerCallback sessionTimerCallback;
    /**
     * Main-looper handler; stopSessionTimer removes its pending posts, so a start that is queued
     * but has not run is dropped.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by destroySessionTimer; checked before the dialog is built and before a logout is
     * requested.
     */
    private boolean isDestroyed;

    /**
     * Created when a MyCounter is built while the activity is live, otherwise left null, which
     * skips all dialog work.
     */
    private AlertDialog alertDialog = null;
    /**
     * Kept so destroySessionTimer can cancel a running warning countdown.
     */
    private CountDownTimer alertTimer;

    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    public interface SessionTimerCallback {
        void onTimeOut();
    }

    public SessionTimer(final Activity context) {
        activity = context;
        isDestroyed = false;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // Both settings are stored in seconds and converted to ms here.
        clientSessionTimeout = (sharedPreferences.getTimeout() * 1000L);
        alertCountdown = (sharedPreferences.getTimeoutWarning() * 1000L);
        LogUtil.debug(TAG, "Session timeout value: " + clientSessionTimeout + "ms, " +
                "alert count down: " + alertCountdown + "ms.");
    }

    public interface SessionScreen {
        boolean isVisible();
    }

    private final class MyCounter extends CountDownTimer {
        /**
         * True once the idle period has ended and the warning stage began; the Cancel button
         * clears it and showDialogIfRequired reads it.
         */
        private boolean isFinished;

        private MyCounter(final long millisInFuture,
                          final long countDownInterval) {
            super(millisInFuture, countDownInterval);
            if (activity != null && !activity.isFinishing() && !isDestroyed) {
                alertDialog = new AlertDialog.Builder(activity).create();
            }
            isFinished = false;
        }

        public boolean isFinished() {
            return isFinished;
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            // ignore this case
        }

        @Override
        public void onFinish() {
            // While an upload is in progress, the idle countdown restarts instead of warning, so a
            // timeout cannot happen mid-upload.
            if (Uploader.isUploadInProgress()) {
                //reset timer
                resetSessionTimer();
            } else {
                //do stuff for timeout
                LogUtil.info(TAG, "Session timer finished duration of execution.");
                isFinished = true;

                // Counts down alertCountdown ms in 1000 ms ticks, rewriting the dialog message
                // with the time left.
                final CountDownTimer timer = new CountDownTimer(alertCountdown, 1000) {
                    @Override
                    public void onTick(final long millisUntilFinished) {
                        // The message is updated only while the dialog shows and the activity is
                        // still valid.
                        if (alertDialog != null && alertDialog.isShowing() && ViewUtil.isValidActivity(activity)) {
                            alertDialog.setMessage(DateUtil.formatTime(millisUntilFinished));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The callback fires even if the activity is finishing or destroyed; the
                        // logout below runs only for a live activity.
                        if (sessionTimerCallback != null) {
                            sessionTimerCallback.onTimeOut();
                        }

                        if (activity != null && !isDestroyed && !activity.isFinishing()) {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }

                            // Stopping first nulls the timer and clears pending posts before the
                            // logout request.
                            stopSessionTimer();

                            //If the sessionTimer is added to only one activity then that activity should implement sessionscreen
                            //if sessionTimer is added in to baseactivity then the activity should implement sessionscreen
                            //incase of baseactivity it should also check if the instance is of activity or not
                            boolean isSessionScreen = (activity instanceof SessionScreen &&
                                    ((SessionScreen) activity).isVisible());
                            // isSessionScreen is true only if the activity implements
                            // SessionScreen and reports itself visible. The bundle marks this
                            // logout as a timeout.
                            final Bundle bundle = new Bundle();
                            bundle.putBoolean("timedOut", true);

                            logoutRequestUtil.setContext(activity);
                            logoutRequestUtil.logout(isSessionScreen, false, bundle);
                        }
                    }
                };
                // Stored so destroySessionTimer can cancel it.
                alertTimer = timer;

                if (alertDialog != null & activity != null & !activity.isFinishing() && !isDestroyed) {
                    alertDialog.setTitle(activity.getResources().getString(R.string.your_session_will_timeout_in));
                    alertDialog.setMessage(DateUtil.formatTime(alertCountdown));
                    // Not cancelable, so the dialog closes only through its buttons or code.
                    alertDialog.setCancelable(false);
                    // Any dismissal clears the shared flag, so another instance can show its
                    // dialog later.
                    alertDialog.setOnDismissListener(dialog -> visible = false);

                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                            activity.getString(R.string.cancel_timeout), (dialog, which) -> {
                                // Cancel stops the warning countdown, closes the dialog and
                                // restarts the full idle countdown. Clearing isFinished keeps
                                // showDialogIfRequired from showing the dialog again.
                                timer.cancel();
                                alertDialog.dismiss();
                                resetSessionTimer();
                                isFinished = false;
                            });

                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        activity.getString(R.string.exit_timeout), (dialog, which) -> {
                            // Exit requests logout at once with a "loggedOut" flag instead of
                            // waiting for the countdown.
                            timer.cancel();
                            alertDialog.dismiss();
                            stopSessionTimer();
                            //If the sessionTimer is added to only one activity then that activity should implement sessionscreen
                            //if sessionTimer is added in to baseactivity then the activity should implement sessionscreen
                            //incase of baseactivity it should also check if the instance is of activity or not
                            logoutRequestUtil.setContext(activity);
                            boolean isSessionScreen = (activity instanceof SessionScreen &&
                                    ((SessionScreen) activity).isVisible());
                            final Bundle bundle = new Bundle();
                            bundle.putBoolean("loggedOut", true);
                            logoutRequestUtil.logout(isSessionScreen, false, bundle);
                        });

                    // When shown, the dialog announces the full warning time for accessibility
                    // services.
                    alertDialog.setOnShowListener(dialog -> alertDialog.getWindow().getDecorView()
                            .announceForAccessibility(DateUtil.formatTime(alertCountdown)));
                    //just for debugging
                    Toast.makeText(activity,activity.getClass().getSimpleName() + " - Visible: " + visible, Toast.LENGTH_LONG);
                    // The application decides whether this activity may show the timeout alert.
                    final boolean isVisibleActivity = ((LanbedexApplication)activity.getApplication()).canShowTimeoutAlert(activity);
                    // Shown only if no other instance's dialog is up and the application allows
                    // it. Otherwise the warning countdown is cancelled and the timer is nulled, so
                    // the next startSessionTimer builds a fresh one.
                    if (!visible && isVisibleActivity) {
                        visible = true;
                        alertDialog.show();
                        timer.start();
                    } else {
                        timer.cancel();
                        stopSessionTimer();
                    }
                }
            }
        }
    }

    public void dismissAlert() {
        // Clicking the Cancel button has the same effect as a user tap: it closes the dialog and
        // restarts the idle countdown.
        if (alertDialog != null && alertDialog.isShowing()) {
            Button button = alertDialog
                    .getButton(DialogInterface.BUTTON_NEUTRAL);
            // Simulate button click to dismiss alert if it is showing
            button.performClick();
        }
    }

    public void startSessionTimer() {
        // Runs later on the main thread. With a timer, a showing dialog is closed through its
        // Cancel button, which also restarts the countdown; otherwise the countdown simply
        // restarts.
        handler.post(() -> {
            //reset timer if it is already running
            if (timer != null) {
                // Dismiss the alert when user interact with the screen. But it is
                // applicable only for alert and not for the user has logged out in alert
                if (alertDialog != null && alertDialog.isShowing()) {
                    Button button = alertDialog
                            .getButton(DialogInterface.BUTTON_NEUTRAL);
                    // Simulate button click to dismiss alert if it is showing
                    button.performClick();
                } else {
                    resetSessionTimer();
                }
            } else {
                //start timer
                if (activity != null && !activity.isFinishing()) {
                    //start session timer with clientSessionTimeout & calculate the alertCountdown from the clientSesssionConfiguredValue,
                    //it will wait for clientSessionTimeout - alertCountdown then show the alert.
                    timer = new MyCounter(clientSessionTimeout - alertCountdown, 1000);
                    // The first countdown lasts clientSessionTimeout − alertCountdown; the warning
                    // stage supplies the rest.
                    timer.start();
                    LogUtil.debug(TAG, "Session timer started for activity " + activity.getClass().getSimpleName());
                }
            }

        });
    }

    public void resetSessionTimer() {
        // restart the session timer if it is running
        if (timer != null) {
            // Restarting the same CountDownTimer begins its full duration again. If the activity
            // is finishing, the timer stays cancelled but non-null.
            timer.cancel();
            if (activity != null && !activity.isFinishing()) {
                timer.start();
            }
            LogUtil.verbose(TAG, "Session timer reset.");
        }
    }

    public void stopSessionTimer() {
        // stop timer initiated
        if (timer != null) {
            // Does not dismiss a showing dialog; only the idle timer and queued posts are cleared.
            timer.cancel();
            timer = null;
            if (activity != null) {
                LogUtil.debug(TAG, "Session timer stopped for activity " + activity.getClass().getSimpleName());
            } else {
                LogUtil.debug(TAG, "Session timer stopped.");
            }
        }
        // Drops any startSessionTimer work that is queued but has not run.
        handler.removeCallbacksAndMessages(null);
    }

    public void destroySessionTimer() {
        // Set first so that callbacks still arriving skip dialog and logout work.
        isDestroyed = true;
        if (alertTimer != null) {
            alertTimer.cancel();
            alertTimer = null;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (activity != null) {
                LogUtil.debug(TAG, "Session timer destroyed for activity " + activity.getClass().getSimpleName());
            } else {
                LogUtil.debug(TAG, "Session timer destroyed.");
            }
        }
        if (activity != null) {
            // After the reference is dropped, startSessionTimer creates no new timer because
            // activity is null.
            activity = null;
        }
    }

    public boolean showDialogIfRequired() {
        // Runs the finish logic again when the idle period has ended but no dialog shows, and
        // returns true when it does. The upload check and visibility rules apply again, and a new
        // warning countdown is built each time.
        if (timer != null && timer.isFinished() && !alertDialog.isShowing()) {
            timer.onFinish();
            return true;
        }
        return false;
    }

    public void setSessionTimerCallback(SessionTimerCallback sessionTimerCallback) {
      // Called when the warning countdown ends, before the logout request.
      this.sessionTimerCallback = sessionTimerCallback;
    }
}
