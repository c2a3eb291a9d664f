package com.lanbedex.dm.framework.adapters;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.json.JSONMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The client pager for relatables that show limited details: of the configured client tabs only
 * the standard details tab is kept.
 */
public class LimitedClientPagerAdapter extends ClientPagerAdapter {

    public LimitedClientPagerAdapter(final ClientLink clientLink, final FragmentManager fm) {
        super(clientLink, fm);
    }

    @Override
    public List<JSONMenu> getTabItems() {
        final List<JSONMenu> limitedTabs = new ArrayList<>();
        for (JSONMenu menu : super.getTabItems()) {
            if (JSONMenu.TYPE_STANDARD.equals(menu.getMenuItemType())
                    && SCREEN_DETAILS.equals(menu.getMenuItemID())) {
                limitedTabs.add(menu);
            }
        }
        return limitedTabs;
    }
}
