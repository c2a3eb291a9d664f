/*
 * Logging out runs in a fixed order: the server request is built and sent through the subclass's
 * request util, the local session is wiped by cleanUp, and only then is the login screen launched
 * with its flag extras. The overloads all lead into the five-argument logout, passing false for
 * the missing flags and null for extras. The context is shared mutable state: setContext swaps it,
 * and both the login intent and the preferences object are built from it.
 */
package com.lanbedex.dm.framework.networking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.HeartBeatService;
import com.lanbedex.dm.framework.LanbedexApplication;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/**
 * Ends the user's session: tells the server (the "logout" function, sent only when online and a
 * session ID is stored), clears the session through cleanUp, and optionally shows the login
 * screen. Apps supply the server request util and may extend cleanUp, the login screen intent and
 * the preferences used.
 */
public abstract class BaseLogoutRequestUtil {

    /**
     * Extra put on the login screen intent when the app is to close instead of showing it.
     */
    public static final String EXIT = "exit";
    private static final String LOGGED_OUT = "loggedOut";
    private static final String TIMED_OUT = "timedOut";

    /**
     * Read by logout and getSharedPreferences at call time, so a context swapped in with
     * setContext applies to the next logout.
     */
    protected Context context;
    /**
     * May be null; it is only handed on to getServerRequestUtil.
     */
    private final ProgressBar progressBar;

    public BaseLogoutRequestUtil(final Context context) {
        this(context, null);
    }

    public BaseLogoutRequestUtil(final Context context, final ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
    }

    public void setContext(final Context context) {
        this.context = context;
    }

    /**
     * The request util that sends the logout request.
     */
    public abstract BaseServerRequestUtil getServerRequestUtil(Context context, ProgressBar progressBar);

    public void logout(final boolean showLoginScreen) {
        logout(showLoginScreen, false);
    }

    public void logout(final boolean showLoginScreen, final boolean exit) {
        logout(showLoginScreen, exit, null);
    }

    public void logout(final boolean showLoginScreen, final boolean exit, final Bundle extras) {
        logout(showLoginScreen, exit, false, extras, false);
    }

    /**
     * Logs out with nothing shown to the user: no login screen and no message.
     */
    public void logoutWithoutMessage() {
        // Same effect as logout(false): with showLoginScreen false no intent is built, so the
        // other flags never matter.
        logout(false, false, false, null, false);
    }

    /**
     * @param showLoginScreen start the login screen intent once the session is cleared
     * @param exit            ask the login screen to close the app ("exit" extra)
     * @param loggedOut       ask the login screen to show its logged-out message
     * @param extras          extras passed on to the login screen, may be null
     * @param timedOut        ask the login screen to show its timed-out message
     */
    public void logout(final boolean showLoginScreen, final boolean exit, final boolean loggedOut,
                       final Bundle extras, final boolean timedOut) {
        // The request stamps the current session ID when it is built, so it is sent before the
        // session is cleared.
        getServerRequestUtil(context, progressBar).logout();
        cleanUp();

        if (showLoginScreen) {
            final Intent intent = getLoginScreenIntent(context);
            if (extras != null) {
                // Caller extras go in first, so the explicit flags below override same-named keys:
                // extras holding "exit" = false together with exit true end up as true.
                intent.putExtras(extras);
            }
            if (exit) {
                intent.putExtra(EXIT, true);
            }
            if (loggedOut) {
                intent.putExtra(LOGGED_OUT, true);
            }
            if (timedOut) {
                intent.putExtra(TIMED_OUT, true);
            }
            // Starting an activity from a non-Activity context, such as a service, needs
            // FLAG_ACTIVITY_NEW_TASK; the default login intent already has it, but an overriding
            // getLoginScreenIntent may not.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Clears the session: heartbeat stopped, session ID and route cookie removed, logged-in flag
     * off.
     */
    public void cleanUp() {
        HeartBeatService.getInstance().stopHeartBeat();
        // One preferences object serves all three edits below.
        final LanbedexSharedPreferences sharedPreferences = getSharedPreferences();
        sharedPreferences.removeSessionID();
        sharedPreferences.removeRouteIDCookie();
        sharedPreferences.setLoggedIn(false);
    }

    /**
     * The application's main screen, on top of a cleared task.
     */
    public Intent getLoginScreenIntent(final Context context) {
        final LanbedexApplication application = (LanbedexApplication) context.getApplicationContext();
        final Intent intent = new Intent(context, application.getMainScreenClass());
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK;
        // together they drop every activity of the task, so back cannot return to a logged-in
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public LanbedexSharedPreferences getSharedPreferences() {
        // A new wrapper on every call, built from the current context.
        return new LanbedexSharedPreferences(context);
    }
}
