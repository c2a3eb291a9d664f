/*
 * Text viewer screen: launchActivity puts a title and an HTML body into the intent, and onCreate
 * reads them back to render the body and set the toolbar title. It opens and closes with the slide
 * dialog animations.
 */
package com.lanbedex.citizenframeworklib.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.databinding.ActivityViewTextBinding;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

public class ViewTextActivity extends BaseSelfServiceActivity {

	private static final String KEY_TITLE = "title";
	private static final String KEY_BODY = "body";
	private ActivityViewTextBinding mBinding;

	/**
	 * The slide-in runs only when context is an Activity, since the call needs one; other contexts
	 * just start the screen.
	 */
	public static void launchActivity(final Context context, final String title, final String body) {
		Intent i = new Intent(context, ViewTextActivity.class);
		i.putExtra(KEY_TITLE, title);
		i.putExtra(KEY_BODY, body);
		ViewUtil.startActivity(context, i, false);
		if (context instanceof Activity) {
			ViewUtil.slideInDialogActivity((Activity) context);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CitizenInjectionWrapper citizenInjectionWrapper = CitizenInjectionWrapper.getInstance();
		citizenInjectionWrapper.getCitizenApplication().citizenComponent.inject(this);

		// mBinding must already be set at this point; the only place it is assigned is
		// addContentView.
		Intent i = getIntent();
		String title = i.getStringExtra(KEY_TITLE);
		String body = i.getStringExtra(KEY_BODY);
		// Extras that are missing come back as null.
		StringUtil.setHTML(body, mBinding.viewTextBody);
		mBinding.toolbar.setTitle(title);
		// The toolbar becomes the action bar before setToolbarActionClose is applied.
		setSupportActionBar(mBinding.toolbar);
		setToolbarActionClose();
	}

	@Override
	protected void addContentView() {
		DataBindingUtil.setContentView(this, getLayoutID());
		// Only this second binding is kept, so mBinding refers to the final content view.
		mBinding = DataBindingUtil.setContentView(this, getLayoutID());
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_view_text;
	}

	@Override
	public String getScreenName() {
		// null is returned here, and also from the coordinator layout and fragment getters below.
		return null;
	}

	@Override
	public void finish() {
		// Runs after super.finish, as the counterpart of the slide-in from launchActivity.
		super.finish();
		ViewUtil.slideOutDialogActivity(this);
	}

	@Override
	protected Toolbar getToolbar() {
		return mBinding.toolbar;
	}

	@Override
	protected CoordinatorLayout getCoordinatorLayout() {
		return null;
	}

	@Override
	public Fragment getCurrentFragment() {
		return null;
	}
}
