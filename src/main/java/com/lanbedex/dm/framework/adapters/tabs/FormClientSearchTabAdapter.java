/*
 * Builds the client search pager's tabs. There are up to two tabs, a local list tab and a remote
 * search tab, chosen by the constructor flags. Each tab is a JSONMenu holding an ID and a
 * localized title. The list is built once in the constructor and supplies the page count and
 * titles. getItem maps the menu ID at a position to a new fragment that receives the multi-select
 * flag.
 */
package com.lanbedex.dm.framework.adapters.tabs;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseStatePagerAdapter;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchLocalFragment;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchRemoteFragment;

import java.util.ArrayList;
import java.util.List;

public class FormClientSearchTabAdapter extends BaseStatePagerAdapter {

    /**
     * These IDs link a tab entry to the fragment it creates, and getFragment switches on these
     * exact strings.
     */
    private static final String MENU_LOCAL = "local";
    private static final String MENU_REMOTE = "remote";

    private final Context context;

    private final boolean mutliSelect;
    private final boolean listEnabled;
    private final boolean searchEnabled;

    /**
     * Positions index into this list. With both enabled flags false it is empty and getCount
     * returns 0.
     */
    private final List<JSONMenu> tabItems;

    public FormClientSearchTabAdapter(final Context context, final FragmentManager fm,
                                      final boolean multiSelect, final boolean listEnabled,
                                      final boolean searchEnabled) {
        super(fm);
        this.context = context;
        mutliSelect = multiSelect;
        this.listEnabled = listEnabled;
        this.searchEnabled = searchEnabled;
        // Must come after the field assignments, because getTabItems reads context, listEnabled
        // and searchEnabled.
        this.tabItems = getTabItems();
    }

    @Override
    public Fragment getItem(int position) {
        // Rebuilds the list from the same final flags, so positions line up with tabItems. For
        // example, with only searchEnabled set, position 0 is the remote tab.
        JSONMenu tabItem = getTabItems().get(position);
        return getFragment(tabItem);
    }

    private Fragment getFragment(final JSONMenu tabItem) {
        switch (tabItem.getMenuItemID()) {
            case MENU_LOCAL:
                return FormClientSearchLocalFragment.newInstance(mutliSelect);
            case MENU_REMOTE:
                return FormClientSearchRemoteFragment.newInstance(mutliSelect);
        }
        return null;
    }

    /**
     * The order of the checks fixes tab positions. With both flags on, local is position 0 and
     * remote is position 1.
     */
    private List<JSONMenu> getTabItems() {
        List<JSONMenu> list = new ArrayList<>();
        if (listEnabled) {
            JSONMenu listItem = new JSONMenu();
            listItem.setMenuItemID(MENU_LOCAL);
            listItem.setTitle(context.getString(R.string.form_client_search_list));
            list.add(listItem);
        }
        if (searchEnabled) {
            JSONMenu searchItem = new JSONMenu();
            searchItem.setMenuItemID(MENU_REMOTE);
            searchItem.setTitle(context.getString(R.string.form_client_search_remote));
            list.add(searchItem);
        }
        return list;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return tabItems.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    /**
     * Only delegates, so lookup of registered fragments stays in BaseStatePagerAdapter.
     */
    @Override
    public Fragment getRegisteredFragment(int position) {
        return super.getRegisteredFragment(position);
    }
}
