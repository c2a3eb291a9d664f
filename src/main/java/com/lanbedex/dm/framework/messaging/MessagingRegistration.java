package com.lanbedex.dm.framework.messaging;

import android.content.Context;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Manage the registration of message push notifications (FCM).
 * Updates server list of registered devices when needing to, if a message is received FCM will send to this device
 *
 **/
public class MessagingRegistration {

	private static final String TAG = "MessagingRegistration";
	private static final String SUCCESS = "success";

	@Inject LanbedexSharedPreferences sharedPreferences;
	@Inject BaseServerRequestUtil serverRequestUtil;

	public MessagingRegistration() {
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
	}

	/**
	 * Retrieve instance identifier key from FCM which is used to identify this device.
	 * Persist this token back to the server in case it has updated
	 * Sends the registration token to our server if push notifications are enabled.
	 */
	public void sendRegistrationToServer(Context context) {
		// When the Notifications resource flag is false, nothing runs: no token is fetched and the
		// push-registration flag is left unchanged.
		if (!context.getResources().getBoolean(R.bool.Notifications)) {
			return;
		}

		final ServerResponse gcmRegistrationResponse = result -> {
			final JSONObject jobjResponse = result.getJsonResponse();
			// Only an explicit true "success" in the response clears pushRegistrationRequired. A
			// missing, false or unparsed response leaves it set.
			if (jobjResponse != null && jobjResponse.has(SUCCESS) && jobjResponse.optBoolean(SUCCESS)) {
				LogUtil.debug(TAG, "FCM registration token updated on server.");
				sharedPreferences.setPushRegistrationRequired(false);
			}
		};

		// The token is fetched asynchronously, so this method returns before any request is sent.
		// A failed fetch has no listener and is not recorded.
		FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
			final String token = instanceIdResult.getToken();
			// The request utility is initialised with the same callback just before the token
			// update, so init must come first.
			serverRequestUtil.init(context.getApplicationContext(), gcmRegistrationResponse, null, HTTPExecutionMode.ASYNCHRONOUS);

			serverRequestUtil.updateGCMRegistrationToken(token, gcmRegistrationResponse);
		});
	}
}
