/*
 * Shows a client picker as an overlay, with tabs built by FormClientSearchTabAdapter from the
 * multi-select, list and search flags passed in the launch intent. A search in a tab calls
 * showSearchResults, which pushes a remote result list over the tabs onto the back stack and
 * collapses the tab bar; pressing back expands the bar again. Selections are reported through
 * updateClientSelection into the shared clientIDs list. returnData hands that list back to the
 * caller as a result and closes the screen. Results from activities started by a page are
 * forwarded to the page currently shown.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.tabs.FormClientSearchTabAdapter;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchRemoteListFragment;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class FormClientSearchActivity extends DMOverlayActivity {

    /**
     * Intent extra keys used by launchActivity to write and onCreate to read; both sides must use
     * the same key.
     */
    private static final String SCREEN_TITLE = "title"; //NON-NLS
    private static final String MULTI_SELECT = "multiSelect"; //NON-NLS
    private static final String LIST_ENABLED = "listEnabled"; //NON-NLS
    private static final String SEARCH_ENABLED = "searchEnabled"; //NON-NLS
    /**
     * Duration in milliseconds of the tab bar collapse and expand animations.
     */
    private static final int TAB_LAYOUT_ANIMATION_DURATION = 200;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Selected client IDs in the order they were first selected, kept free of duplicates by
     * updateClientSelection and read by returnData.
     */
    private List<String> clientIDs = new ArrayList<>();
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * The context is cast to Activity, so callers must pass an Activity; requestId is the code the
     * caller sees in its own onActivityResult when the picker returns.
     */
    public static void launchActivity(Context context, String screenTitle, int requestId, boolean multiSelect, boolean listEnabled, boolean searchEnabled) {
        Intent clientSearchIntent = new Intent(context, FormClientSearchActivity.class);
        clientSearchIntent.putExtra(SCREEN_TITLE, screenTitle);
        clientSearchIntent.putExtra(MULTI_SELECT, multiSelect);
        clientSearchIntent.putExtra(LIST_ENABLED, listEnabled);
        clientSearchIntent.putExtra(SEARCH_ENABLED, searchEnabled);

        ViewUtil.startOverlayActivityForResult((Activity) context, clientSearchIntent, requestId, true, null);
    }

    @Override
    protected void attachContentView(ViewGroup parent) {
        // Fields are injected here so that they are set by the time the layout is inflated into
        // the overlay's parent view.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        getLayoutInflater().inflate(R.layout.activity_client_search, parent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        setTitle(intent.getStringExtra(SCREEN_TITLE));
        setCloseIcon();

        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // Zero elevation on the toolbar, presumably so it sits flat above the tab bar below
            // it.
            ViewCompat.setElevation(toolbar, 0);
        }

        tabLayout = findViewById(R.id.app_bar_tabs);
        viewPager = findViewById(R.id.activity_client_search_view_pager);

        boolean multiSelect = intent.getBooleanExtra(MULTI_SELECT, false);
        boolean listEnabled = intent.getBooleanExtra(LIST_ENABLED, false);
        boolean searchEnabled = intent.getBooleanExtra(SEARCH_ENABLED, false);
        // Missing flags default to false, so the adapter decides which tabs exist from these three
        // values.
        viewPager.setAdapter(new FormClientSearchTabAdapter(this, getSupportFragmentManager(), multiSelect, listEnabled, searchEnabled));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard whenever the user switches tabs, so a keyboard opened
                // for one page does not stay over the next.
                DeviceUtil.toggleKeyboard(false, FormClientSearchActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Tabs are shown only when there is more than one page and no search result fragment is in
        // the content container; after recreation the fragment manager restores a pushed result
        // list, so the bar stays hidden in that case.
        if (tabLayout.getTabCount() > 1 && !isSearchResultsVisible()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The result list gets the same multi-select flag as the tabs. The transaction goes on the
     * back stack so that back removes it, and the slide animations give slide-in on entry and
     * slide-out on pop.
     */
    public void showSearchResults(HashMap<String, String> searchCriteria) {
        DeviceUtil.toggleKeyboard(false, this);
        FormClientSearchRemoteListFragment fragment = FormClientSearchRemoteListFragment.newInstance(getIntent().getBooleanExtra(MULTI_SELECT, false), searchCriteria);
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                .replace(R.id.activity_client_search_content, fragment)
                .commit();
        // Collapsed after the commit; onBackPressed expands it again when the results are popped.
        ViewUtil.collapseView(tabLayout, TAB_LAYOUT_ANIMATION_DURATION, null);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem saveItem = menu.findItem(R.id.action_client_search_save);
        MenuItem searchItem = menu.findItem(R.id.action_form_client_search);
        // When the save action is present the search action is hidden; with only the search action
        // it is shown. If neither item is in the menu, nothing changes.
        if (saveItem != null && searchItem != null) {
            searchItem.setVisible(false);
        } else if (searchItem != null) {
            searchItem.setVisible(true);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The tab bar is expanded before super pops the back stack, because the check relies on
        // the result fragment still being in the container.
        if (isSearchResultsVisible()) {
            ViewUtil.expandView(tabLayout, TAB_LAYOUT_ANIMATION_DURATION);
        }
        super.onBackPressed();
    }

    private boolean isSearchResultsVisible() {
        // True whenever any fragment occupies the content container, which only showSearchResults
        // fills in this class.
        return getSupportFragmentManager().findFragmentById(R.id.activity_client_search_content) != null;
    }

    /**
     * Only changes the list when the state actually changes. For example, with [A], selecting A
     * again or deselecting B leaves [A], while deselecting A gives [].
     */
    public void updateClientSelection(String clientID, boolean isSelected) {
        boolean wasSelected = clientIDs.contains(clientID);
        if (isSelected && !wasSelected) {
            clientIDs.add(clientID);
        } else if (!isSelected && wasSelected) {
            clientIDs.remove(clientID);
        }
    }

    @Override
    protected boolean dimBackground() {
        return false;
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    protected boolean showAnimation() {
        return true;
    }

    public void returnData() {
        Intent result = new Intent();
        // Copies the list into an array in selection order, for example [A, B] gives {"A", "B"};
        // with no selection the caller receives an empty array.
        int idCount = clientIDs.size();
        String[] ids = new String[idCount];
        for (int i = 0; i < idCount; i++) {
            ids[i] = clientIDs.get(i);
        }
        result.putExtra("ids", ids); //NON-NLS
        setResult(RESULT_OK, result);
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when the view pager has not been set up yet by onCreate.
        if (viewPager == null) {
            return;
        }
        FormClientSearchTabAdapter tabAdapter = (FormClientSearchTabAdapter) viewPager.getAdapter();
        if (tabAdapter != null) {
            // Only the fragment on the currently shown page receives the result; other pages and a
            // pushed search result fragment do not.
            Fragment fragment = tabAdapter.getRegisteredFragment(viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
