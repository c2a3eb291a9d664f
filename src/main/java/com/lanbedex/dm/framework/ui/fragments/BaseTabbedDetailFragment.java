package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.interfaces.DetailsPanel;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.SnackBarReceiver;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.fabdial.FabSpeedDial;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenu;
import com.google.android.material.tabs.TabLayout;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Fragment class that provides basic structure for detail pages with a tabbed format, with
 * optional support for dynamic hiding of the detail header.
 * <p>
 * This class also provides the view headers that may be hidden using {@link BaseTabbedDetailFragment#setHeaderVisible(boolean, boolean)}.
 */
public abstract class BaseTabbedDetailFragment extends BaseDetailFragment implements DetailsPanel {

    /**
     * This is the local broadcast action that makes updateFABVisibilityReceiver refresh the FAB
     * icon and visibility.
     */
    public static final String BROADCAST_UPDATE_FAB_ICON = "updateFABIcon";
    private static final String MENU_OPEN = "menuOpen";
    /**
     * This is the delay in ms between the speed dial being shown and its restored menu being
     * opened.
     */
    private static final int FAB_SPEED_DIAL_MENU_DELAY = 500;
    private static final int INITIAL_FAB_DISPLAY_DELAY = 500;
    /**
     * This is the duration in ms of the header expand or collapse when it is animated.
     */
    private static final int HEADER_ANIMATION_DURATION = 300;

    private boolean headerVisible;
    private boolean autoOpenMenu;

    private BaseDetailsPagerAdapter pagerAdapter;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private FloatingActionButton floatingActionButton;
    private FabSpeedDial fabSpeedDial;
    private SnackBarReceiver snackBarReceiver;
    private BroadcastReceiver listChangeReceiver;
    private BaseDetailTabFragment selectedFragment;
    private ViewPager viewPager;
    private boolean isDetaching;

    private long lastClickTime = -1;

    /**
     * Handles menu clicks in the Toolbar
     */
    private final Toolbar.OnMenuItemClickListener toolbarClickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(final MenuItem item) {
            // The host gets the first chance at a toolbar click. The selected tab sees the click
            // only if the host returns false.
            boolean handled = BaseTabbedDetailFragment.this.onToolbarMenuClick(item);

            if (!handled && selectedFragment != null) {
                handled = selectedFragment.onToolbarMenuClick(item);
            }

            return handled;
        }

    };

    /**
     * Listener for the Tabs in the TabLayout. Updates the fragment
     * which is currently selected.
     */
    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            // The tab strip and the pager are kept in step without a page animation. Everything
            // below rebuilds the toolbar menu and the FAB for the newly selected tab.
            viewPager.setCurrentItem(tab.getPosition(), false);
            int currentPosition = tab.getPosition();
            // The menu is rebuilt from scratch on every selection. The host menu goes first, then
            // initToolbarMenu runs, then the tab's own menu is appended, so tab items always
            // follow the host items.
            toolbar.getMenu().clear();
            int menu = getToolbarMenu();
            if (menu != 0) {
                toolbar.inflateMenu(menu);
            }

            initToolbarMenu(toolbar.getMenu());
            // This can be null when the adapter has no fragment registered at this position. The
            // code below mostly checks for null before using it.
            selectedFragment = pagerAdapter.getRegisteredFragment(currentPosition);

            if (selectedFragment != null) {
                int toolbarMenuId = selectedFragment.getFragmentMenu();

                if (toolbarMenuId != 0) {
                    toolbar.inflateMenu(toolbarMenuId);
                    selectedFragment.onToolbarInflated(toolbar.getMenu());
                }
            }

            // The FAB is hidden first. Its click listener and content description are swapped
            // while it is hidden, and it is shown again with the new tab's icon, so the change is
            // not seen on screen.
            ViewUtil.hideFloatingActionButton(floatingActionButton, new FloatingActionButton.OnVisibilityChangedListener() {

                @Override
                public void onHidden(final FloatingActionButton fab) {
                    fab.setOnClickListener(v -> {
                        View.OnClickListener fabClickListener = selectedFragment.getFABClickListener();
                        if (fabClickListener == null) {
                            return;
                        }

                        // disable rapid-fire FAB clicking
                        long currentClickTime = new Date().getTime();
                        // -1 means no click has been accepted yet. Clicks at 10000 ms and then
                        // 10700 ms: the second is dropped because 700 < 1000.
                        if (lastClickTime != -1 && currentClickTime - lastClickTime < TimeUnit.SECONDS.toMillis(1)) {
                            return;
                        }

                        // Only accepted clicks move the window, so a burst of dropped clicks does
                        // not keep extending it.
                        lastClickTime = currentClickTime;
                        fabClickListener.onClick(v);
                    });

                    fab.setContentDescription(loadSelectedFragmentContentDescription());
                    updateFloatingActionButtonVisibility(fab);
                }

            });

            ViewUtil.hideFloatingActionButtonSpeedDial(fabSpeedDial, new FabSpeedDial.OnVisibilityChangedListener() {
                @Override
                public void onHidden(final FabSpeedDial fab) {
                    fab.setMenuListener(new FabSpeedDial.MenuListener() {
                        @Override
                        public boolean onPrepareMenu(NavigationMenu navigationMenu) {
                            // While the dial menu is open, the button is described as a close
                            // button. The tab's own description is put back in onMenuClosed.
                            fab.setContentDescription(getString(R.string.content_description_close_button));
                            return selectedFragment != null && selectedFragment.getFABSpeedDialListener().onPrepareMenu(navigationMenu);
                        }

                        @Override
                        public boolean onMenuItemSelected(MenuItem menuItem) {
                            return selectedFragment != null && selectedFragment.getFABSpeedDialListener().onMenuItemSelected(menuItem);
                        }

                        @Override
                        public void onMenuClosed() {
                            if (selectedFragment != null) {
                                fab.setContentDescription(selectedFragment.getFABContentDescription());
                                selectedFragment.getFABSpeedDialListener().onMenuClosed();
                            }
                        }
                    });

                    // The speed dial is shown again only when the tab supplies a non-zero menu.
                    // Otherwise it stays hidden after the hide above.
                    int speedDialMenu = selectedFragment == null ? 0 : selectedFragment.getFABSpeeddialMenu();

                    final Context context = getContext();
                    if (speedDialMenu != 0 && ViewUtil.isValidContext(context)) {
                        fabSpeedDial.setMenuID(speedDialMenu);

                        Drawable speeddialDrawable = selectedFragment == null ? null : selectedFragment.getFABSpeedDialDrawable();
                        if (speeddialDrawable != null) {
                            fabSpeedDial.setImageDrawable(speeddialDrawable);
                        }

                        if (selectedFragment != null) {
                            fabSpeedDial.setContentDescription(selectedFragment.getFABContentDescription());
                        }

                        // The show is posted so that it runs after the menu id, drawable and
                        // description set above are in place.
                        fabSpeedDial.post(() -> ViewUtil.showFloatingActionButtonSpeedDial(fab, new FabSpeedDial.OnVisibilityChangedListener() {
                            @Override
                            public void onShown(final FabSpeedDial fab) {
                                super.onShown(fab);

                                // This is set only from saved state, when the menu was open at
                                // save time. It is cleared before opening, so later tab switches
                                // do not reopen it.
                                if (autoOpenMenu) {
                                    autoOpenMenu = false;
                                    fabSpeedDial.postDelayed(() -> {
                                        if (fabSpeedDial != null) {
                                            fabSpeedDial.openMenu();
                                        }
                                    }, FAB_SPEED_DIAL_MENU_DELAY);
                                }
                            }
                        }));
                    }
                }
            });

            // List tabs briefly show their scrollbars when they become visible.
            if (selectedFragment instanceof BaseDetailTabListFragment) {
                BaseDetailTabListFragment baseDetailTabListFragment = (BaseDetailTabListFragment)selectedFragment;
                baseDetailTabListFragment.awakenScrollbars();
            }

            if (selectedFragment != null) {
                // The tab's own hook runs before the host's onFragmentSelected, as the
                // onFragmentSelected contract states.
                selectedFragment.onTabSelected();
                onFragmentSelected(selectedFragment);
            }
        }

        @Override
        public void onTabUnselected(final TabLayout.Tab tab) {
            // The tab still has its old position here, so this looks up the fragment that is being
            // left.
            int currentPosition = tab.getPosition();
            BaseDetailTabFragment unselectedFragment =
                pagerAdapter.getRegisteredFragment(currentPosition);

            if (unselectedFragment != null) {
                unselectedFragment.onTabUnselected();
            }
        }

        @Override
        public void onTabReselected(final TabLayout.Tab tab) {
            // No-op
        }

    };

    /**
     * Refreshes FloatingActionButton visibility when a broadcast is received.
     */
    private final BroadcastReceiver updateFABVisibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateFloatingActionButtonVisibility(floatingActionButton);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details, container, false);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Load animation and enable hardware-accelerated layering for the duration of the animation
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);

        // When super supplies no animation but a resource id was given, it is loaded here so that
        // the layer type below can still be applied.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if (animation != null) {
            final View view = getView();

            if (view != null) {
                // A hardware layer is used only while the animation runs. It is reset to none when
                // the animation ends.
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { /* Empty */ }

                @Override
                public void onAnimationRepeat(Animation animation) { /* Empty */ }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (view != null) {
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            });
        }

        return animation;
    }

    private void loadTabs() {
        // setupWithViewPager may run again on later calls. The listener is removed before it is
        // added so it is never registered twice.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        Handler handler = new Handler();
        // The current selection is replayed after 500 ms, which gives the adapter time to register
        // the tab fragment so that getRegisteredFragment can return it. The getContext check skips
        // this if the fragment has left its activity by then.
        handler.postDelayed(() -> {
            int tabIndex = tabLayout.getSelectedTabPosition();
            TabLayout.Tab selectedTab = tabIndex == TabLayout.Tab.INVALID_POSITION
                    ? null
                    : tabLayout.getTabAt(tabIndex);
            
            if (selectedTab != null && getContext() != null) {
                onTabSelectedListener.onTabSelected(selectedTab);
            }
        }, 500);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This pairs with onSaveInstanceState. The speed dial menu reopens after recreation only
        // if it was open when state was saved.
        autoOpenMenu = savedInstanceState != null && savedInstanceState.getBoolean(MENU_OPEN);

        initToolbar(view);

        setup(view);
    }

    /**
     * @param view View containing the UI components.
     */
    protected void initToolbar(View view) {
        snackBarReceiver = new SnackBarReceiver(view.findViewById(R.id.fragment_details_coordinator));

        final Toolbar localToolbar = view.findViewById(R.id.fragment_details_toolbar);
        Toolbar parentToolbar = null;
        FragmentActivity activity = getActivity();

        if (activity instanceof BaseActivity) {
            parentToolbar = ((BaseActivity)activity).getToolbar();
        }

        // The fragment's own toolbar is used in multi-pane layouts or when the activity offers no
        // toolbar. Otherwise the local one is hidden, and the activity's toolbar becomes the
        // support action bar.
        boolean preferTabletToolbar = preferViewToolbar() || parentToolbar == null;

        if (preferTabletToolbar) {
            toolbar = localToolbar;
        } else {
            localToolbar.setVisibility(View.GONE);
            toolbar = parentToolbar;
            ((AppCompatActivity)activity).setSupportActionBar(toolbar);
        }

        tabLayout = view.findViewById(R.id.fragment_details_tabs);

        // When the toolbar is the activity's shared one, it may still hold items from elsewhere,
        // so it is cleared before this fragment inflates its menu.
        toolbar.getMenu().clear();
        toolbar.setTitle(getToolbarTitle());
        toolbar.setTitleTextAppearance(getContext(), R.style.ToolbarTitle);
        toolbar.setNavigationIcon(getToolbarIcon());

        String iconDescription = getToolbarIconContentDescription();

        if (!StringUtil.isNullOrEmpty(iconDescription)) {
            toolbar.setNavigationContentDescription(iconDescription);
        }

        View.OnClickListener navigationClickListener = getNavigationOnClickListener();
        toolbar.setNavigationOnClickListener(navigationClickListener);

        int toolbarMenu = getToolbarMenu();
        if (toolbarMenu != 0) {
            toolbar.inflateMenu(toolbarMenu);
        }

        initToolbarMenu(toolbar.getMenu());

        toolbar.setOnMenuItemClickListener(toolbarClickListener);
        floatingActionButton = view.findViewById(R.id.fragment_details_fab);
        fabSpeedDial = view.findViewById(R.id.fragment_details_fab_speeddial);
    }

    protected void setup(View view) {
        final FragmentActivity activity = getActivity();

        // Without a valid activity, no header, pager, adapter or tabs are set up.
        if (!ViewUtil.isValidActivity(activity)) {
            return;
        }

        ViewGroup contentView = view.findViewById(R.id.fragment_details_header);
        View headerView = getHeaderView(contentView);

        if (headerView != null) {
            contentView.addView(headerView);
        }

        // The first header state is applied with zero duration, so there is no animation on
        // launch.
        setHeaderVisible(showHeaderOnLaunch(), false);

        viewPager = view.findViewById(R.id.fragment_details_pager);
        pagerAdapter = getPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        Toolbar parentToolbar = null;

        if (activity instanceof BaseActivity) {
            parentToolbar = ((BaseActivity)activity).getToolbar();
        }

        // This is the same choice as in initToolbar. The tab strip is coloured to match whichever
        // toolbar sits above it.
        boolean preferTabletToolbar = preferViewToolbar() || parentToolbar == null;

        Context context = requireContext();
        if (preferTabletToolbar) {
            tabLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.secondary_toolbar));
        } else {
            tabLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.primary));
        }

        // With zero or one page, the tab strip is hidden.
        if (pagerAdapter.getCount() <= 1) {
            tabLayout.setVisibility(View.GONE);
        }

        // The receiver is only created here. It is registered in onResume and unregistered in
        // onPause.
        listChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updatePanel();
            }
        };

        loadTabs();
    }

    /**
     * Returns true if the view toolbar should be made visible instead of using the toolbar from the framework.
     *
     * @return True if prefer to show the view toolbar, else false.
     */
    protected boolean preferViewToolbar() {
        return DeviceUtil.getInstance().isMultiPane();
    }

    /**
     * Called when a header expand/collapse is executed.
     *
     * @param headerVisible If true the header is visible else it is hidden.
     */
    protected void onHeaderToggle(boolean headerVisible) {
        // For extending classes
    }

    /**
     * Returns the resource id of the FloatingActionButton's icon for the selected tab.
     * @return Drawable resource id.
     */
    private int getCurrentFABIcon() {
        if (selectedFragment == null) {
            return 0;
        }

        return selectedFragment.getFABIcon();
    }

    /**
     * Updates the visibility and resource of the FloatingActionButton
     */
    private void updateFloatingActionButtonVisibility(FloatingActionButton fab) {
        int res = getCurrentFABIcon();
        final Context context = getContext();

        // An icon of 0 means the tab has no FAB, so the button stays hidden after the hide on tab
        // selection.
        if (res != 0 && ViewUtil.isValidContext(context)) {
            ViewUtil.setFloatingActionButtonIcon(context, fab, res);

            // Hide and show the FAB again once it has been shown
            ViewUtil.showFloatingActionButton(fab, new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onShown(FloatingActionButton fab) {
                    super.onShown(fab);

                    fab.hide();
                    fab.show();
                }
            });
        }
    }

    /**
     * Returns the content description for selected tab for FAB.
     *
     * @return Content description as String.
     */
    private String loadSelectedFragmentContentDescription() {
        if (selectedFragment != null) {
            try {
                return selectedFragment.getFABContentDescription();
            } catch (IllegalStateException e) {
                // The tab's IllegalStateException is logged, and the FAB falls back to an empty
                // description.
                String tabName = selectedFragment.getClass().getSimpleName();
                LogUtil.error(this.getClass().getSimpleName(), "Failed to set content description for FAB for tab: " + tabName, e);
            }
        }

        return "";
    }

    /**
     * If the child fragment has a header, returns the view representing it
     * Returns null if no view is to be inflated
     *
     * @param parent The header's container
     * @return Inflated View representing the header.
     */
    protected View getHeaderView(ViewGroup parent) {
        return null;
    }

    /**
     * @return View.OnClickListener for the navigation (back/up arrow) button of the Toolbar
     */
    protected abstract View.OnClickListener getNavigationOnClickListener();

    /**
     * @return whether the header is to be expanded on load
     */
    protected boolean showHeaderOnLaunch() {
        return false;
    }

    /**
     * Toggles visibility of the header between expanded and collapsed
     */
    protected void toggleHeader() {
        View view = getView();
        if (view != null) {
            ViewGroup header = view.findViewById(R.id.fragment_details_header);
            // This toggles from the header's actual visibility rather than from the headerVisible
            // field.
            setHeaderVisible(!(header.getVisibility() == View.VISIBLE), true);
        }
    }

    /**
     * Sets the visibility of the header
     * if visibility set to true, the header is visible
     * if visibility is set to false, the header is hidden
     *
     * @param visible If true header is visible else is hidden.
     * @param forceAnimation If true an animation will play else immediate transaction.
     */
    protected void setHeaderVisible(boolean visible, boolean forceAnimation) {

        // The requested state is stored even when there is no view yet, so isHeaderVisible reports
        // it before the view exists.
        headerVisible = visible;

        View view = getView();
        if (view == null) {
            return;
        }

        ViewGroup header = view.findViewById(R.id.fragment_details_header);

        // A duration of 0 applies the expand or collapse immediately.
        final long animationDuration = forceAnimation ? HEADER_ANIMATION_DURATION : 0;

        if (visible) {
            ViewUtil.expandView(header, animationDuration);
        } else {
            ViewUtil.collapseView(header, animationDuration, null);
        }

        onHeaderToggle(visible);
    }

    @Override
    public void onResume() {
        super.onResume();

        // isDetaching is set in onDetach. Nothing is registered for an activity that is finishing
        // or a fragment that is detaching.
        if (getActivity() != null && !getActivity().isFinishing() && !isDetaching) {
            // Load Broadcast Receivers
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("reminderAdded");
            intentFilter.addAction("reminderDeleted");
            intentFilter.addAction("changeExpectations");
            intentFilter.addAction("scheduleNewVisit");
            intentFilter.addAction("updateDetails");

            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
            localBroadcastManager.registerReceiver(listChangeReceiver, intentFilter);
            localBroadcastManager.registerReceiver(snackBarReceiver, new IntentFilter("broadcastShowSnackBar"));
            IntentFilter updateFabFilter = new IntentFilter(BROADCAST_UPDATE_FAB_ICON);
            localBroadcastManager.registerReceiver(updateFABVisibilityReceiver, updateFabFilter);

            int tabIndex = tabLayout == null
                    ? TabLayout.Tab.INVALID_POSITION
                    : tabLayout.getSelectedTabPosition();

            // The selection is replayed so that the menu and FAB are rebuilt. This also brings
            // back the speed dial that onPause hid.
            if (tabIndex != TabLayout.Tab.INVALID_POSITION) {
                TabLayout.Tab selectedTab = tabLayout.getTabAt(tabIndex);

                if (selectedTab != null) {
                    onTabSelectedListener.onTabSelected(selectedTab);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Unload Broadcast Receivers
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
        localBroadcastManager.unregisterReceiver(listChangeReceiver);
        localBroadcastManager.unregisterReceiver(snackBarReceiver);
        localBroadcastManager.unregisterReceiver(updateFABVisibilityReceiver);

        if (fabSpeedDial != null) {
            // The speed dial is hidden on pause. It comes back only through the selection replay
            // in onResume.
            fabSpeedDial.setVisibility(View.GONE);
        }

        super.onPause();
    }

    @Override
    public void updatePanel() {
        refresh();
    }

    public void refresh() {

    }

    @Override
    public void onDetach() {
        isDetaching = true;
        super.onDetach();
    }

    @Override
    public void loadToolbarMenu() {
        // This reruns the whole selection handler, so the FAB and speed dial are reset as well as
        // the menu.
        int tabIndex = tabLayout == null
                ? TabLayout.Tab.INVALID_POSITION
                : tabLayout.getSelectedTabPosition();

        if (tabIndex != TabLayout.Tab.INVALID_POSITION) {
            TabLayout.Tab selectedTab = tabLayout.getTabAt(tabIndex);

            if (selectedTab != null) {
                onTabSelectedListener.onTabSelected(selectedTab);
            }
        }
    }

    /**
     * Returns the title to display on the Toolbar
     *
     * @return String representing the title of the Toolbar
     */
    protected abstract String getToolbarTitle();

    /**
     * Returns the icon displayed in the navigation position of the Toolbar
     *
     * @return Drawable representing the Toolbar icon
     */
    protected abstract Drawable getToolbarIcon();

    /**
     * Returns the String description of the toolbar icon for accessibility clients
     *
     * @return String representing the accessibility string of the Toolbar's navigation icon
     */
    protected abstract String getToolbarIconContentDescription();

    /**
     * Returns the resource id of the Toolbar's options menu
     *
     * @return Int resource id of the options menu for the Toolbar
     */
    protected abstract int getToolbarMenu();

    /**
     * Provides an initialization point for the Toolbar with called after a new tab is selected from the TabLayout.
     * Additional menus from the individual tab fragments are inflated after this step.
     *
     * @param menu Menu from the Toolbar
     */
    protected void initToolbarMenu(Menu menu) {

    }

    /**
     * Callback for handling click events from the Toolbar
     * If this method returns false, the click event is passed along to
     * Toolbar override for the selected tab fragment
     *
     * @param item MenuItem that the click event occured from
     *
     * @return True if the click event was handled, else false
     */
    protected boolean onToolbarMenuClick(MenuItem item) {
        return false;
    }

    /**
     * Provides a callback closely tied to the fragment being selected. This will be called after all
     * other hooks from the fragment are called.
     *
     * @param fragment New {@link Fragment} selected by the user
     */
    protected void onFragmentSelected(final Fragment fragment) {
        // No-op
    }

    /**
     * Callback that returns an instance of the PagerAdapter that will
     * be assigned to the DetailsPager
     *
     * @return PagerAdapter for this object's DetailsPager
     */
    public abstract BaseDetailsPagerAdapter getPagerAdapter();

    protected Toolbar getToolbar() {
        return toolbar;
    }

    protected boolean isHeaderVisible() {
        return headerVisible;
    }

    protected TabLayout getTabLayout() {
        return tabLayout;
    }

    protected BaseDetailTabFragment getSelectedFragment() {
        return selectedFragment;
    }

    protected ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onDestroyView() {

        // An open dial menu is closed without animation before the view goes away.
        if (fabSpeedDial != null && fabSpeedDial.isMenuOpen()) {
            fabSpeedDial.closeMenu(false);
        }

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (fabSpeedDial != null) {
            // The open state is recorded before the menu is closed. After recreation,
            // onViewCreated reads it, and the menu opens 500 ms after the dial is shown.
            boolean menuOpen = fabSpeedDial.isMenuOpen();
            outState.putBoolean(MENU_OPEN, menuOpen);

            if (menuOpen) {
                fabSpeedDial.closeMenu(false);
            }
        }
    }

}
