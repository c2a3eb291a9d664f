/*
 * Supplies the tabs of a person's details pager. The tab list is read from shared preferences, and
 * each menu entry becomes a fragment according to its item type. "DynamicTable" and "Dynamic"
 * menus are built here, editable when the person is not read-only; every other type goes to
 * BaseMenuUtil.getPersonSearchTab. A menu that yields no fragment throws a RuntimeException.
 */
package com.lanbedex.dm.framework.adapters;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;
import com.lanbedex.dm.framework.ui.fragments.DynamicDetailsTabFragment;
import com.lanbedex.dm.framework.ui.fragments.DynamicTableTabFragment;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.List;

import javax.inject.Inject;

public class PersonDetailsPagerAdapter extends BaseDetailsPagerAdapter {
    private final Person person;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private final BaseMenuUtil menuUtil;

    public PersonDetailsPagerAdapter(final FragmentManager fm, final Person person, final BaseMenuUtil menuUtil) {
        super(fm, true);

        this.person = person;
        this.menuUtil = menuUtil;
    }

    @Override
    public List<JSONMenu> getTabItems() {
        // Injection runs on every call and must precede the preferences read below; getFragment
        // does not use this field.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        return sharedPreferences.getPersonSearchResultsMenus();
    }

    @Override
    public BaseDetailTabFragment getFragment(JSONMenu menu) {
        final String id = menu.getScreenID();
        final String menuItemType = menu.getMenuItemType();
        final BaseDetailTabFragment frag;

        // A switch on a String throws NullPointerException if the menu item type is null.
        switch (menuItemType) {

            case "DynamicTable":
                frag = DynamicTableTabFragment.Companion.newInstance(id, person, !person.isReadOnly());
                break;

            case "Dynamic":
                // The client relatable is loaded through Transaction.get before the fragment is
                // built.
                ClientRelatable clientRelatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
                    @Override
                    public ClientRelatable get() throws Exception {
                        return person.getClientRelatable();
                    }
                });
                frag = DynamicDetailsTabFragment.newInstance(id, person, clientRelatable,!person.isReadOnly(), menu);
                break;

            default:
                frag = menuUtil.getPersonSearchTab(menu, person);
        }

        // Only the delegated branch can yield null here; the exception message carries the menu
        // item ID.
        if(frag == null)
            throw new RuntimeException("Invalid Menu ID: " + menu.getMenuItemID()); // no view for that menu

        return frag;
    }
}
