package com.lanbedex.dm.framework.networking;

import android.content.Context;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/**
 * Interface with method to be implemented by classes wishing to control movement between online and
 * offline mode.
 *
 */
public interface ServerUnavailableHandler {

    /**
     * Called when an exception is caught indicating that the server is unavailable.
     *
     * @param exception     The exception that was caught.
     * @param sharedPreferences    Instance of shared preferences to enable changing the offline status.
     * @param context       Context where this method was called (to enable return to from online to offline).
     * @param functionName  The name of the function whose request failed.
     */
    void onServerUnavailable(final Exception exception,
                             final LanbedexSharedPreferences sharedPreferences,
                             final Context context,
                             final String functionName);
}
