/*
 * Builds a tabbed pager whose tabs are JSONMenu entries returned by the subclass's getTabItems,
 * with each page made by getFragment for its entry. tabItems is null until initTabItems runs,
 * either from the constructor or later from the subclass. getCount, getItem and getPageTitle all
 * read that list. filterTabItems narrows the current list by matching menu tags against an
 * entity's tags.
 */
package com.lanbedex.dm.framework.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailsPagerAdapter extends BaseStatePagerAdapter {

    public static final String SCREEN_TYPE_DYNAMIC = "Dynamic";

    /**
     * Null until initTabItems runs; any count or page lookup before then throws
     * NullPointerException.
     */
    private List<JSONMenu> tabItems;

    /**
     * When the flag is true, getTabItems runs inside this constructor, before the subclass's own
     * fields are initialised. Passing false leaves the call of initTabItems to the subclass.
     */
    public BaseDetailsPagerAdapter(FragmentManager fragmentManager, boolean initTabItems) {
        super(fragmentManager);

        if (initTabItems) {
            initTabItems();
        }
    }

    protected void initTabItems() {
        tabItems = getTabItems();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(tabItems.get(position));
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return tabItems.get(position).getTitle();
    }

    @Override
    public BaseDetailTabFragment getRegisteredFragment(final int position) {
        // The cast holds because every page comes from getFragment, which returns
        // BaseDetailTabFragment.
        return (BaseDetailTabFragment) super.getRegisteredFragment(position);
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    public abstract BaseDetailTabFragment getFragment(final JSONMenu config);

    /**
     * Filters the current tabItems, so repeated calls can only narrow the list. Untagged menu
     * items are always kept. A tagged item is kept only if some tag matches an entity tag,
     * ignoring case. For example, menu tags ["Pump"] against entity tags ["pump", "valve"] are
     * kept, and any tagged item is dropped when the entity has no tags.
     */
    protected void filterTabItems(final List<String> relatedEntityTags) {
        final List<JSONMenu> filteredTabItems = new ArrayList<>();
        for (final JSONMenu menuItem : tabItems) {

            final String[] menuItemTags = menuItem.getTags();
            if (menuItemTags == null || menuItemTags.length == 0) {
                // Just show it if it has no tags because its not restricted
                filteredTabItems.add(menuItem);
                continue;
            }

            if (relatedEntityTags == null || relatedEntityTags.isEmpty()) {
                // Not going to be able to match tabs if relatable is not tagged
                continue;
            }

            boolean menuItemDisplayable = false;
            tabTagsLoop:
            for (final String menuItemTag : menuItemTags) {
                for (final String relatableTag : relatedEntityTags) {
                    if (relatableTag.equalsIgnoreCase(menuItemTag)) {
                        // One of the tags on the menu item matches one of the relatable tags
                        menuItemDisplayable = true;
                        // The labelled break leaves both loops at the first match, since one match
                        // is enough.
                        break tabTagsLoop;
                    }
                }
            }

            if (menuItemDisplayable) {
                filteredTabItems.add(menuItem);
            }

        }

        // The list is replaced without notifying, so callers refresh the pager themselves.
        this.tabItems = filteredTabItems;

    }

    public abstract List<JSONMenu> getTabItems();
}
