/*
 * Keeps the server session alive by sending a reset-session request at a fixed interval. A
 * self-rescheduling runnable on a Handler sends the requests, and the interval is the stored
 * timeout minus a 20 second offset. Each asynchronous response arrives in one shared callback. On
 * success it clears the failure count; on failure it retries, and after three failed retries it
 * stops the heartbeat and reports the session as timed out. InjectionWrapper.init must run before
 * init here, because the constructor takes its dependencies from the application's component, and
 * getInstance throws until init has run.
 */
package com.lanbedex.dm.framework;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.NetworkStatusIndicatorReceiver;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To check if the client is still connected with the server at regular intervals
 */
public final class HeartBeatService {
    private static final String TAG = "HeartBeatService";
    private static final String SUCCESS = "success";

    /**
     * The heartbeat interval is the stored timeout minus this value in ms, so pings come 20000 ms
     * sooner than the timeout itself.
     */
    private static final long HEARTBEAT_OFFSET = 20000;

    private static volatile HeartBeatService instance;

    /**
     * Bound to the Looper of the thread that constructs the service; every heartbeat run is posted
     * there.
     */
    private final Handler heartBeatHandler = new Handler();
    /**
     * Counts consecutive failed reset responses; a successful response sets it back to 0.
     */
    private int resetSessionCount = 0;
    private long heartBeatInterval;
    /**
     * Stops a second reset request from being sent while one still waits for its response.
     */
    private boolean resetSessionRequestInProgress = false;

    /**
     * Static, and overwritten by every constructor call; the toast and the network indicator use
     * it.
     */
    private static volatile Context applicationContext;

    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    public HeartBeatService(final Context context) {
        // Injection runs first so sharedPreferences and serverRequestUtil are set before any
        // method uses them.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        applicationContext = context;
    }

    public static HeartBeatService getInstance() {
        if (instance == null) {
            throw new RuntimeException("HeartBeatService not initialized...");
        }
        return instance;
    }

    //keep the server session alive
    private void resetServerSession() {
        // When offline, nothing is sent and no retry is scheduled, so the next attempt comes from
        // the next heartbeat tick.
        if (ConnectionUtil.getInstance().isOnline() && !resetSessionRequestInProgress) {
            LogUtil.debug(TAG, "Calling server to reset server session.");
            resetSessionRequestInProgress = true;
            // Before each request, the shared request util is pointed at this service's callback
            // in asynchronous mode, so the result comes back in serverResponse.
            serverRequestUtil.init(applicationContext, getServerResponse(), null, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.resetSessionRequest();
        }
    }

    //server response for reset session request, if the result is not success re-attempt up to three times or timeout the application
    private final ServerResponse serverResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            // Cleared before the result is inspected so that a retry below can pass the guard in
            // resetServerSession.
            resetSessionRequestInProgress = false;
            try {
                JSONObject jsonObject = result.getJsonResponse();
                // A response counts as success only if the HTTP call succeeded, the body is
                // non-null and its "success" key is true. A missing key or a null body takes the
                // failure branch.
                if (result.isSuccess() && jsonObject != null && jsonObject.has(SUCCESS) &&
                        jsonObject.getBoolean(SUCCESS)) {
                    resetSessionCount = 0;
                    LogUtil.debug(TAG, "Successful response from reset server session.");
                } else {
                    LogUtil.warn(TAG, "Failed response received for reset timer request.");
                    //retry reset session
                    if (resetSessionCount <= 2) {
                        // Across consecutive failures the count goes 0→1→2→3, so the first request
                        // plus three retries are made. The fourth failure finds 3 and takes the
                        // timeout branch.
                        resetSessionCount += 1;
                        LogUtil.info(TAG, "Retrying reset server session, retry count: " + resetSessionCount);
                        resetServerSession();
                    } else {
                        //stop heart beat timer and timeout the application
                        stopHeartBeat();
                        // Once the retries are used up, the heartbeat stops, a long toast is shown
                        // and the network status indicator is updated.
                        Toast.makeText(applicationContext, applicationContext.getString(R.string.server_session_timed_out), Toast.LENGTH_LONG).show();
                        LogUtil.error(TAG, "Server session has expired.");
                        NetworkStatusIndicatorReceiver.getInstance().updateIndicator(applicationContext, false, true);
                    }
                }
            } catch (JSONException e) {
                // A parse error is only logged: it neither retries nor changes the failure count.
                LogUtil.error(TAG, "Exception parsing response from RESET_SESSION", e);
            }
        }
    };

    public ServerResponse getServerResponse() {
        return serverResponse;
    }

    /**
     * The interval is the stored timeout in seconds × 1000 minus HEARTBEAT_OFFSET; for example,
     * 300 s gives 300000 − 20000 = 280000 ms. A timeout of 20 s or less gives a delay of 0 or
     * below, which Handler treats as no delay.
     */
    public void startHeartBeat() {
        // Clears any pending run first, so starting twice never leaves two self-rescheduling
        // chains.
        heartBeatHandler.removeCallbacksAndMessages(null);
        //calculate heartbeat interval
        heartBeatInterval = (sharedPreferences.getTimeout() * 1000L) - HEARTBEAT_OFFSET;
        //run the heart beat handler
        heartBeatHandler.postDelayed(heartbeatRunnable, heartBeatInterval);
        LogUtil.debug(TAG, "Heart beat started with interval of " + String.valueOf(heartBeatInterval) + "ms.");
    }

    public void stopHeartBeat() {
        // Removing the pending runnable ends the chain, since it reschedules itself only when it
        // runs.
        heartBeatHandler.removeCallbacksAndMessages(null);
        LogUtil.info(TAG, "Heart beat service stopped.");
    }

    //runnable to ping server periodically
    private final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            resetServerSession();
            // Each run schedules the next one, so pings repeat every heartBeatInterval until the
            // callbacks are removed.
            heartBeatHandler.postDelayed(this, heartBeatInterval);
        }
    };

    /**
     * Restarts the wait from now using the last computed interval; if startHeartBeat was never
     * called, that interval is 0.
     */
    public void resetHeartBeat() {
        heartBeatHandler.removeCallbacksAndMessages(null);
        LogUtil.info(TAG, "Heart beat service reset.");
        heartBeatHandler.postDelayed(heartbeatRunnable, heartBeatInterval);
    }

    public static void init(final Context context) {
        // Only the first call builds the service; later calls ignore their context.
        if (instance == null) {
            instance = new HeartBeatService(context);
        }
    }
}
