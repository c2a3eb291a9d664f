/*
 * Picks the screen to open at app start and then closes itself, so this routing activity never
 * stays in the back stack. The subclass supplies three answers: whether there is an active
 * session, the name of the last screen used, and which login activity to use. A known last screen
 * is restored only while online. Every other case goes to the login screen.
 */
package com.lanbedex.citizenframeworklib.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.citizenframeworklib.help.HelpActivity;
import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity;
import com.lanbedex.citizenframeworklib.settings.PINActivity;
import com.lanbedex.citizenframeworklib.uploads.UploadsActivity;
import com.lanbedex.citizenframeworklib.walkthrough.WalkthroughActivity;
import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * This activity redirects either to the login screen or to the last navigation screen used
 * before the app was stopped.
 */
public abstract class CitizenLaunchActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finishing right after starting the target means pressing back from the target does not
		// return here.
		startActivity(createIntent());
		finish();
	}

	private Intent createIntent() {
		// Check there's an active session
		boolean online = isOnline();
		String lastScreen = getLastScreen();

		Class<?> redirectClass;
		// Offline, a null or empty name, or "login" all fall through to the login screen; for
		// example, "uploads" while offline still opens login.
		if (online && !StringUtil.isNullOrEmpty(lastScreen) && !lastScreen.equals("login")) {
			if ("nav".equals(lastScreen)) {
				redirectClass = LandingActivity.class;
			} else if ("uploads".equals(lastScreen)) {
				redirectClass = UploadsActivity.class;
			} else if ("walkthrough".equals(lastScreen)) {
				redirectClass = WalkthroughActivity.class;
			} else if ("help".equals(lastScreen)) {
				redirectClass = HelpActivity.class;
			} else if ("pin".equals(lastScreen)) {
				redirectClass = PINActivity.class;
			} else {
				redirectClass = getLoginScreenClass(); // redirect to login screen on unrecognised screen names
			}
		} else {
			redirectClass = getLoginScreenClass();
		}

		// redirect
		Intent redirectIntent = new Intent(this, redirectClass);

		// The top-clearing flags are added only when online, so an offline launch opens login with
		// no flags.
		if (online) {
			redirectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}

		return redirectIntent;
	}

	protected abstract String getLastScreen();

	protected abstract Class<? extends CitizenLoginActivity> getLoginScreenClass();

	protected abstract boolean isOnline();
}
