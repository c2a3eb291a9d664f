package com.lanbedex.citizenframeworklib.navigation;

import android.os.Bundle;

import com.lanbedex.citizenframeworklib.base.BaseNavigationActivity;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.utils.LogUtil;

/**
 * The main navigation activity of the app.
 */
public class LandingActivity extends BaseNavigationActivity {

	/**
	 * The component comes from the application held by CitizenInjectionWrapper, which must be set
	 * up before this activity is created.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Inject dependencies before calling through to the base class.
		CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
		LogUtil.debug("LOGIN", "Landing screen loaded.");
		super.onCreate(savedInstanceState);
	}
}
