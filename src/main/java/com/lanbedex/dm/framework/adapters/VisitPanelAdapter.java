/*
 * Builds its page list once at construction: the list page always comes first, and the map page is
 * added second only when isMultiPane is false. getItem maps a page's ID to a fragment and creates
 * a new one on each call, and getCount is the number of pages built, so one or two.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.MapFragment;
import com.lanbedex.dm.framework.ui.fragments.VisitListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles tabbing between the visit list and, on single-pane layouts, the visit map.
 */
public class VisitPanelAdapter extends BaseStatePagerAdapter {

    /**
     * Internal IDs matched in getItem's switch. They are never displayed.
     */
    private static final String VISIT_LIST = "visitList";
    private static final String VISIT_MAP = "visitMap";

    private final List<JSONMenu> menus = new ArrayList<>();
    private final Bundle arguments;

    public VisitPanelAdapter(final Context context, final FragmentManager fm, final Bundle arguments) {
        super(fm);
        this.arguments = arguments;
        {
            JSONMenu menu = new JSONMenu();
            menu.setMenuItemID(VISIT_LIST);
            menu.setTitle(context.getString(R.string.visit_panel_list_tab));
            menus.add(menu);
        }
        // Multi-pane layouts have no map page, so getCount is 1 there and 2 otherwise.
        if (!context.getResources().getBoolean(R.bool.isMultiPane)) {
            JSONMenu menu = new JSONMenu();
            menu.setMenuItemID(VISIT_MAP);
            menu.setTitle(context.getString(R.string.visit_panel_map_tab));
            menus.add(menu);
        }
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return menus.get(position).getTitle();
    }

    @Override
    public Fragment getItem(final int position) {
        String myParent = menus.get(position).getMenuItemID();
        // Only the two IDs above are ever added, so the default branch is not reached with pages
        // built by the constructor.
        switch (myParent) {
            case VISIT_LIST:
                // Every list page receives the same arguments bundle passed to the constructor.
                return VisitListFragment.newInstance(arguments);
            case VISIT_MAP:
                return MapFragment.newInstance(true);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return menus.size();
    }
}
