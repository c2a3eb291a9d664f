package com.lanbedex.dm.framework.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.views.OnlineIndicator;

import javax.inject.Inject;

/**
 * Receiver for network state indicator in action bar.
 *
 */
public final  class NetworkStatusIndicatorReceiver extends BroadcastReceiver {

    /**
     * Single shared instance, created on the first getInstance() call.
     */
    private static NetworkStatusIndicatorReceiver instance;

    /**
     * Extra keys on the "OnlineStatus" broadcast sent by updateIndicator.
     */
    public static final String IS_ONLINE = "isOnline";
    public static final String ANIMATION_REQUIRED = "animationRequired";

    /**
     * Last state shown. It is compared with the new state to decide whether to blink, and it
     * starts from the connection state at construction.
     */
    private boolean isOnline;
    private OnlineIndicator onlineIndicator;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public static NetworkStatusIndicatorReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkStatusIndicatorReceiver();
        }

        return instance;
    }

    /**
     * sharedPreferences is injected here, and every handler below reads it, so injection has to
     * succeed before any broadcast arrives.
     */
    public NetworkStatusIndicatorReceiver() {
        isOnline = ConnectionUtil.getInstance().isConnected();
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

    }

    public void setOnlineIndicator(final OnlineIndicator onlineIndicator) {
        this.onlineIndicator = onlineIndicator;
    }

    public OnlineIndicator getOnlineIndicator() {
        return onlineIndicator;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The server check runs only when connected, not using local data and not in an offline
        // login. In every other case the indicator is set offline with a blink; in local-data mode
        // updateIndicator then replaces that false with the live connection state.
        boolean isNetworkAvailable = ConnectionUtil.getInstance().isConnected();
        boolean offlineLogin = sharedPreferences.isOfflineLogin();
        if (isNetworkAvailable && !BootstrapProperties.getInstance().useLocalData()
                && !offlineLogin) {
            // Network state has changed to online and the user isn't logging in with local data, so
            // check that the server is available
            SecurityUtil.getInstance().restoreServerConnection();
        } else {
            // Network state is different and isn't changing to online, so update the indicator
            updateIndicator(context, false, true);
        }
    }

    public void refreshIndicator(final Context context) {
        ConnectionUtil connectionUtil = ConnectionUtil.getInstance();
        boolean offlineLogin = sharedPreferences.isOfflineLogin();
        // An offline login always shows as not online, even if the connection reports online.
        boolean isOnline = connectionUtil.isOnline() && !offlineLogin;
        if (connectionUtil.isConnected() && !isOnline && !offlineLogin) {
            // Network is connected but not online, so check to see if the server is available
            SecurityUtil.getInstance().restoreServerConnection();
        } else {
            // Set the indicator as requested (back out of screens uses previous status)
            updateIndicator(context, isOnline, false);
        }
    }

    /**
     * The text shows online first, then working offline, then offline. Views are touched only when
     * an indicator is set, but the preference and the broadcast are always updated.
     */
    public void updateIndicator(final Context context, boolean isOnline,
                                final boolean animate) {
        if (onlineIndicator != null) {
            boolean offlineLogin = sharedPreferences.isOfflineLogin();
            String onlineText = context.getString(R.string.menu_item_online_indicator_online);
            String offlineText = context.getString(R.string.menu_item_online_indicator_offline);
            String workingOfflineText = context.getString(R.string.menu_item_online_indicator_working_offline);
            String imageText;
            if (isOnline) {
                imageText = onlineText;
            } else if (offlineLogin) {
                imageText = workingOfflineText;
            } else {
                imageText = offlineText;
            }
            // Get an instance of the layout
            View layoutVersion = onlineIndicator.getLayout();
            // Get the online indicator image
            ImageView imageView = layoutVersion
                                        .findViewById(R.id.online_indicator_image);
            // Stop any current blinking
            imageView.setAnimation(null);

            // Get the online indicator text
            TextView textView = layoutVersion
                                     .findViewById(R.id.online_indicator_text);
            // Set the text as online/offline
            textView.setText(imageText);

            // If using local data
            if (BootstrapProperties.getInstance().useLocalData()) {
                // With local data, the live connection decides both the text and the stored state,
                // so "working offline" is never shown in this mode.
                isOnline = ConnectionUtil.getInstance().isConnected();
                if (isOnline) {
                    textView.setText(onlineText);
                } else {
                    textView.setText(offlineText);
                }
            }

            // Change the image source
            imageView.setImageResource(isOnline ? R.drawable.online : R.drawable.offline);
            // Record if the state has changed
            boolean hasStateChanged = (this.isOnline != isOnline);
            // Store the current status
            this.isOnline = isOnline;

            // If the indicator could change and animation has been requested
            if (animate && hasStateChanged) {
                // Load the animation (blink)
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.quick_blink);
                // Start the animation
                imageView.startAnimation(animation);
            }
        }

        // Stores the final value, which in local-data mode is the live connection state rather
        // than the argument.
        sharedPreferences.setOnline(isOnline);
        // Broadcast the status so if we're on the main screen, the status of the indicator is
        // refreshed (in case the current activity is relying on it)
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction("OnlineStatus");
        intent.putExtra(ANIMATION_REQUIRED, animate);
        intent.putExtra(IS_ONLINE, isOnline);
        broadcastManager.sendBroadcast(intent);
    }
}
