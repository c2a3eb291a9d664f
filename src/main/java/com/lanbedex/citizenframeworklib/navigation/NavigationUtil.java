/*
 * Maps navigation item IDs to NavigationItem entries (menu title, screen title, icon, fragment
 * class). It uses this map to resolve titles and icons and to show the matching fragment in the
 * host activity's content frame. A single process-wide instance is created by init, and
 * getInstance throws until init has run. Dependencies are injected first, then the built-in
 * entries are registered, then any entries from an injected CustomNavigator are added.
 * showFragment sends a local screen-change broadcast, builds a fresh fragment by reflection, swaps
 * it in unless that tag is already shown, and records an analytics screen view. It also serves as
 * the ScreenNavigator, where navigation to cases is not supported.
 */
package com.lanbedex.citizenframeworklib.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.applications.ApplicationsFragment;
import com.lanbedex.citizenframeworklib.appointments.AppointmentsFragment;
import com.lanbedex.citizenframeworklib.base.BaseNavigationActivity;
import com.lanbedex.citizenframeworklib.dashboard.DashboardFragment;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.documents.DocumentsFragment;
import com.lanbedex.citizenframeworklib.documents.NoticesFragment;
import com.lanbedex.citizenframeworklib.forms.FormsFragment;
import com.lanbedex.citizenframeworklib.help.HelpFragment;
import com.lanbedex.citizenframeworklib.messages.MessagesFragment;
import com.lanbedex.citizenframeworklib.offices.OfficesFragment;
import com.lanbedex.citizenframeworklib.profile.ProfileFragment;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsContainerFragment;
import com.lanbedex.citizenframeworklib.settings.SettingsFragment;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadsFragment;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.lanbedex.dm.framework.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class NavigationUtil implements ScreenNavigator {

    /**
     * Extra key that carries the item ID in the screen-change broadcast.
     */
    public static final String KEY_SCREEN = "screen";

    /**
     * Action of the local broadcast that showFragment sends before each screen change.
     */
    public static final String BROADCAST_SCREEN_CHANGE = "screenChange";

    /**
     * These IDs are the keys of navigationItems and are matched against JSONMenu item IDs. The
     * constructor registers no entry for PAYMENTS, SERVICES, APPLICATION_FORMS, EBT or CASES.
     * Those resolve only if the custom navigator supplies them.
     */
    public static final String DASHBOARD_NAV_ITEM_ID = "DASHBOARD";

    public static final String MESSAGES_NAV_ITEM_ID = "MESSAGES";

    public static final String PROFILE_NAV_ITEM_ID = "PROFILE";

    public static final String APPOINTMENTS_NAV_ITEM_ID = "APPOINTMENTS";

    public static final String UPLOADS_NAV_ITEM_ID = "UPLOADS";

    public static final String PAYMENTS_NAV_ITEM_ID = "PAYMENTS";

    public static final String SERVICES_NAV_ITEM_ID = "SERVICES";

    public static final String FORMS_NAV_ITEM_ID = "FORMS";

    public static final String APPLICATION_FORMS_NAV_ITEM_ID = "APPLICATION_FORMS";

    public static final String APPLICATIONS_NAV_ITEM_ID = "APPLICATIONS";

    public static final String HELP_NAV_ITEM_ID = "HELP";

    public static final String NOTICES_NAV_ITEM_ID = "NOTICES";

    public static final String DOCUMENTS_NAV_ITEM_ID = "DOCUMENTS";

    public static final String OFFICES_NAV_ITEM_ID = "OFFICES";

    public static final String LOGOUT_NAV_ITEM_ID = "LOGOUT";

    public static final String SETTINGS_NAV_ITEM_ID = "SETTINGS";

    public static final String EBT_BALANCE_NAV_ITEM_ID = "EBT";

    public static final String REQUIRED_DOCUMENTS_NAV_ITEM_ID = "REQUIRED_DOCUMENTS";

    public static final String SYSTEMS_NAV_ITEM_ID = "SYSTEMS";

    public static final String CASES_NAV_ITEM_ID = "CASES";

    /**
     * Set once by init and never replaced afterwards.
     */
    private static NavigationUtil instance;

    private final Map<String, NavigationItem> navigationItems;

    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * May be null. The constructor only reads custom entries when it is present.
     */
    @Inject
    CustomNavigator customNavigator;

    private final Context applicationContext;

    /**
     * Injection must come before the map is built, because the custom entries are read from the
     * injected customNavigator.
     */
    protected NavigationUtil(final Context applicationContext) {
        this.applicationContext = applicationContext;

        // Ensure all dependencies are injected
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        navigationItems = new HashMap<>();
        navigationItems.put(DASHBOARD_NAV_ITEM_ID,
                new NavigationItem(R.string.navigation_menu_dashboard, R.string.screen_title_dashboard, R.drawable.ic_menu_dashboard, DashboardFragment.class));
        navigationItems.put(MESSAGES_NAV_ITEM_ID,
                new NavigationItem(R.string.navigation_menu_messages, R.string.screen_title_messages, R.drawable.ic_menu_messages, MessagesFragment.class));
        navigationItems.put(UPLOADS_NAV_ITEM_ID,
                new NavigationItem(R.string.navigation_menu_uploads, R.string.screen_title_uploads, R.drawable.ic_menu_uploads, UploadsFragment.class));
        navigationItems.put(PROFILE_NAV_ITEM_ID,
                new NavigationItem(R.string.navigation_menu_profile, R.string.screen_title_profile, R.drawable.ic_menu_profile, ProfileFragment.class));
        navigationItems.put(APPLICATIONS_NAV_ITEM_ID,
                new NavigationItem(R.string.navigation_menu_applications, R.string.screen_title_applications, R.drawable.ic_menu_applications, ApplicationsFragment.class));
        navigationItems.put(DOCUMENTS_NAV_ITEM_ID,
                new NavigationItem(R.string.navigation_menu_documents, R.string.screen_title_documents, R.drawable.ic_menu_documents, DocumentsFragment.class));
        navigationItems.put(APPOINTMENTS_NAV_ITEM_ID,
                new NavigationItem(R.string.navigation_menu_appointments, R.string.screen_title_appointments, R.drawable.ic_menu_appointments, AppointmentsFragment.class));
        navigationItems.put(NOTICES_NAV_ITEM_ID,
                new NavigationItem(R.string.navigation_menu_notices, R.string.screen_title_notices, R.drawable.ic_menu_notices, NoticesFragment.class));
        navigationItems.put(HELP_NAV_ITEM_ID,
                new NavigationItem(R.string.navigation_menu_help, R.string.screen_title_help, R.drawable.ic_menu_help, HelpFragment.class));
        navigationItems.put(FORMS_NAV_ITEM_ID,
                new NavigationItem(R.string.navigation_menu_forms, R.string.screen_title_forms, R.drawable.ic_menu_forms, FormsFragment.class));
        // The three-argument form uses the menu title string as the screen title too.
        navigationItems.put(OFFICES_NAV_ITEM_ID,
                new NavigationItem(R.string.screen_title_offices, R.drawable.ic_office, OfficesFragment.class));
        navigationItems.put(REQUIRED_DOCUMENTS_NAV_ITEM_ID,
                new NavigationItem(R.string.required_documents_screen_title, R.drawable.ic_menu_required_documents, RequiredDocumentsContainerFragment.class));
        navigationItems.put(SYSTEMS_NAV_ITEM_ID,
                new NavigationItem(R.string.back_end_systems_screen_title, R.drawable.ic_menu_backend_system, BackEndSystemsFragment.class));
        navigationItems.put(SETTINGS_NAV_ITEM_ID,
                new NavigationItem(R.string.navigation_menu_settings, R.string.screen_title_settings, R.drawable.ic_menu_settings, SettingsFragment.class));

        // Logout has no fragment class. showFragment returns before a fragment would be built for
        // it.
        navigationItems.put(LOGOUT_NAV_ITEM_ID, new NavigationItem(R.string.navigation_menu_logout, R.drawable.ic_logout, null));

        // add custom navigation items
        if (customNavigator != null) {
            List<Pair<String, NavigationItem>> customNavigationItems = customNavigator.listCustomNavigationItems();

            // Custom entries are added after the built-in ones. A custom entry whose key matches a
            // built-in ID replaces that entry.
            for (Pair<String, NavigationItem> nextItem : customNavigationItems) {
                navigationItems.put(nextItem.first, nextItem.second);
            }
        }
    }

    /**
     * Throws instead of returning null, so use before init fails straight away.
     */
    public static NavigationUtil getInstance() {
        if (instance == null) {
            throw new RuntimeException("NavigationUtil singleton accessed before initialisation.");
        }
        return instance;
    }

    /**
     * Only the first call creates the instance. Later calls do nothing, even with a different
     * context. A constructor failure is logged and rethrown, and the instance stays null.
     */
    public static void init(final Context context) {
        if (instance == null) {
            try {
                instance = new NavigationUtil(context);
            } catch (Exception e) {
                LogUtil.error(NavigationUtil.class.getSimpleName(), "Error during initialisation.", e);
                throw new RuntimeException(e); // re-throw exception
            }
        }
    }

    /**
     * Returns the menu label, or null when the ID has no entry.
     */
    public CharSequence getTitle(final String position) {
        NavigationItem navigationItem = navigationItems.get(position);

        if (navigationItem == null) {
            return null;
        }

        int titleResID = navigationItem.getTitleID();
        return applicationContext.getString(titleResID);
    }

    /**
     * Dynamic items use their own title text. Others use the screen title registered for their ID.
     */
    public CharSequence getScreenTitle(final JSONMenu menuItem) {
        if (menuItem.isDynamic()) {
            return menuItem.getTitle();
        } else {
            return getScreenTitle(menuItem.getMenuItemID());
        }
    }

    /**
     * Returns an empty string for an unknown ID, unlike getTitle, which returns null.
     */
    private CharSequence getScreenTitle(final String position) {
        NavigationItem navigationItem = navigationItems.get(position);

        if (navigationItem == null) {
            return "";
        }

        int titleResID = navigationItem.getScreenTitleID();
        return applicationContext.getString(titleResID);
    }

    /**
     * -1 marks an unknown ID. NavigationListAdapter hides the icon in that case.
     */
    public int getImageID(final String position) {
        NavigationItem navigationItem = navigationItems.get(position);

        if (navigationItem == null) {
            return -1;
        }

        return navigationItem.getImageID();
    }

    public void showFragment(final Activity activity, final String item) {
        showFragment(activity, item, false, null);
    }

    /**
     * Logout returns first, so it sends no broadcast and shows nothing. For other items the
     * broadcast goes out before the fragment is built, so listeners hear of the change even if
     * building the fragment later throws.
     */
    public void showFragment(final Activity activity, final String item, boolean goBack, Bundle bundle) {
        if (LOGOUT_NAV_ITEM_ID.equals(item)) {
            return;
        }

        // use a local broadcast to signal screen changes
        Intent intent = new Intent(BROADCAST_SCREEN_CHANGE);
        intent.putExtra(KEY_SCREEN, item);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

        // A new fragment instance is built on every call, even when a fragment with this tag is
        // already showing.
        Fragment fragment = getFragment(item);
        CharSequence title = getScreenTitle(item);

        // For an activity that is not a FragmentActivity, only the broadcast happens and no
        // fragment is shown.
        if (activity instanceof FragmentActivity) {
            showFragment((FragmentActivity) activity, item, title.toString(), goBack, bundle, fragment);
        }
    }

    /**
     * The tag identifies the screen in the fragment manager. If the tag is already present, the
     * screen is left as it is unless the bundle asks for a refresh.
     */
    public void showFragment(final FragmentActivity activity,
                             final String tag,
                             final String fragmentTitle,
                             boolean goBack,
                             Bundle bundle,
                             final Fragment fragment) {
        // Arguments are attached before any transaction, while the fragment is still new.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment foundFragment = fragmentManager.findFragmentByTag(tag);

        // A new transaction runs when no fragment has this tag, or when the bundle holds
        // refreshData=true. For example, opening MESSAGES twice without that flag keeps the first
        // instance and the title unchanged.
        if (foundFragment == null ||
                (bundle != null && bundle.getBoolean("refreshData"))) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Forward navigation fades in and slides the old screen out to the left. goBack slides
            // in from the left and out to the right.
            if (!goBack) {
                transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.slide_out_left);
            } else {
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            // Replace removes whatever was in the content frame and adds nothing to the back
            // stack.
            transaction.replace(R.id.content_frame, fragment, tag);
            // Allows the commit after the activity has saved its state. The change may then be
            // lost if that state is restored.
            transaction.commitAllowingStateLoss();
            activity.setTitle(fragmentTitle);
        }

        // A screen view is recorded on every call, including when no transaction ran. A fragment's
        // own analytics name wins over its class name.
        if (fragment instanceof AnalyticsScreen) {
            analyticsTracker.trackScreen(((AnalyticsScreen) fragment).getName());
        } else {
            analyticsTracker.trackScreen(fragment.getClass().getSimpleName());
        }
    }

    /**
     * Shows the fragment on top of the current content as a back-stack entry, so back returns to
     * the screen beneath. It uses the same tag and refreshData rules as showFragment.
     */
    public void showFragmentAsDialog(final BaseNavigationActivity activity,
                                     final String tag,
                                     final String fragmentTitle,
                                     Bundle bundle,
                                     final Fragment fragment,
                                     final List<Pair<View, String>> sharedElements) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment foundFragment = fragmentManager.findFragmentByTag(tag);

        if (foundFragment == null ||
                (bundle != null && bundle.getBoolean("refreshData"))) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // The four animations are for entering, exiting, pop-entering and pop-exiting, in that
            // order. They slide the dialog up from the bottom and back down when popped.
            transaction.setCustomAnimations(
                    R.anim.slide_in_bottom,
                    R.anim.fragment_fade_exit,
                    R.anim.fragment_fade_enter,
                    R.anim.slide_out_bottom);

            // Reordering is allowed only when there are shared elements to animate between the two
            // fragments.
            if (sharedElements != null && !sharedElements.isEmpty()) {
                // Optimize for shared element transition
                transaction.setReorderingAllowed(true);

                // Add shared elements to transition
                for (Pair<View, String> sharedElement : sharedElements) {
                    View sharedView = sharedElement.first;
                    String transitionName = sharedElement.second;
                    // Pairs missing a view or a transition name are skipped, not passed to the
                    // transaction.
                    if (sharedView != null && transitionName != null) {
                        transaction.addSharedElement(sharedView, transitionName);
                    }
                }
            }

            // add keeps the current fragment beneath. The back-stack entry named "dialog" makes
            // back remove this fragment.
            transaction.add(R.id.content_frame, fragment, tag);
            transaction.addToBackStack("dialog");
            transaction.commitAllowingStateLoss();
            activity.setTitle(fragmentTitle);
        }

        if (fragment instanceof AnalyticsScreen) {
            analyticsTracker.trackScreen(((AnalyticsScreen) fragment).getName());
        } else {
            analyticsTracker.trackScreen(fragment.getClass().getSimpleName());
        }
    }

    /**
     * Builds the fragment through its public no-argument constructor. Any failure is wrapped in a
     * RuntimeException that names the item.
     */
    private Fragment getFragment(final String position) {
        NavigationItem navigationItem = navigationItems.get(position);
        // The item ID must be a key in navigationItems. The lookup and class read sit outside the
        // try block.
        Class<? extends Fragment> screenClass = navigationItem.getFragment();

        try {
            Constructor<? extends Fragment> ctor = screenClass.getConstructor();
            return (Fragment) ctor.newInstance();
        } catch (Exception e) {
            // if this doesn't work there's something seriously wrong
            // so throw a runtime exception
            throw new RuntimeException("Failed to display fragment with name " + position, e);
        }
    }

    /**
     * The context argument is ignored. The title comes from the application context held here.
     */
    @Override
    public CharSequence getScreenTitle(final Context context, final String name) {
        // Do not need context in this impl
        return getScreenTitle(name);
    }

    /**
     * Shows a fragment in the given activity and never starts a new activity.
     */
    @Override
    public void navigateToScreen(final Activity activity, final String name) {
        // Only navigate to fragment. Do not show activity here
        showFragment(activity, name);
    }

    /**
     * Always throws, which matches canNavigateToCase always returning false.
     */
    @Override
    public void navigateToCase(final FragmentActivity activity, final String name, final ProgressBar progressBar) {
        throw new RuntimeException("Self Service does not support navigating to Cases.");
    }

    @Override
    public boolean canNavigateToCase(final String caseId) {
        return false;
    }

    /**
     * Immutable record of one menu entry's string, drawable and fragment resource data. A null
     * fragment class means the entry shows no screen.
     */
    public static class NavigationItem {

        private final int titleID;

        private final int imageID;

        private final Class<? extends Fragment> fragment;

        private final int screenTitleID;

        /**
         * Uses the same string resource for both the menu label and the screen title.
         */
        public NavigationItem(final int titleID, final int imageID, final Class<? extends Fragment> fragment) {
            this(titleID, titleID, imageID, fragment);
        }

        public NavigationItem(final int titleID, final int screenTitleID, final int imageID,
                              final Class<? extends Fragment> fragment) {
            this.titleID = titleID;
            this.screenTitleID = screenTitleID;
            this.imageID = imageID;
            this.fragment = fragment;
        }

        public int getImageID() {
            return imageID;
        }

        public int getTitleID() {
            return titleID;
        }

        public int getScreenTitleID() {
            return screenTitleID;
        }

        public Class<? extends Fragment> getFragment() {
            return fragment;
        }
    }
}
