/*
 * Switches a two-pane screen between list and details layouts and manages the fragment in each
 * pane. The current LayoutPanes value survives recreation and is applied through
 * ViewUtil.adjustPanelWeights together with the device's multi-pane flag. It moves to
 * DOUBLE_DETAILS whenever a detail fragment is shown. It returns to DOUBLE_LIST when the back
 * stack empties or back is pressed on a single pane. changeScreen rebuilds both panes from the
 * menu util, and lock and unlock change back handling and pane weights.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import javax.inject.Inject;

/**
 * Activity with a list pane and a details pane. On a multi-pane device both show side by side;
 * otherwise the current LayoutPanes value picks the pane that shows. The details pane can be
 * locked, which the action bar reads through isLocked().
 */
public abstract class BaseMasterDetailActivity extends BaseActivity {

    /**
     * Passed to ViewUtil.adjustPanelWeights along with the pane views. DOUBLE_LIST is the default
     * and the layout that back navigation returns to.
     */
    public enum LayoutPanes {
        SINGLE,
        DOUBLE_LIST,
        DOUBLE_DETAILS
    }

    private static final String KEY_CURRENT_LAYOUT = "currentLayout";

    @Inject
    BaseMenuUtil menuUtil;

    /**
     * Starts as DOUBLE_LIST unless saved state holds another value, and is changed only through
     * setCurrentLayout.
     */
    private LayoutPanes currentLayout = LayoutPanes.DOUBLE_LIST;
    /**
     * While true, onBackPressed ignores back presses and isLocked() reports the lock.
     */
    private boolean locked;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A state without the key, as on a first launch, keeps the DOUBLE_LIST default.
        if (savedInstanceState != null && savedInstanceState.getSerializable(KEY_CURRENT_LAYOUT) != null) {
            currentLayout = (LayoutPanes) savedInstanceState.getSerializable(KEY_CURRENT_LAYOUT);
        }
        // When popping empties the back stack while details are shown, the list comes back with
        // animation. This happens for back presses and for programmatic pops such as
        // clearBackstack.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0 && currentLayout == LayoutPanes.DOUBLE_DETAILS) {
                setCurrentLayout(LayoutPanes.DOUBLE_LIST, true);
            }
        });
        // Applied without animation, so a restored layout appears at once after recreation.
        setCurrentLayout(currentLayout, false);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CURRENT_LAYOUT, currentLayout);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_master_detail;
    }

    public boolean isMutliPane() {
        return DeviceUtil.getInstance().isMultiPane();
    }

    public LayoutPanes getCurrentLayout() {
        return currentLayout;
    }

    public void setCurrentLayout(final LayoutPanes panes, final boolean animate) {
        currentLayout = panes;
        // The new value is recorded first; the two pane views and the multi-pane flag then go to
        // ViewUtil, which sets the weights.
        ViewUtil.adjustPanelWeights(this, findViewById(R.id.master_detail_list), findViewById(R.id.master_detail_details),
                panes, animate, isMutliPane());
    }

    public void setLayout(final LayoutPanes panes, final boolean animate) {
        setCurrentLayout(panes, animate);
    }

    /**
     * Puts the list fragment of the screen type in the list pane, its default fragment in the
     * details pane, and the screen's title in the toolbar.
     */
    public void changeScreen(final JSONMenu menu, final String screenType, final Bundle extras) {
        // The previous screen's back stack entries are popped first, so they cannot bring its
        // fragments back above the new ones.
        clearBackstack();
        final Fragment listFragment = menuUtil.getListFragment(menu, screenType, extras);
        if (listFragment != null) {
            // A screen type with no list fragment keeps whatever list is already in the pane.
            getSupportFragmentManager().beginTransaction().replace(R.id.master_detail_list, listFragment).commit();
        }
        if (menuUtil.hasDetailView(screenType)) {
            final Fragment detailFragment = menuUtil.getDefaultDetailFragment(this, screenType);
            if (detailFragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.master_detail_details, detailFragment).commit();
            }
        }
        setTitle(menuUtil.getScreenTitle(this, screenType));
        hideListTabs();
        // The layout for each screen type comes from the menu util and is applied without
        // animation.
        setCurrentLayout(menuUtil.getLayoutPanes(screenType), false);
    }

    /**
     * Replaces the details pane and, on a single pane device, shows it.
     */
    public void setDetailFragment(final Fragment fragment, final int enterAnimation, final int exitAnimation) {
        // Clears the back stack, adds no entry, and switches to DOUBLE_DETAILS.
        updateDetailsPanel(fragment, enterAnimation, exitAnimation, 0, 0, true, false);
    }

    /**
     * With showDetails false the panes stay as they are, as when a placeholder is put back behind
     * the list.
     */
    public void setDetailFragment(final Fragment fragment, final int enterAnimation, final int exitAnimation,
            final boolean showDetails) {
        if (showDetails) {
            setDetailFragment(fragment, enterAnimation, exitAnimation);
        } else if (!isFinishing() && fragment != null) {
            // Unlike the path above, this leaves the layout unchanged, and a null fragment or a
            // finishing activity does nothing.
            clearBackstack();
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(enterAnimation, exitAnimation)
                    .replace(R.id.master_detail_details, fragment)
                    .commitAllowingStateLoss();
        }
    }

    public void updateDetailsPanel(final Fragment fragment, final int enterAnimation, final int exitAnimation,
            final int popEnterAnimation, final int popExitAnimation, final boolean clearBackStack, final boolean addToBackStack) {
        // This early return also leaves the layout untouched.
        if (isFinishing() || fragment == null) {
            return;
        }
        if (clearBackStack) {
            clearBackstack();
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
        transaction.replace(R.id.master_detail_details, fragment);
        if (addToBackStack) {
            // With addToBackStack, a back press returns to the previous detail fragment. Popping
            // down to an empty stack then fires the listener from onCreate.
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the replace run even after state has been saved, but the
        // change is lost if the activity is then recreated from that state.
        transaction.commitAllowingStateLoss();
        setCurrentLayout(LayoutPanes.DOUBLE_DETAILS, false);
    }

    public void clearBackstack() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry synchronously, so the
            // next transaction starts from an empty stack.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Shows the tabs of a list pane that pages through a view pager.
     */
    public void setListPanelTabViewPager(final ViewPager viewPager, final TabLayout.OnTabSelectedListener listener) {
        final TabLayout tabLayout = findViewById(R.id.master_detail_tabs);
        // Old listeners are removed first so that repeated calls do not pile up selection
        // callbacks.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(listener);
        tabLayout.setVisibility(View.VISIBLE);
    }

    private void hideListTabs() {
        final TabLayout tabLayout = findViewById(R.id.master_detail_tabs);
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * A master detail screen with a list has a navigation menu to go back to.
     */
    public boolean hasMenu() {
        return false;
    }

    public void setNavigationIconMenu() {
        setToolbarNavigationIcon(R.drawable.ic_menu, R.string.navigation_menu, v -> onBackPressed());
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Locking keeps the details pane alone on screen until unlocked.
     */
    public void lockDetailsScreen(final boolean animate) {
        locked = true;
        // On a multi-pane device the pane views are passed in swapped order with SINGLE, and
        // currentLayout is not changed, so unlockDetailsScreen can restore it. On a single pane,
        // currentLayout itself becomes DOUBLE_DETAILS and stays that way after unlocking.
        if (isMutliPane()) {
            ViewUtil.adjustPanelWeights(this, findViewById(R.id.master_detail_details), findViewById(R.id.master_detail_list),
                    LayoutPanes.SINGLE, animate, true);
        } else {
            setCurrentLayout(LayoutPanes.DOUBLE_DETAILS, animate);
        }
        // The action bar is rebuilt after each lock change so it picks up the new isLocked()
        // value.
        reloadActionBar();
    }

    public void unlockDetailsScreen() {
        locked = false;
        setCurrentLayout(currentLayout, false);
        reloadActionBar();
    }

    @Override
    public void onBackPressed() {
        if (locked) {
            return;
        }
        // Example: on a single pane showing details with no back stack entries, back returns to
        // the list instead of leaving. With entries on the stack, the default handling pops one.
        if (!isMutliPane() && currentLayout == LayoutPanes.DOUBLE_DETAILS
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setCurrentLayout(LayoutPanes.DOUBLE_LIST, true);
            return;
        }
        super.onBackPressed();
    }
}
