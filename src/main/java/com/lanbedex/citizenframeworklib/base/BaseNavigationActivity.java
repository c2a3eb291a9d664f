/*
 * Runs the app's main screen: a side drawer lists the stored app menus plus a settings entry and a
 * logout entry, and the chosen entry's fragment is shown in the content frame through
 * NavigationUtil. Drawer clicks, the back key, intent extras and local broadcasts all lead to
 * selectMenuItem, which clears banners, shows the fragment and checks the matching drawer row. The
 * fields menuItem and dialogShowing, and the hamburger drawable's progress, are shared across
 * these paths; opening a fragment as a dialog flips the icon, and back or a toolbar click then
 * pops it. Three local receivers live from onResume to onPause, while the profile-image receiver
 * lives from onCreate to onDestroy. The class also serves as the informational container, keeping
 * tagged InformationalViews in one LinearLayout.
 */
package com.lanbedex.citizenframeworklib.base;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.HamburgerCrossDrawable;
import com.lanbedex.citizenframeworklib.common.SelfServiceImageUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableFragment;
import com.lanbedex.citizenframeworklib.navigation.NavigationListAdapter;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.citizenframeworklib.navigation.WelcomeView;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CameraUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.InformationalContainer;
import com.lanbedex.dm.framework.views.InformationalView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseNavigationActivity extends BaseSelfServiceActivity implements AdapterView.OnItemClickListener,
        InformationalContainer
{
	public static final String SCREEN_NAME = "nav";

	/**
	 * Keys for the state saved in onSaveInstanceState and read back in onCreate.
	 */
	private static final String KEY_CURRENT_MENU = "currentMenu";
	private static final String KEY_SCREEN_TITLE = "screenTitle";
	private static final String KEY_DIALOG_SHOWING = "dialogShowing";
	/**
	 * Intent extra read by onCreate and onNewIntent; the value MESSAGES is sent through
	 * navigateToMessages.
	 */
	private static final String NAVIGATE_TO_SCREEN = "navigateToScreen";
	private static final String MESSAGES_MENU_ITEM = "MESSAGES";

	/**
	 * Milliseconds to wait after a drawer click before logging out or opening the item, so the
	 * drawer can start closing first.
	 */
	private static final int NAVIGATION_ITEM_OPEN_DELAY = 200;

	/**
	 * Request code that onRequestPermissionsResult matches to the avatar's camera and storage
	 * request.
	 */
	private static final int REQUEST_PROFILE_IMAGE_PERMISSIONS = 1;

	/**
	 * Fragment argument that navigateTo sets to true.
	 */
	public static final String REFRESH_FRAGMENT_DATA = "refreshData";
	/**
	 * Broadcast action for selectNavigationItemReceiver, which reads the screen ID from the
	 * "screen" extra.
	 */
	public static final String BROADCAST_SELECT_ITEM = "broadcastSelectItem";
	public static final String SELECTED_MENU_ITEM = "selectedMenuItem";
	/**
	 * Broadcast action that makes the drawer adapter redraw its rows.
	 */
	public static final String BROADCAST_REFRESH_NAV_DRAWER = "refreshNavDrawer";

	/**
	 * the duration of the hamburger icon animation.
	 */
	private static final int HAMBURGER_CLOSE_DURATION = 300;

	/**
	 * Logs the user out, both from the logout entry and when back is pressed on the first screen.
	 */
	@Inject
	BaseLogoutRequestUtil logoutRequestUtil;

	/**
	 * Injected preferences, used for the welcome check and the username; several methods build
	 * their own CitizenSharedPreferences instead.
	 */
	@Inject
	CitizenSharedPreferences sharedPreferences;

	/**
	 * Currently selected entry; it is saved and restored with the state, and it may be a JSONMenu
	 * built from an ID alone until setMenuItemSelected swaps in the drawer's entry.
	 */
	private JSONMenu menuItem;
	/**
	 * Stored menus followed by an optional SETTINGS entry and, always last, LOGOUT.
	 */
	private List<JSONMenu> menuItems;
	/**
	 * Home entry: back returns here, and back while it is already shown logs out.
	 */
	private JSONMenu firstMenuItem;
	private DrawerLayout drawerLayout;
	private ListView navigationMenuList;
	private NavigationListAdapter navigationListAdapter;
	private WelcomeView welcomeView;
	/**
	 * True only when both the bootstrap flag and the stored preference allow the welcome view.
	 */
	private boolean showWelcomeScreen;
	private Toolbar toolbar;
	private HamburgerCrossDrawable hamburgerDrawable;
	/**
	 * Holds the informational views, each found again by its view tag.
	 */
	private LinearLayout informationalContainer;

	private ProgressBar navigationDrawerProgressIndicator;

	private ImageView navigationDrawerAvatar;

	/**
	 * intent screen navigation.
	 */
	private String intentNavigationPending = null;

	/**
	 * True between onResume and onPause; onNewIntent uses it to navigate at once or store the
	 * screen ID for onResume.
	 */
	private boolean activityViewCreated = false;

	@Override
	protected void onNewIntent(final Intent intent)
	{
		final Bundle extras = intent.getExtras();

		if (extras != null && extras.get(NAVIGATE_TO_SCREEN) != null)
		{
			final String screenID = extras.getString(NAVIGATE_TO_SCREEN);

			// When the activity is not resumed, the ID is kept and onResume navigates to it and
			// then clears it.
			if (activityViewCreated)
			{
				if (MESSAGES_MENU_ITEM.equals(screenID))
				{
					navigateToMessages();
				}
				else
				{
					navigateTo(screenID);
				}
			}
			else
			{
				intentNavigationPending = screenID;
			}
		}
	}

	/**
	 * Finds the entry with this ID by a linear search, then checks its row and sets menuItem to
	 * the list's own object. If no ID matches, position stays 0, menuItem is left unchanged and
	 * the first row is checked.
	 */
	private void setMenuItemSelected(final String menuItemID)
	{
		int position = 0;

		for (int i = 0; i < menuItems.size(); i++)
		{
			final JSONMenu menu = menuItems.get(i);

			if (menu.getMenuItemID().equals(menuItemID))
			{
				position = i;
				menuItem = menu;
				break;
			}
		}

		// The drawer header is a list header, so list rows sit one header count below adapter
		// positions; for example, adapter position 2 with one header is list row 3.
		navigationMenuList.setItemChecked(position + navigationMenuList.getHeaderViewsCount(), true);
		navigationListAdapter.setSelectedPosition(position);
	}

	/**
	 * The order matters: the toolbar and welcome view come first, setUpNavigationLayout sets
	 * firstMenuItem and the adapter, and only then can a menu item be selected.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		hamburgerDrawable = new HamburgerCrossDrawable(
				(int) (ViewUtil.dpToPixels(getResources(), 20.0f)),
				ViewUtil.dpToPixels(getResources(), 2.0f),
				ViewUtil.dpToPixels(getResources(), 5.0f));

		setTitle(" ");

		informationalContainer = findViewById(R.id.activity_navigation_informational_container);

		// Registered here and removed in onDestroy, so the avatar refreshes even when the change
		// is broadcast while the activity is paused.
		LocalBroadcastManager.getInstance(this).registerReceiver(profileImageChangeReceiver,
				new IntentFilter("profileImageChanged"));

		//Add the toolbar to the page.
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setElevation(0.0f);
		}

		final FrameLayout rootLayout = findViewById(R.id.activity_navigation_container);

		showWelcomeScreen = BootstrapProperties.getInstance().isWelcomeScreenEnabled() && sharedPreferences.shouldShowWelcomeScreen();

		if (showWelcomeScreen)
		{
			final BaseNavigationActivity activity = this;
			welcomeView = (WelcomeView) getLayoutInflater().inflate(R.layout.welcome, rootLayout, false);
			// With the welcome view showing, the expiry alert waits until the view calls back;
			// otherwise it is shown at once.
			welcomeView.setWelcomeViewContainer(activity::showUpdateAppAlert);
			rootLayout.addView(welcomeView);
		}
		else
		{
			welcomeView = null;

			showUpdateAppAlert();
		}

		setUpNavigationLayout();

		// if state was restored it will be not null
		if (savedInstanceState == null)
		{
			selectMenuItem(firstMenuItem, false, null);
		}
		else
		{
			dialogShowing = savedInstanceState.getBoolean(KEY_DIALOG_SHOWING, false);
			menuItem = savedInstanceState.getParcelable(KEY_CURRENT_MENU);
			setTitle(savedInstanceState.getString(KEY_SCREEN_TITLE));
		}

		// Runs after dialogShowing is restored, so the icon starts with the right progress when a
		// dialog fragment was open.
		enableNavigationDrawer();

		// Open the messages screen if the launching intent asks for it
		final Intent intent = getIntent();

		// Only the MESSAGES ID is acted on from the launching intent; onNewIntent accepts any
		// screen ID.
		if (intent.getStringExtra(NAVIGATE_TO_SCREEN) != null && intent.getStringExtra(NAVIGATE_TO_SCREEN).equals(MESSAGES_MENU_ITEM))
		{
			navigateToMessages();
		}
	}

	/**
	 * sets the screen title.
	 *
	 * @param title the title.
	 */
	@Override
	public void setTitle(final CharSequence title)
	{
		super.setTitle(title);
	}

	/**
	 * shows an alert to show that the app is going to expire
	 */
	private void showUpdateAppAlert()
	{
		// A local instance that shadows the injected field, used for both the expiry and the store
		// URL.
		final CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(this);
		final String appExpiry = sharedPreferences.getAppExpiry();

		// Nothing is shown when no expiry is stored.
		if (!StringUtil.isNullOrEmpty(appExpiry))
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String appName = this.getString(R.string.app_name);

			builder.setTitle(this.getString(R.string.app_expires_dialog_title, appName));
			builder.setMessage(this.getString(R.string.app_expires_dialog_message, appName, appExpiry));
			builder.setPositiveButton(R.string.app_expires_dialog_update, (dialog, which) ->
			{
				try
				{
					// If no installed app can view the store URI, startActivity throws
					// ActivityNotFoundException and a toast is shown instead.
					final Uri appStoreUri = Uri.parse(sharedPreferences.getAppStoreUrl());
					startActivity(new Intent(Intent.ACTION_VIEW, appStoreUri));
				}
				catch (final ActivityNotFoundException e)
				{
					Toast.makeText(BaseNavigationActivity.this, R.string.app_ratings_store_error,
							Toast.LENGTH_LONG).show();
				}
			});

			builder.setNegativeButton(R.string.app_expires_dialog_later, null);
			builder.show();

			//reset expiry so it only shows once
			sharedPreferences.setAppExpiry(null);
		}
	}

	private void setUpNavigationLayout()
	{
		drawerLayout = findViewById(R.id.drawer_layout);
		navigationMenuList = findViewById(R.id.navigation_menu_list);

		populateNavigationList();
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		setStatusBarColour();
		// The window's status bar is made transparent so that the drawer layout paints primaryDark
		// behind it.
		drawerLayout.setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.primaryDark));
	}

	private void setStatusBarColour()
	{
		this.getWindow().setStatusBarColor(Color.TRANSPARENT);
	}

	private void populateNavigationList()
	{
		// Reads the stored menus and builds the drawer list from them.
		final CitizenSharedPreferences sharedPreferenceManager = new CitizenSharedPreferences(this);
		final List<JSONMenu> appMenus = sharedPreferenceManager.getAppMenus();
		//Create a new array to avoid modifying the menus array in shared preferences.
		menuItems = new ArrayList<>(appMenus);

		if (sharedPreferenceManager.isSettingsAvailable())
		{
			// The settings entry is added only when settings are available, just before logout.
			final JSONMenu settingsMenu = new JSONMenu("SETTINGS", "Standard",
					getString(R.string.screen_title_settings), "");
			menuItems.add(settingsMenu);
		}

		// Logout is always appended, so the list is never empty and get(0) is always valid. For
		// example, stored menus [A, B] with settings give A, B, SETTINGS, LOGOUT and a first item
		// of A; with no stored menus and no settings, the first item is LOGOUT.
		final JSONMenu logoutMenu = new JSONMenu("LOGOUT", "Standard", getString(R.string.navigation_menu_logout),
				"");
		menuItems.add(logoutMenu);

		firstMenuItem = menuItems.get(0);

		navigationListAdapter = new NavigationListAdapter(this, menuItems);

		// Inflated with the list as parent for its layout params but not attached; it is attached
		// below as a non-selectable header.
		final View header = getLayoutInflater().inflate(R.layout.navigation_drawer_header, navigationMenuList, false);
		((TextView) header.findViewById(R.id.navigation_header_secondary_text)).setText(sharedPreferenceManager.getUserFullName());
		navigationDrawerAvatar = header.findViewById(R.id.navigation_header_avatar);
		navigationDrawerProgressIndicator = header.findViewById(R.id.navigation_header_progress);

		// When the profile image flag is on, the avatar and spinner are shown, the stored image is
		// loaded, and a tap on the avatar starts the picture flow.
		if (BootstrapProperties.getInstance().isNavigationProfileImageEnabled())
		{
			navigationDrawerAvatar.setVisibility(View.VISIBLE);
			navigationDrawerProgressIndicator.setVisibility(View.VISIBLE);
			SelfServiceImageUtil.showProfileImage(navigationDrawerAvatar, true, navigationDrawerProgressIndicator,
					true, null, fileCacheUtil);

			navigationDrawerAvatar.setOnClickListener(v ->
			{
				// Camera and storage grants are checked separately; only the missing ones are
				// requested, and the picker opens at once when none are missing.
				final boolean needStoragePermission = ContextCompat.checkSelfPermission(BaseNavigationActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
				final boolean needCameraPermission = ContextCompat.checkSelfPermission(BaseNavigationActivity.this,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;

				final List<String> permissions = new ArrayList<>();

				if (needCameraPermission)
				{
					permissions.add(Manifest.permission.CAMERA);
				}

				if (needStoragePermission)
				{
					permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}

				if (permissions.size() > 0)
				{
					final String[] permissionsArray = new String[permissions.size()];

					for (int i = 0; i < permissions.size(); i++)
					{
						permissionsArray[i] = permissions.get(i);
					}

					ActivityCompat.requestPermissions(BaseNavigationActivity.this, permissionsArray,
							REQUEST_PROFILE_IMAGE_PERMISSIONS);
				}
				else
				{
					SelfServiceImageUtil.launchNewProfileImageIntent(BaseNavigationActivity.this, null,
							navigationDrawerAvatar, fileCacheUtil);
				}
			});
		}
		else
		{
			navigationDrawerAvatar.setVisibility(View.GONE);
		}

		// The header is added with isSelectable false, so it takes no clicks but still shifts item
		// positions by one.
		navigationMenuList.addHeaderView(header, null, false);
		navigationMenuList.setAdapter(navigationListAdapter);
		navigationMenuList.setOnItemClickListener(this);
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		if (requestCode == REQUEST_PROFILE_IMAGE_PERMISSIONS)
		{
			// Starts from the current grant state, so a permission that was already granted and
			// left out of the request still counts. For example, if only CAMERA was requested and
			// granted while storage was already held, both flags are true and the picker opens.
			boolean granted = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			boolean cameraGranted = hasPermission(Manifest.permission.CAMERA);

			for (int i = 0; i < permissions.length; i++)
			{
				final String permission = permissions[i];
				final int grantResult = grantResults[i];

				if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					granted = grantResult == PackageManager.PERMISSION_GRANTED;
				}
				else if (permission.equals(Manifest.permission.CAMERA))
				{
					cameraGranted = grantResult == PackageManager.PERMISSION_GRANTED;
				}
			}

			if (cameraGranted && granted)
			{
				SelfServiceImageUtil.launchNewProfileImageIntent(this, null, navigationDrawerAvatar,
						fileCacheUtil);
			}
			else
			{
				Toast.makeText(this, R.string.profile_picture_permission_deny,
						Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			// Other request codes go to the base class.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private boolean hasPermission(final String permission)
	{
		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * A listener for handling clicks in the navigation drawer listview
	 */
	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l)
	{
		// getItemAtPosition maps the list position, header included, to the adapter's JSONMenu.
		menuItem = (JSONMenu) adapterView.getItemAtPosition(position);

		if (menuItem.getMenuItemID().equals("LOGOUT"))
		{
			final Bundle bundle = new Bundle();
			bundle.putBoolean("loggedOut", true);

			// Logout runs after the delay with a loggedOut flag and leaves the drawer as it is.
			new Handler().postDelayed(() -> logoutRequestUtil.logout(true, false, bundle), NAVIGATION_ITEM_OPEN_DELAY);
		}
		else
		{
			drawerLayout.closeDrawer(GravityCompat.START);

			// The lambda reads the menuItem field when it runs, not at click time.
			new Handler().postDelayed(() -> selectMenuItem(menuItem, false, null), NAVIGATION_ITEM_OPEN_DELAY);
		}
	}

	/**
	 * changes the currently selected menu to the specified menu item
	 *
	 * @param menuItem         the menu item to change to.
	 * @param reverseAnimation whether the animation should be reversed or not.
	 * @param args             the arguments passed to the fragment.
	 */
	public void selectMenuItem(final JSONMenu menuItem, final boolean reverseAnimation, final Bundle args)
	{
		// Banners from the previous screen are cleared before the new one is shown.
		removeAllInformationals();

		this.menuItem = menuItem;

		final NavigationUtil navigationUtil = NavigationUtil.getInstance();

		// Dynamic entries are built here as a screen or a table fragment, chosen by menu item
		// type, and shown under their screen ID and title; other entries are routed by menu ID
		// with the reverse animation and args.
		if (menuItem.isDynamic())
		{
			final String screenID = menuItem.getScreenID();
			final String screenTitle = menuItem.getTitle();
			Fragment fragment = null;
			if ("Dynamic".equals(menuItem.getMenuItemType()))
			{
				fragment = CitizenDynamicScreenFragment.newInstance(screenID, this.menuItem);
			}
			else if ("DynamicTable".equals(menuItem.getMenuItemType()))
			{
				fragment = CitizenDynamicTableFragment.Companion.newInstance(screenID,
						DynamicDataRelatable.RelatableType.SELF_SERVICE_USER,
						sharedPreferences.getUsername(),
						this.menuItem.getOfflineStateMessage());
			}

			navigationUtil.showFragment(this, screenID, screenTitle, false, null, fragment);
		}
		else
		{
			navigationUtil.showFragment(this, menuItem.getMenuItemID(), reverseAnimation, args);
		}
		// Runs last, so menuItem ends up as the drawer's entry with the same ID when one exists.
		setMenuItemSelected(menuItem.getMenuItemID());
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		activityViewCreated = true;

		// Navigation deferred from onNewIntent while paused happens here, once the activity is
		// resumed.
		if (intentNavigationPending != null)
		{
			navigateTo(intentNavigationPending);
			intentNavigationPending = null;
		}

		// These three receivers are paired with the unregistering in onPause.
		final LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
		instance.registerReceiver(navigationDrawerRefreshReceiver, new IntentFilter(BROADCAST_REFRESH_NAV_DRAWER));
		instance.registerReceiver(changeScreenReceiver, new IntentFilter("screenChange"));
		instance.registerReceiver(selectNavigationItemReceiver, new IntentFilter(BROADCAST_SELECT_ITEM));

		// Posted 100 ms later on the main looper, and run only if a fragment fills the content
		// frame and menuItem is set.
		new Handler(getMainLooper()).postDelayed(() ->
		{
			// refresh the toolbar title of the current screen
			if (getCurrentFragment() != null && menuItem != null)
			{
				setTitle(NavigationUtil.getInstance().getScreenTitle(menuItem));
			}
		}, 100);
	}

	private void navigateToMessages()
	{
		navigateTo(MESSAGES_MENU_ITEM);
	}

	private void navigateTo(final String screenID)
	{
		// The screen is asked to refresh its data, and a JSONMenu with just the ID and empty type
		// and title is routed by that ID.
		final Bundle args = new Bundle();
		args.putBoolean(REFRESH_FRAGMENT_DATA, true);

		selectMenuItem(new JSONMenu(screenID, "", "", ""), false, args);
	}

	/**
	 * @return the current fragment displayed in the main view
	 */
	@Nullable
	@Override
	public Fragment getCurrentFragment()
	{
		return getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Override
	protected void onPause()
	{
		// Clearing the flag makes onNewIntent defer any navigation until the next onResume.
		super.onPause();

		activityViewCreated = false;

		final LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
		instance.unregisterReceiver(navigationDrawerRefreshReceiver);
		instance.unregisterReceiver(changeScreenReceiver);
		instance.unregisterReceiver(selectNavigationItemReceiver);
	}

	/**
	 * when on destroy is called unregister our profile image change receiver.
	 */
	@Override
	protected void onDestroy()
	{
		// Pairs with the registration in onCreate and happens before super.onDestroy.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(profileImageChangeReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Checked in order: close an open drawer, dismiss a dialog fragment, return to the first
		// entry, and otherwise log out. For example, back from screen B opens A with a reversed
		// animation, and back on A logs out.
		if (drawerLayout.isDrawerOpen(GravityCompat.START))
		{
			drawerLayout.closeDrawer(GravityCompat.START);
		}
		else if (dialogShowing)
		{
			// Popping the back stack removes the dialog fragment; the keyboard is hidden, the
			// entry's title is restored and the icon is animated back.
			getSupportFragmentManager().popBackStack();
			DeviceUtil.toggleKeyboard(false, this);

			if (menuItem != null)
			{
				setTitle(menuItem.getTitle());
			}

			dialogShowing = false;
			animateHamburgerIcon();
		}
		else if (getSupportFragmentManager().findFragmentByTag(firstMenuItem.getMenuItemID()) == null)
		{
			selectMenuItem(firstMenuItem, true, null);
		}
		else
		{
			final Bundle bundle = new Bundle();
			bundle.putBoolean("loggedOut", true);

			logoutRequestUtil.logout(true, false, bundle);
		}
	}

	/**
	 * the menu key toggles the navigation drawer
	 *
	 * @param keyCode the keycode that was pressed
	 * @param event   the key event
	 * @return true if the key event was consumed
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// The hardware menu key toggles the drawer and is always consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (drawerLayout.isDrawerOpen(GravityCompat.START))
			{
				drawerLayout.closeDrawer(GravityCompat.START);
			}
			else
			{
				drawerLayout.openDrawer(GravityCompat.START);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * enables the navigation drawer and sets up the hamburger icon in the toolbar.
	 */
	public void enableNavigationDrawer()
	{
		final ActionBar actionBar = getSupportActionBar();

		if (actionBar != null)
		{
			actionBar.setDisplayShowTitleEnabled(true);
		}

		// Progress 1 when a dialog fragment is open and 0 otherwise, so the icon matches
		// dialogShowing after a restore.
		hamburgerDrawable.setProgress(dialogShowing ? 1 : 0);
		hamburgerDrawable.setColor(Color.WHITE);

		toolbar.setNavigationIcon(hamburgerDrawable);
		toolbar.setNavigationContentDescription(R.string.nav_drawer_button);
		// While a dialog is showing, the icon acts as back; otherwise it opens the drawer.
		toolbar.setNavigationOnClickListener(v ->
		{
			if (dialogShowing)
			{
				onBackPressed();
			}
			else
			{
				drawerLayout.openDrawer(GravityCompat.START);
			}
		});

		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	/**
	 * animates the hamburger icon between back arrow and menu drawer.
	 */
	private void animateHamburgerIcon()
	{
		// Animates from the current progress to the other end: from 0 it goes to 1 over 300 ms,
		// and from any value above 0 it goes to 0. The dialog open and close paths each call this
		// once, so the icon's state follows dialogShowing.
		final float startValue = hamburgerDrawable.getProgress();
		final float endValue = startValue > 0 ? 0 : 1;

		final ValueAnimator anim = ValueAnimator.ofFloat(startValue, endValue);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(HAMBURGER_CLOSE_DURATION);

		anim.addUpdateListener(animator ->
		{
			final float value = (Float) animator.getAnimatedValue();
			hamburgerDrawable.setProgress((value));
		});

		anim.start();
	}

	/**
	 * on activity result use the image from the intent and do something.
	 *
	 * @param requestCode request code.
	 * @param resultCode  result code.
	 * @param data        the intent.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		/* If calledId sent from profile pic actions and the result is Ok */
		if (resultCode == RESULT_OK)
		{
			final LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
			if (requestCode == CameraUtil.CAMERA_REQUEST || requestCode == SelfServiceImageUtil.GALLERY_REQUEST)
			{
				// Registers the profile-image receiver again before the image is processed.
				instance.registerReceiver(profileImageChangeReceiver,
						new IntentFilter("profileImageChanged"));
				navigationDrawerProgressIndicator.setVisibility(View.VISIBLE);
				DMExecutors.ioThread(() -> SelfServiceImageUtil.getImageFromIntent(BaseNavigationActivity.this, data, resultCode,
						requestCode, fileCacheUtil));
			}
		}
		else
		{
			navigationDrawerProgressIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * a broadcast receiver that refreshes the navigation drawer list.
	 */
	private final BroadcastReceiver navigationDrawerRefreshReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			// Redraws the rows from the same list object; no entries are added or removed.
			navigationListAdapter.notifyDataSetChanged();

		}
	};

	/**
	 * handles the broadcast message when a change screen request has been sent.
	 */
	private final BroadcastReceiver changeScreenReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			// Only clears banners and moves the drawer highlight; it does not show a fragment.
			removeAllInformationals();
			final String screenID = intent.getStringExtra("screen");
			setMenuItemSelected(screenID);

		}
	};

	/**
	 * selects a navigation item from a given screen ID
	 */
	private final BroadcastReceiver selectNavigationItemReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			final String screenID = intent.getStringExtra("screen");

			// A null or empty screen ID is ignored; otherwise the screen is opened as if it had
			// been chosen from the drawer.
			if (!StringUtil.isNullOrEmpty(screenID))
			{
				final JSONMenu menu = new JSONMenu(screenID, "", "", "");
				selectMenuItem(menu, false, null);
			}
		}
	};

	/**
	 * Triggered when the profile image has changed.
	 */
	private final BroadcastReceiver profileImageChangeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			// Reloads the avatar and its spinner on the IO executor.
			DMExecutors.ioThread(() -> SelfServiceImageUtil.showProfileImage(navigationDrawerAvatar, true,
					navigationDrawerProgressIndicator, true, null, fileCacheUtil));
		}
	};

	/**
	 * whether a fragment is currently shown as a dialog.
	 */
	private boolean dialogShowing = false;

	/**
	 * called when the a child fragment in the navigation has completed its data load.
	 */
	public void onChildDataLoaded()
	{
		// Does nothing when the welcome view is not in use.
		if (showWelcomeScreen && welcomeView != null)
		{
			welcomeView.setDataLoaded();
		}
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.activity_navigation_container;
	}

	@Override
	protected CoordinatorLayout getCoordinatorLayout()
	{
		return findViewById(R.id.snackbarPosition);
	}

	@Override
	public void toggleInformational(@NonNull final String informationalTag, final boolean scrollToInformational)
	{
		// The second argument is used as the animate flag for show or hide; unknown tags are
		// ignored.
		final InformationalView informational = getInformational(informationalTag);

		if (informational != null)
		{
			if (informational.getVisibility() == View.VISIBLE)
			{
				hideInformational(informationalTag, scrollToInformational);
			}
			else
			{
				showInformational(informationalTag, scrollToInformational);
			}
		}
	}

	@Override
	public void hideInformational(@NonNull final String informationalTag, final boolean animate)
	{
		final InformationalView informationalView = getInformational(informationalTag);

		if (informationalView != null)
		{
			informationalView.hide(animate);
		}
	}

	@Override
	public void showInformational(@NonNull final String informationalTag, final boolean animate)
	{
		final InformationalView informationalView = getInformational(informationalTag);

		if (informationalView != null)
		{
			informationalView.show(animate);
		}
	}

	@Override
	public void setInformationalText(@NonNull final String informationalTag, final String text)
	{
		final InformationalView informationalView = getInformational(informationalTag);

		if (informationalView != null)
		{
			informationalView.setText(text);

			// Empty text also hides a visible banner, with animation.
			if (StringUtil.isNullOrEmpty(text) && informationalView.getVisibility() == View.VISIBLE)
			{
				informationalView.hide(true);
			}
		}
	}

	@Override
	public boolean isInformationalDisplayed(@NonNull final String informationalTag)
	{
		final InformationalView informationalView = getInformational(informationalTag);

		return informationalView != null && informationalView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void setInformationalListener(@NonNull final String informationalTag,
	                                     final InformationalView.InformationalListener informationalListener)
	{
		final InformationalView informationalView = getInformational(informationalTag);

		if (informationalView != null)
		{
			informationalView.setInformationalListener(informationalListener);
		}
	}

	/**
	 * Returns the first child whose tag equals the given tag and which is an InformationalView, or
	 * null when there is none.
	 */
	private InformationalView getInformational(@NonNull final String informationalTag)
	{
		InformationalView selectedInformational = null;
		final int informationalCount = informationalContainer.getChildCount();
		View currentView;

		for (int i = 0; i < informationalCount; i++)
		{
			currentView = informationalContainer.getChildAt(i);

			if (currentView.getTag().equals(informationalTag) && currentView instanceof InformationalView)
			{
				selectedInformational = (InformationalView) currentView;
				break;
			}
		}

		return selectedInformational;
	}

	@Override
	public void removeAllInformationals()
	{
		informationalContainer.removeAllViews();
	}

	@Override
	public void removeInformational(@NonNull final String informationalTag)
	{
		final InformationalView informationalView = getInformational(informationalTag);

		if (informationalView != null)
		{
			informationalContainer.removeView(informationalView);
		}
	}

	@Override
	public void addInformational(@NonNull final String informationalTag, @NonNull final InformationalView informationalView)
	{
		// The tag is set even when the view is not added; a view whose tag already exists is
		// skipped, so tags stay unique in the container.
		informationalView.setTag(informationalTag);

		if (getInformational(informationalTag) == null)
		{
			informationalContainer.addView(informationalView);
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		final CharSequence screenTitle = getTitle();
		// A null title is saved as an empty string.
		outState.putString(KEY_SCREEN_TITLE, screenTitle == null ? "" : screenTitle.toString());
		outState.putBoolean(KEY_DIALOG_SHOWING, dialogShowing);
		outState.putParcelable(KEY_CURRENT_MENU, menuItem);

		super.onSaveInstanceState(outState);
	}

	@Override
	public ViewGroup getViewGroup()
	{
		return findViewById(R.id.activity_navigation_informational_container);
	}

	/**
	 * opens a fragment using a given view as a transition source.
	 *
	 * @param fragment     the fragment to open.
	 * @param title        the screen's title.
	 * @param sharedEViews the name and view to use as the shared element transition source.
	 */
	public void showFragmentAsDialog(@NonNull final Fragment fragment,
	                                 @Nullable final String title, @Nullable final List<Pair<View, String>> sharedEViews)
	{
		// The icon is animated toward 1 before the flag is set, so back and the toolbar icon then
		// dismiss the dialog.
		animateHamburgerIcon();
		dialogShowing = true;
		NavigationUtil.getInstance().showFragmentAsDialog(this, null, title, null, fragment,
				sharedEViews);
	}

	@Override
	public String getScreenName()
	{
		return SCREEN_NAME;
	}
}
