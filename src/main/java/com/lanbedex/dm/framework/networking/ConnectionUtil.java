/*
 * Process-wide connectivity check reached through getInstance, which stays null until init has
 * run. init keeps only the application context, and the constructor fills sharedPreferences from
 * the Dagger component before returning. As a result, isConnected and isOnline can read the
 * offline mode, preferred network and stored online flag from the first call.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.SettingsConstants;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

/**
 * Answers whether the device has a usable network (isConnected) and whether the app is online,
 * that is connected and with the server marked reachable in the preferences (isOnline).
 */
public final class ConnectionUtil {

    private static ConnectionUtil instance;

    private final Context context;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public static void init(final Context context) {
        // Each call replaces the instance, so a later init swaps in a fresh one.
        instance = new ConnectionUtil(context.getApplicationContext());
    }

    public static ConnectionUtil getInstance() {
        return instance;
    }

    private ConnectionUtil(final Context context) {
        this.context = context;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * True when a network is connected, it is of the preferred kind (Wi-Fi only when that is
     * chosen), and the demo offline mode is off.
     */
    public boolean isConnected() {
        // Checked before any system call, so offline mode reports disconnected even with a live
        // network.
        if (sharedPreferences.isOfflineMode()) {
            return false;
        }
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        // With the Wi-Fi preference set, a connected mobile network gives false; with any other
        // preference, any connected type gives true.
        if (SettingsConstants.PREFERRED_NETWORK_WIFI.equals(sharedPreferences.getPreferredNetwork())) {
            return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return true;
    }

    /**
     * Connected, and the stored online state (set by the network indicator) says the server is
     * reachable.
     */
    public boolean isOnline() {
        // Short-circuits: the stored flag is read only when isConnected is true.
        return isConnected() && sharedPreferences.isOnline();
    }
}
