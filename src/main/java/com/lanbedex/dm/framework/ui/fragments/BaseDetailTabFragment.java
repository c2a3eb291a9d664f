package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.TextToSpeechUtil;
import com.lanbedex.dm.framework.views.fabdial.FabSpeedDial;

/**
 * Base for detail tabs. Stops text-to-speech on headset unplug, tab unselect and pause, and
 * supplies empty defaults for the FAB, speed dial and toolbar hooks.
 */
public abstract class BaseDetailTabFragment extends Fragment {
	
	private final BroadcastReceiver headsetStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// ACTION_HEADSET_PLUG reports state 0 for unplugged. A missing extra reads as -1 and
			// is ignored.
			if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.getIntExtra("state", -1) == 0) {
				stopSpeaker();
			}
		}
	};

	/**
	 * The empty-state message goes under "menuItemID" and the offline message under
	 * "menuScreenID". getEmptyStateMessage and getOfflineStateMessage read back the same keys;
	 * menu must not be null.
	 */
	public static void addMenuArguments(final JSONMenu menu, Bundle args) {
		if (args == null) {
			args = new Bundle();
		}
		args.putString("menuItemID", menu.getEmptyStateMessage());
		args.putString("menuScreenID", menu.getOfflineStateMessage());
	}
	
	@Override
	public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
		Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
		// If the base supplies no animation but a resource was requested, it is loaded here so the
		// layer listener can be attached.
		if (anim == null && nextAnim != 0) {
			anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		}
		if (anim != null) {
			// Render through a hardware layer while the animation runs.
			requireView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(final Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(final Animation animation) {
					// Restores the default layer type once the animation ends.
					requireView().setLayerType(View.LAYER_TYPE_NONE, null);
				}
				
				@Override
				public void onAnimationRepeat(final Animation animation) {
				}
			});
		}
		return anim;
	}
	
	/**
	 * Called when the view gets selected in the viewpager in the detail fragment.
	 */
	public void onTabSelected() {
		// do nothing in general
	}
	
	/**
	 * Called when the view gets unselected in the viewpager in the detail fragment.
	 */
	public void onTabUnselected() {
		stopSpeaker();
	}
	
	@CallSuper
	@Override
	public void onResume() {
		super.onResume();
		// Must stay paired with the unregister in onPause; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		requireContext().registerReceiver(headsetStatusReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}
	
	@CallSuper
	@Override
	public void onPause() {
		stopSpeaker();
		requireContext().unregisterReceiver(headsetStatusReceiver);
		super.onPause();
	}
	
	private void stopSpeaker() {
		final Context context = getContext();
		// After detach there is no context, and stopping is skipped.
		final TextToSpeechUtil textToSpeechUtil = context == null ? null : TextToSpeechUtil.getInstance(context);
		if (textToSpeechUtil != null) {
			textToSpeechUtil.stop();
		}
	}
	
	/**
	 * False while a dialog of this tab is already showing, so a second tap opens no second one.
	 */
	protected boolean shouldDialogOpen() {
		for (final Fragment fragment : getChildFragmentManager().getFragments()) {
			if (fragment instanceof DialogFragment) {
				return false;
			}
		}
		return true;
	}

	protected String getEmptyStateMessage() {
		return getArgumentString("menuItemID");
	}
	
	protected String getOfflineStateMessage() {
		return getArgumentString("menuScreenID");
	}
	
	private String getArgumentString(final String key) {
		final Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey(key)) {
			final String message = arguments.getString(key);
			// An empty string is treated like an absent key and returns null.
			return StringUtil.isNullOrEmpty(message) ? null : message;
		} else {
			return null;
		}
	}
	
	//region FAB
	
	/**
	 * Return the fab icon resource id.
	 *
	 * @return icon id
	 */
	@DrawableRes
	protected int getFABIcon() {
		return 0;
	}
	
	/**
	 * Return the fab content description.
	 *
	 * @return content description string
	 */
	protected String getFABContentDescription() {
		return null;
	}
	
	/**
	 * Return the fab onClick implementation.
	 *
	 * @return onClicklistener
	 */
	protected View.OnClickListener getFABClickListener() {
		return null;
	}
	//endregion
	
	//region FAB SpeedDial
	
	/**
	 * Return the icon to use for the fabSpeedDial in the collapsed state.
	 *
	 * @return drawable to use as content of the fabSpeedDial
	 */
	protected Drawable getFABSpeedDialDrawable() {
		return null;
	}
	
	/**
	 * Return the resource id for the menu items to display in the fabSpeedDial.
	 *
	 * @return menu resource id
	 */
	protected int getFABSpeeddialMenu() {
		return 0;
	}
	
	protected FabSpeedDial.MenuListener getFABSpeedDialListener() {
		return null;
	}
	
	/**
	 * Return the fragment menu resource.
	 *
	 * @return menu resource
	 */
	protected int getFragmentMenu() {
		return 0;
	}
	
	/**
	 * Allows the fragment to make custom modifications to the toolbar.
	 */
	protected void onToolbarInflated(Menu menu) {
		
	}
	
	/**
	 * Called when menu items are clicked.
	 *
	 * @param menuItem clicked item
	 * @return true if the item was mapped, false otherwise
	 */
	protected boolean onToolbarMenuClick(MenuItem menuItem) {
		return false;
	}
	//endregion
}
