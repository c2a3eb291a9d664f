/*
 * Builds and keeps up to date an activity's action bar menu, adding each element as a menu item
 * under a fixed id. setupActionBar clears the menu and rebuilds it from preferences and from the
 * interfaces the activity implements. It keeps the menu so later calls can find items by id. An
 * inner listener registered with Uploader updates the online indicator, the upload errors icon and
 * the upload button as uploads start, progress and end. The host activity should call onResume,
 * onPause and onDestroy so the network receiver and the upload listener are registered and removed
 * in step with its lifecycle.
 */
package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.NetworkStatusIndicatorReceiver;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.ui.activities.RefreshDataScreen;
import com.lanbedex.dm.framework.upload.UploadListener;
import com.lanbedex.dm.framework.upload.Uploader;
import com.lanbedex.dm.framework.views.DropDownView;
import com.lanbedex.dm.framework.views.OnlineIndicator;
import com.lanbedex.dm.framework.views.SavedPersonDropDown;
import com.lanbedex.dm.framework.views.UploadErrorsDropDown;

import javax.inject.Inject;

public class ActionBarUtil {

	/**
	 * Ids passed to menu.add and later to findItem, so code elsewhere can reach an item through
	 * getMenuItem or setMenuItemVisbility.
	 */
	public static final int UPLOAD_ID = 1;
	public static final int INDICATOR_ID = 2;
	public static final int UPLOAD_ERROR_ID = 4;
	public static final int REFRESH_ICON_ID = 5;
	private static final int PERSONS_ID = 6;

	private static final String TAG = "ActionBarUtil";
	/**
	 * Static, so enableUploadButton toggles whichever button was built last by any instance.
	 */
	private static volatile TextView uploadButton;
	/**
	 * One listener per instance, bound to the activity given to the constructor, so the same
	 * object can be removed and added again across menu rebuilds and lifecycle calls.
	 */
	private final UploadListener uploadListener;
	@Inject
	LanbedexSharedPreferences sharedPreferences;
	@Inject
	CustomActionBarUtilStrategy customActionBarUtil;
	private Menu menu;
	private OnlineIndicator onlineIndicator;
	private UploadErrorsDropDown uploadErrorsDropDown;

	@Inject
	BaseImageUtil imageUtil;

	/**
	 * Menu orders: the online indicator and the refresh icon share order 3, while the upload
	 * button comes first with order 1.
	 */
	private static final int ONLINE_INDICATOR_ORDER = 3;
	private static final int UPLOAD_BUTTON_ORDER = 1;
	private static final int REFRESH_ICON_ORDER = 3;

	/**
	 * The listener is created before injection and does not depend on the injected fields.
	 */
	public ActionBarUtil(final BaseActivity activity) {
		uploadListener = new ActionBarUploadListener(activity);
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
	}

	public Menu getMenu() {
		return menu;
	}

	public void setupActionBar(final AppCompatActivity activity, final Menu menu) {
		// Injection runs again on every setup, so the injected fields are fetched from the
		// component each time the menu is rebuilt.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
		this.menu = menu;

		// Clearing first and removing the listener keeps a rebuild from leaving duplicate items or
		// a second registration from an earlier build.
		menu.clear();
		Uploader.removeListener(uploadListener);


		boolean searchPersonEnabled = sharedPreferences.isSearchPersonEnabled();
		// A locked master-detail activity gets neither the person search dropdown nor the custom
		// icons.
		boolean locked = false;
		if (activity instanceof BaseMasterDetailActivity)
			locked = ((BaseMasterDetailActivity) activity).isLocked();

		if (searchPersonEnabled && (activity instanceof SavedPersonDropDown.PersonSearchManager) && !locked) {
			menu.add(Menu.NONE, PERSONS_ID, 1, R.string.menu_item_logout_title)
					.setActionView(new SavedPersonDropDown(activity))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		// Custom icons are added before the refresh icon and the online indicator, whatever order
		// values the strategy uses.
		performCustomActions(activity, menu);

		/** If activity is no instance of RefreshDataScreen the refresh will not be present! */
		if (activity instanceof RefreshDataScreen && sharedPreferences.isDataRefreshEnabled()) {
			addRefreshIcon(menu);
		}

		/** If activity is no instance of OnlineIndicatorParent the indicator will not be present! */
		if (activity instanceof OnlineIndicator.OnlineIndicatorParent) {
			OnlineIndicator.OnlineIndicatorParent online = (OnlineIndicator.OnlineIndicatorParent) activity;
			if (online.showSyncErrors()) {
				addUploadErrorsButton(activity, menu);
			}
			if (online.showOnlineOfflineIndicator()) {
				// Stays null on small screens, and every use of onlineIndicator checks for that.
				onlineIndicator =
						addOnlineIndicator(activity, menu, NetworkStatusIndicatorReceiver.getInstance());
			}
			// The upload listener is registered only for activities that host the indicator; other
			// activities get no upload callbacks from this class.
			Uploader.addListener(uploadListener);
		}
	}

	private void addUploadErrorsButton(AppCompatActivity activity, Menu menu) {
		//Upload errors
		uploadErrorsDropDown = new UploadErrorsDropDown(activity, this);
		menu.add(Menu.NONE, UPLOAD_ERROR_ID, 1, R.string.menu_item_upload_errors_title)
				.setActionView(uploadErrorsDropDown).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		displayUploadErrorsIcon(activity);
	}

	/**
	 * Shows the errors item only when the upload queue holds error requests, for example 2 errors
	 * makes it visible and blinking and 0 hides it. It does nothing before setupActionBar has
	 * stored a menu, or when the item was never added.
	 */
	private void displayUploadErrorsIcon(Context context) {
		Menu menu = getMenu();
		if (menu == null) {
			return;
		}
		MenuItem menuItem = menu.findItem(UPLOAD_ERROR_ID);
		if (menuItem != null) {
			boolean show = UploadRequestDao.getInstance().countErrorRequests() > 0;
			menuItem.setVisible(show);
			if (show) {
				if (uploadErrorsDropDown != null) {
					Animation a = AnimationUtils.loadAnimation(context, R.anim.quick_blink);
					uploadErrorsDropDown.startAnimation(a);
				}
			}
		}
	}

	/**
	 * Returns null until setupActionBar has stored a menu.
	 */
	public MenuItem getMenuItem(final int setting) {
		if (menu == null) {
			return null;
		} else {
			return menu.findItem(setting);
		}
	}

	/**
	 * Walks every item and closes any action view that is a DropDownView, such as the person or
	 * upload error dropdowns.
	 */
	public void closeOpenDropdowns() {
		if (menu == null) {
			return;
		}
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			View v = item.getActionView();
			if (v != null) {
				if (v instanceof DropDownView) {
					((DropDownView) v).close();
				}
			}
		}
	}

