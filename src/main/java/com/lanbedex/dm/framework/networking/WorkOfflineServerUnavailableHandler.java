/*
 * Handles a server-unavailable failure by broadcasting the server's message as a local
 * "serverError" intent, tagged with the failed function name. It then turns on offline login and
 * refreshes the network state.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler to specify that the user would like to go to offline mode.
 *
 */
public class WorkOfflineServerUnavailableHandler implements ServerUnavailableHandler {

	@Override
	public void onServerUnavailable(final Exception exception,
									final LanbedexSharedPreferences sharedPreferences,
									final Context context, final String functionName) {
		// Reads the message of the exception's cause, so the exception must carry a cause. A null
		// or empty message skips the broadcast.
		String jsonString = exception.getCause().getMessage();
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			try {
				JSONObject json = new JSONObject(jsonString);
				// If the JSON has no message key, an empty string is broadcast; for example,
				// {"type":"X"} yields errorMessage "".
				final String message = json.optString("message", "");

				Intent intent = new Intent("serverError");
				intent.putExtra("errorMessage", message);
				intent.putExtra("functionName", functionName);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} catch (JSONException ex) {
				// Text that does not parse as JSON is only logged, and the offline switch below
				// still runs.
				LogUtil.error(getClass().getSimpleName(), ex);
			}
		}
		// Runs whether or not a broadcast was sent.
		sharedPreferences.setOfflineLogin(true);
		NetworkStateChangeReceiver.refreshNetwork(context);
	}

}
