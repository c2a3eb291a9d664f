package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;

/**
 * Sets the toolbar navigation icon 500 ms after each resume when hosted in a
 * BaseMasterDetailActivity.
 */
public class BaseDetailFragment extends Fragment {

	private Handler handler;
	private static final int SET_NAVIGATION_BUTTON_DELAY = 500;

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The delay is in milliseconds.
		handler.postDelayed(() -> {
			boolean hasMenu = false;
			boolean isMasterDetail = getActivity() instanceof BaseMasterDetailActivity;
			if (isMasterDetail) {
				hasMenu = ((BaseMasterDetailActivity) getActivity()).hasMenu();
			}
			if (showDefaultActivityNavigationIcon()) {
				// Single pane shows back. Multi-pane shows the menu icon only if the activity has
				// a menu; otherwise the icon is left unchanged.
				if (!getResources().getBoolean(R.bool.isMultiPane) && isMasterDetail) {
					((BaseMasterDetailActivity) getActivity()).setNavigationIconBack();
				} else if (isMasterDetail && hasMenu) {
					((BaseMasterDetailActivity) getActivity()).setNavigationIconMenu();
				}
			}
		}, SET_NAVIGATION_BUTTON_DELAY);
	}

	@Override
	public void onPause() {
		// Drops a pending icon update so it cannot run after pause.
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	/**
	 * Use this to override default behaviour of showing menu or back icon in top bar navigation.
	 *
	 * @return true if the default icon should be shown, false if it should not.
	 */
	protected boolean showDefaultActivityNavigationIcon() {
		return true;
	}

}