	/**
	 * Does nothing until setupActionBar has stored a menu.
	 */
	public void setMenuItemVisbility(final int setting, boolean visible) {
		if (menu != null) {
			MenuItem item = menu.findItem(setting);
			item.setVisible(visible);
		}
	}

	/**
	 * Inflates the button and wires its click. When online and at least one upload request is
	 * queued, the click shows a toast, marks every request safe to upload and then starts
	 * processing. With an empty queue it shows a nothing-to-upload toast, and when offline it
	 * shows an offline toast. Any exception thrown in the click is logged and swallowed.
	 */
	@SuppressWarnings("PMD.AvoidCatchingNPE")
	public TextView addUploadButton(final Menu menu, final Activity activity,
			final ProgressBar mainProgressBar) {
		LinearLayout uploadLayout =
				(LinearLayout) activity.getLayoutInflater().inflate(R.layout.actionbar_button, null);
		uploadButton = uploadLayout.findViewById(R.id.actionbar_button_text);
		uploadButton.setText(R.string.manual_upload);
		uploadButton.setTextColor(Color.WHITE);
		uploadButton.setCompoundDrawablesRelativeWithIntrinsicBounds(com.lanbedex.dm.framework.R.drawable.upload, 0, 0, 0);
		uploadButton.setCompoundDrawablePadding(activity.getResources().getDimensionPixelOffset(R.dimen.actionbar_icon_padding));
		uploadButton.setContentDescription(activity.getString(R.string.content_description_upload_button));
		uploadButton.setOnClickListener(view -> {
			try {
				if (ConnectionUtil.getInstance().isOnline()) {
					// If there is nothing to do, don't do it
					if (UploadRequestDao.getInstance().listAll().size() > 0) {
						Toast.makeText(activity,
								activity.getResources().getString(R.string.manual_upload_started),
								Toast.LENGTH_SHORT).show();
						// Marking comes before processing so the processing pass that follows sees
						// every queued request as marked.
						Uploader.markAllRequestsSafeToUpload();
						Uploader.processUploadRequests();
					} else {
						if (activity != null & !activity.isFinishing()) {
							Toast.makeText(activity,
									activity.getResources().getString(R.string.nothing_to_upload),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					if (activity != null & !activity.isFinishing()) {
						Toast.makeText(activity,
								activity.getResources().getString(R.string.offline_message),
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				LogUtil.error(TAG, e);
			}
		});
		// Added with order 1 so it sits ahead of the indicator and the refresh icon.
		menu.add(Menu.NONE, UPLOAD_ID, UPLOAD_BUTTON_ORDER, R.string.manual_upload)
				.setActionView(uploadButton).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Visibility is set on the item found in the menu stored by setupActionBar, so this
		// expects setupActionBar to have run with the same menu first.
		displayUploadButton();
		return uploadButton;
	}

	/**
	 * The button is disabled while an upload runs and re-enabled when it ends; before a button
	 * exists this does nothing.
	 */
	private void enableUploadButton(final boolean enabled) {
		if (uploadButton != null) {
			uploadButton.setEnabled(enabled);
		}
	}

	public void displayUploadButton() {
		// The manual upload preference decides whether the button shows at all.
		displayUploadButton(sharedPreferences.isManualUpload());
	}

	public void displayUploadButton(final boolean visible) {
		if (getMenu() != null) {
			MenuItem item = getMenu().findItem(UPLOAD_ID);
			if (visible) {
				item.setVisible(true);
			} else {
				item.setVisible(false);
			}
		}

	}

	private OnlineIndicator addOnlineIndicator(final AppCompatActivity activity, final Menu menu,
			final NetworkStatusIndicatorReceiver receiver) {
		// Small-screen layouts get no indicator, which leaves onlineIndicator null for the
		// listener callbacks.
		if (activity.getResources().getBoolean(R.bool.smallScreen)) {
			return null;
		}

		OnlineIndicator indicator = new OnlineIndicator(activity);
		menu.add(Menu.NONE, INDICATOR_ID, ONLINE_INDICATOR_ORDER,
				activity.getString(R.string.menu_item_online_indicator_title))
				.setActionView(indicator.getLayout()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// The shared receiver is pointed at the new indicator so network status broadcasts update
		// this activity's view.
		receiver.setOnlineIndicator(indicator);

		return indicator;
	}

	private void addRefreshIcon(final Menu menu) {
		menu.add(Menu.NONE, REFRESH_ICON_ID, REFRESH_ICON_ORDER, R.string.refresh_data_icon_text)
				.setIcon(R.drawable.ic_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	/**
	 * Skipped when no strategy was injected or the master-detail activity is locked.
	 */
	public void performCustomActions(final AppCompatActivity activity, final Menu menu) {

		boolean locked = false;
		if (activity instanceof BaseMasterDetailActivity)
			locked = ((BaseMasterDetailActivity) activity).isLocked();

		if (customActionBarUtil != null && !locked) {
			customActionBarUtil.addCustomIcons(activity, menu);
		}
	}

	/**
	 * Passes the activity's main progress view along with the menu.
	 */
	public void addActionBarButtons(final AppCompatActivity activity, final Menu menu) {
		// Set the Upload button and its action listener
		uploadButton = addUploadButton(menu, activity, activity.findViewById(R.id.main_progress));
	}

	/**
	 * Points the shared receiver at this instance's indicator, which may be null, and listens for
	 * local InternetConnectionStatus broadcasts. It refreshes the indicator at once so it does not
	 * wait for the next broadcast. If an upload is already running, it replays onUploadStart so
	 * the button is disabled and the indicator reflects the upload.
	 */
	public void onResume(final FragmentActivity actionBarActivity) {
		NetworkStatusIndicatorReceiver receiver = NetworkStatusIndicatorReceiver.getInstance();
		receiver.setOnlineIndicator(getOnlineIndicator());
		LocalBroadcastManager.getInstance(actionBarActivity)
				.registerReceiver(receiver, new IntentFilter("InternetConnectionStatus"));
		receiver.refreshIndicator(actionBarActivity);

		Uploader.addListener(uploadListener);

		if (Uploader.isUploadInProgress() && uploadListener != null) {
			uploadListener.onUploadStart();
		}
	}

	/**
	 * Undoes both registrations made in onResume, so paused activities get no network or upload
	 * callbacks.
	 */
	public void onPause(final AppCompatActivity actionBarActivity) {
		LocalBroadcastManager.getInstance(actionBarActivity)
				.unregisterReceiver(NetworkStatusIndicatorReceiver.getInstance());
		Uploader.removeListener(uploadListener);
	}

	/**
	 * Removes the listener once more in case onPause was not reached.
	 */
	public void onDestroy() {
		if (uploadListener != null) {
			Uploader.removeListener(uploadListener);
		}
	}

	public OnlineIndicator getOnlineIndicator() {
		return onlineIndicator;
	}

	/**
	 * Inner class, so each callback reads the current onlineIndicator and menu of the enclosing
	 * instance rather than copies taken at construction.
	 */
	private class ActionBarUploadListener extends UploadListener {
		private BaseActivity activity;

		public ActionBarUploadListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onUploadStart() {
			LogUtil.info(TAG, "Upload start on " + activity.getClass().getSimpleName());

			if (onlineIndicator != null) {
				onlineIndicator.onUploadStart();
			}
			enableUploadButton(false);
		}

		@Override
		public void onUploadEnd(final boolean failed) {
			if (onlineIndicator != null) {
				onlineIndicator.onUploadEnd(failed);
			}
			// Recounts error requests after each upload so the errors icon appears or hides
			// according to the new count.
			displayUploadErrorsIcon(activity);
			// The button comes back only when online; offline it stays disabled after the upload
			// ends.
			if (ConnectionUtil.getInstance().isOnline()) {
				enableUploadButton(true);
			}
		}

		@Override
		public void onUploadProgress(final int numberRemaining) {
			if (onlineIndicator != null) {
				onlineIndicator.onUploadProgress(numberRemaining);
			}
		}
	}
}
