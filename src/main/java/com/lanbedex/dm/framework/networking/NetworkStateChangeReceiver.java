/*
 * Bridges a system broadcast to an in-process one: any received intent, whatever its action or
 * extras, becomes the same local broadcast. refreshNetwork lets other code trigger that recheck
 * without a system event.
 */
package com.lanbedex.dm.framework.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives the system's connectivity changes and passes them on as the local
 * "InternetConnectionStatus" broadcast, on which NetworkStatusIndicatorReceiver checks the server
 * and updates the online state and indicator.
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {

    /**
     * Action of the local broadcast; receivers register for it by this name.
     */
    public static final String BROADCAST_INTERNET_CONNECTION_STATUS = "InternetConnectionStatus";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        refreshNetwork(context);
    }

    /**
     * Has the online state worked out again, as after a connectivity change (for example when the
     * preferred network or the offline mode changes).
     */
    public static void refreshNetwork(final Context context) {
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent(BROADCAST_INTERNET_CONNECTION_STATUS));
    }
}
