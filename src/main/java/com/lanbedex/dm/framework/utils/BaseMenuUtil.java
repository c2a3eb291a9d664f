/*
 * Builds the navigation menu from the menu list stored in shared preferences, and maps each screen
 * type string to the fragments and pane layout a master-detail activity shows. getDefaultMenuItems
 * turns each stored JSONMenu into a NavigationItem tagged with a screen type. That type is later
 * passed back into getListFragment, getDefaultDetailFragment, hasDetailView, getLayoutPanes and
 * getScreenTitle to choose what to display. Subclasses supply the preferences through
 * getSharedPreferences, can add screens through getNavigationItem, and can drop Settings through
 * hasSettings. navigateToScreen reads the injected field instead, so injection must have run
 * before it is called.
 */
package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.casesummaries.PersonCasesTabFragment;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.designee.DesigneeListFragment;
import com.lanbedex.dm.framework.dynamic.User;
import com.lanbedex.dm.framework.dynamic.UserDynamicListFragment;
import com.lanbedex.dm.framework.dynamic.UserDynamicTableFragment;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.models.BadgeableItem;
import com.lanbedex.dm.framework.models.NavigationItem;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.ui.fragments.AddressesTabFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientListFragment;
import com.lanbedex.dm.framework.ui.fragments.EmergencyCaseListFragment;
import com.lanbedex.dm.framework.ui.fragments.GenericDetailFragment;
import com.lanbedex.dm.framework.ui.fragments.MapFragment;
import com.lanbedex.dm.framework.ui.fragments.MessagesFragment;
import com.lanbedex.dm.framework.ui.fragments.PersonDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.PreferencesFragment;
import com.lanbedex.dm.framework.ui.fragments.ReminderListFragment;
import com.lanbedex.dm.framework.ui.fragments.VisitPanelFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseMenuUtil implements ScreenNavigator {

	/**
	 * Screen type keys: Standard menu IDs read from preferences are compared against these values,
	 * and the same strings travel in NavigationItem and changeScreen to pick fragments.
	 */
	public static final String SCREEN_TYPE_SETTINGS = "SETTINGS";
	public static final String SCREEN_TYPE_VISIT = "VISITS";
	public static final String SCREEN_TYPE_INTAKES = "INTAKES";
	public static final String SCREEN_TYPE_PERSON_SEARCH = "PERSONSEARCH";
	private static final String SCREEN_TYPE_DESIGNEE = "DESIGNEE";
	public static final String SCREEN_TYPE_CLIENTS = "CLIENTS";
	public static final String SCREEN_TYPE_LOGOUT = "LOGOUT";
	public static final String SCREEN_TYPE_MESSAGES = "MESSAGES";
	public static final String SCREEN_TYPE_REMINDERS = "REMINDERS";
	public static final String SCREEN_TYPE_EMERGENCY = "EMERGENCY";
	public static final String SCREEN_TYPE_CASE_SEARCH = "CASE_SEARCH";
	public static final String SCREEN_TYPE_INVESTIGATIONS = "INVESTIGATIONS";
	public static final String SCREEN_TYPE_CASES = "CASES";
	public static final String SCREEN_TYPE_DYNAMIC_LIST = "DYNAMIC_LIST";
	public static final String SCREEN_TYPE_DYNAMIC_TABLE = "DYNAMIC_TABLE";

	public static final String BROADCAST_UPDATE_MENU_BADGES = "updateMenuBadges";
	/**
	 * Menu item IDs of person-search tabs, matched only in getPersonSearchTab against the tab
	 * menu's ID.
	 */
	private static final String PERSON_SEARCH_DETAILS = "DETAILS";
	private static final String PERSON_SEARCH_ADDRESSES = "ADDRESSES";
	private static final String PERSON_SEARCH_CASES = "CASES";

	/**
	 * Filled by BaseMenuUtil_MembersInjector; in this class only navigateToScreen reads it, while
	 * the other lookups go through getSharedPreferences.
	 */
	@Inject
	LanbedexSharedPreferences sharedPreferences;

	/**
	 * Walks the stored menus in order, so the menu order follows the preference list, then appends
	 * Settings when hasSettings allows and always ends with Logout. Items whose type is not
	 * Standard, Dynamic or DynamicTable are dropped without notice.
	 */
	public List<NavigationItem> getDefaultMenuItems(Context context) {
		List<NavigationItem> items = new ArrayList<>();
		for (JSONMenu menuItem : getSharedPreferences().getAppMenus()) {
			int icon = 0;
			// A null type throws NullPointerException here, because a switch on a String calls
			// hashCode on it; the inner switch behaves the same for a null ID.
			switch (menuItem.getMenuItemType()) {
				case "Standard":
					switch (menuItem.getMenuItemID()) {
						case SCREEN_TYPE_VISIT:
							icon = R.drawable.menu_day;
							items.add(new NavigationItem(menuItem.getTitle(), icon, SCREEN_TYPE_VISIT, null, menuItem));
							break;
						case SCREEN_TYPE_MESSAGES:
							icon = R.drawable.menu_messages;
							// The count is read from preferences on each getBadgeValue call, so
							// the badge follows later preference updates without rebuilding the
							// list.
							items.add(new NavigationItem(menuItem.getTitle(), icon, SCREEN_TYPE_MESSAGES, new BadgeableItem() {
								@Override
								public int getBadgeValue() {
									return getSharedPreferences().getNewMessageNotificationCount();
								}

								@Override
								public boolean includeInBadge() {
									return true;
								}
							}, menuItem));
							break;
						case SCREEN_TYPE_DESIGNEE:
							icon = R.drawable.ic_menu_designees;
							items.add(new NavigationItem(menuItem.getTitle(), icon, SCREEN_TYPE_DESIGNEE, new BadgeableItem() {
								@Override
								public int getBadgeValue() {
									return getSharedPreferences().getDesigneesCount();
								}

								@Override
								public boolean includeInBadge() {
									return true;
								}
							}, menuItem));
							break;
						case SCREEN_TYPE_CLIENTS:
							icon = R.drawable.menu_clients;
							items.add(new NavigationItem(menuItem.getTitle(), icon, SCREEN_TYPE_CLIENTS, null, menuItem));
							break;
						case SCREEN_TYPE_EMERGENCY:
							icon = R.drawable.ic_emergency_case;
							items.add(new NavigationItem(menuItem.getTitle(), icon, SCREEN_TYPE_EMERGENCY, null, menuItem));
							break;
						case SCREEN_TYPE_REMINDERS:
							icon = R.drawable.menu_reminders;
							items.add(new NavigationItem(menuItem.getTitle(), icon, SCREEN_TYPE_REMINDERS, null, menuItem));
							break;
						default:
							// Standard IDs with no case above land here, for example INTAKES; the
							// base getNavigationItem returns null, so such entries are skipped
							// unless a subclass maps them.
							NavigationItem navigationItem = getNavigationItem(menuItem);
							if (navigationItem != null) {
								items.add(navigationItem);
							}
							break;
					}
					break;
				case "Dynamic":
					// The icon is looked up by the lowercased screen ID, so screen ID ABC is
					// searched as abc, with menu_dynamic passed as the fallback drawable.
					icon = DrawableUtil.getDrawableResourceID(context, menuItem.getScreenID().toLowerCase(), R.drawable.menu_dynamic);
					items.add(new NavigationItem(menuItem.getTitle(), icon, SCREEN_TYPE_DYNAMIC_LIST, null, menuItem));
					break;
				case "DynamicTable":
					icon = DrawableUtil.getDrawableResourceID(context, menuItem.getScreenID().toLowerCase(), R.drawable.menu_dynamic);
					items.add(new NavigationItem(menuItem.getTitle(), icon, SCREEN_TYPE_DYNAMIC_TABLE, null, menuItem));
					break;
			}
		}

		if (hasSettings(context)) {
			// Settings and Logout are not in the stored list, so each gets a JSONMenu built here
			// with only a fixed ID. updateArguments later reads its messages from this otherwise
			// blank object.
			JSONMenu settingsMenu = new JSONMenu();
			settingsMenu.setMenuItemID("settingsMenuItemID");
			items.add(new NavigationItem(context.getString(R.string.menu_item_settings), R.drawable.menu_settings, SCREEN_TYPE_SETTINGS, null, settingsMenu));
		}
		JSONMenu jsonMenu = new JSONMenu();
		jsonMenu.setMenuItemID("logoutMenuItemID");
		items.add(new NavigationItem(context.getString(R.string.menu_item_logout_text), R.drawable.ic_logout, SCREEN_TYPE_LOGOUT, null, jsonMenu));

		return items;
	}

	/**
	 * Returning null makes getDefaultMenuItems skip the entry; a subclass overrides this to add
	 * Standard screens without changing the switch.
	 */
	protected NavigationItem getNavigationItem(JSONMenu menuItem) {
		return null;
	}

	/**
	 * Creates the list-pane fragment for a screen type. Types with no case, such as CASE_SEARCH or
	 * LOGOUT, return null and skip the argument update. menuItem is read only for the dynamic
	 * types and in updateArguments, so it must be non-null whenever a fragment is created.
	 */
	public Fragment getListFragment(JSONMenu menuItem, String screenType, Bundle extras) {
		Fragment f = null;
		switch (screenType) {
			case SCREEN_TYPE_REMINDERS:
				f = new ReminderListFragment();
				break;
			case SCREEN_TYPE_EMERGENCY:
				f = new EmergencyCaseListFragment();
				break;
			case SCREEN_TYPE_CLIENTS:
				// The client list is restricted to cases and investigations; extras go straight to
				// newInstance.
				List<ClientRelatable.RELATABLE_TYPE> types = new ArrayList<>();
				types.add(ClientRelatable.RELATABLE_TYPE.CASE);
				types.add(ClientRelatable.RELATABLE_TYPE.INVESTIGATION);
				f = ClientListFragment.newInstance(types, extras);
				break;
			case SCREEN_TYPE_VISIT:
				f = VisitPanelFragment.newInstance();
				break;
			case SCREEN_TYPE_SETTINGS:
				f = new PreferencesFragment();
				break;
			case SCREEN_TYPE_DESIGNEE:
				f = new DesigneeListFragment();
				break;
			case SCREEN_TYPE_MESSAGES:
				f = new MessagesFragment();
				break;
			case SCREEN_TYPE_DYNAMIC_LIST:
				f = UserDynamicListFragment.Companion.newInstance(menuItem.getScreenID());
				break;
			case SCREEN_TYPE_DYNAMIC_TABLE:
				// Unlike the list variant, the table fragment also needs a User built from the
				// username stored in preferences.
				f = UserDynamicTableFragment.Companion.newInstance(menuItem.getScreenID(), new User(getSharedPreferences().getUsername()), true);
				break;
		}

		// Runs after the switch, so every created fragment carries the menu's messages, including
		// fragments whose factory already set arguments.
		updateArguments(menuItem, f);

		return f;
	}

	/**
	 * Merges into the fragment's existing Bundle instead of replacing it, so arguments set by a
	 * newInstance factory survive. A null fragment is ignored. The two strings stored are the
	 * menu's empty-state and offline-state messages.
	 */
	protected void updateArguments(JSONMenu menuItem, Fragment f) {
		if (f != null) {
			Bundle b = f.getArguments();
			if (b == null) {
				b = new Bundle();
			}
			b.putString("menuItemID", menuItem.getEmptyStateMessage());
			b.putString("menuScreenID", menuItem.getOfflineStateMessage());
			f.setArguments(b);
		}
	}

	/**
	 * Subclasses decide where preferences come from; every lookup in this class except
	 * navigateToScreen goes through here.
	 */
	protected abstract LanbedexSharedPreferences getSharedPreferences();

	/**
	 * Gives the placeholder shown in the detail pane before anything is selected. VISITS shows a
	 * map instead, and any other type returns null.
	 */
	public Fragment getDefaultDetailFragment(Context context, String screenType) {
		Fragment f = null;

		switch (screenType) {
			case SCREEN_TYPE_REMINDERS:
				f = GenericDetailFragment.newInstance(R.string.fragment_reminder_empty_text);
				break;
			case SCREEN_TYPE_EMERGENCY:
				f = GenericDetailFragment.newInstance(R.string.emergency_cases_select);
				break;
			case SCREEN_TYPE_CASE_SEARCH:
				f = GenericDetailFragment.newInstance(R.string.cases_search_select);
				break;
			case SCREEN_TYPE_VISIT:
				f = MapFragment.newInstance(true);
				break;
			case SCREEN_TYPE_CLIENTS:
				f = GenericDetailFragment.newInstance(R.string.client_none_selected);
				break;
			case SCREEN_TYPE_PERSON_SEARCH:
				f = GenericDetailFragment.newInstance(R.string.person_search_results_details_select);
				break;
		}
		return f;
	}

	/**
	 * Lists the same seven types as getLayoutPanes, and the two must stay in step; every other
	 * type, unknown ones included, reports false.
	 */
	public boolean hasDetailView(String screenType) {
		boolean hasDetailView = false;
		switch (screenType) {
			case SCREEN_TYPE_REMINDERS:
			case SCREEN_TYPE_INTAKES:
			case SCREEN_TYPE_CLIENTS:
			case SCREEN_TYPE_INVESTIGATIONS:
			case SCREEN_TYPE_CASES:
			case SCREEN_TYPE_EMERGENCY:
			case SCREEN_TYPE_VISIT:
				hasDetailView = true;
				break;
		}
		return hasDetailView;
	}

	/**
	 * The seven types also listed in hasDetailView get the two-pane DOUBLE_LIST layout; every
	 * other string, unknown ones included, gets SINGLE.
	 */
	public BaseMasterDetailActivity.LayoutPanes getLayoutPanes(String screenType) {
		switch (screenType) {
			case SCREEN_TYPE_REMINDERS:
			case SCREEN_TYPE_INTAKES:
			case SCREEN_TYPE_CLIENTS:
			case SCREEN_TYPE_INVESTIGATIONS:
			case SCREEN_TYPE_CASES:
			case SCREEN_TYPE_EMERGENCY:
			case SCREEN_TYPE_VISIT:
				return BaseMasterDetailActivity.LayoutPanes.DOUBLE_LIST;
			default:
				return BaseMasterDetailActivity.LayoutPanes.SINGLE;
		}
	}

	@Override
	public void navigateToScreen(Activity activity, String screenType) {
		if (activity instanceof BaseMasterDetailActivity) {
			List<JSONMenu> menus = sharedPreferences.getAppMenus();

			JSONMenu d = new JSONMenu();
			for (JSONMenu menuItem : menus) {
				if (menuItem.getMenuItemID().equals(screenType)) {
					d = menuItem;
					break;
				}
			}

			((BaseMasterDetailActivity) activity).changeScreen(d, screenType, null);
		}
	}

	@Override
	public boolean canNavigateToCase(String id) {
		// The base class allows every case ID; subclasses can override this to refuse navigation.
		return true;
	}

	@Override
	public CharSequence getScreenTitle(Context context, String screenType) {
		CharSequence title = "";
		if (screenType.equals(SCREEN_TYPE_SETTINGS)) {
			title = context.getString(R.string.menu_item_settings);
		} else {
			for (JSONMenu menuItem : getSharedPreferences().getAppMenus()) {
				if (menuItem.getMenuItemID().toLowerCase().equals(screenType.toLowerCase())) {
					title = menuItem.getTitle();
					break;
				}
			}
		}

		return title;
	}

	/**
	 * Picks the tab from the tab menu's own ID. The details tab receives only the person, the
	 * other two also receive the menu, and an unknown ID returns null.
	 */
	public BaseDetailTabFragment getPersonSearchTab(JSONMenu jsonMenu, Person person) {
		BaseDetailTabFragment fragment = null;

		String menuItemID = jsonMenu.getMenuItemID();
		switch (menuItemID) {
			case PERSON_SEARCH_CASES:
				fragment = PersonCasesTabFragment.newInstance(person, jsonMenu);
				break;
			case PERSON_SEARCH_ADDRESSES:
				fragment = AddressesTabFragment.newInstance(person, jsonMenu);
				break;
			case PERSON_SEARCH_DETAILS:
				fragment = PersonDetailsFragment.newInstance(person);
				break;
		}

		return fragment;
	}

	/**
	 * A subclass returning false removes the Settings entry from getDefaultMenuItems; the base
	 * class always keeps it.
	 */
	protected boolean hasSettings(Context context) {
		return true;
	}
}
