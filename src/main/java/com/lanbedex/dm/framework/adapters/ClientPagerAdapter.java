/*
 * Supplies the tab fragments for one client's detail screen. The constructor loads the client and
 * its relatable from the ClientLink inside a Transaction, then calls initTabItems. getTabItems
 * returns the client menus held in preferences for the link's tags. getFragment turns each menu
 * entry into a fragment, choosing by menu item type and, for standard entries, by menu item ID. An
 * unknown type or standard ID throws a RuntimeException.
 */
package com.lanbedex.dm.framework.adapters;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientAddressesFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientPhoneNumbersFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientRelationshipTabFragment;
import com.lanbedex.dm.framework.ui.fragments.DynamicDetailsTabFragment;
import com.lanbedex.dm.framework.ui.fragments.DynamicTableTabFragment;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.List;

import javax.inject.Inject;

/**
 * A pager adapter that provides the tab fragments relevant to a client.
 *
 */
public class ClientPagerAdapter extends BaseDetailsPagerAdapter {

    /**
     * These values are matched against a standard menu's item ID in getFragment.
     */
    public static final String SCREEN_DETAILS = "DETAILS";
    private static final String SCREEN_RELATIONSHIPS = "RELATIONSHIPS";
    private static final String SCREEN_ADDRESSES = "ADDRESSES";
    private static final String SCREEN_PHONE_NUMBERS = "PHONE_NUMBERS";

    @Inject LanbedexSharedPreferences sharedPreferences;

    private final ClientLink clientLink;
    /**
     * Set only in the constructor, and handed to the fragments that getFragment builds.
     */
    private Client client;
    private ClientRelatable clientRelatable;

    /**
     *
     * @param clientLink case member we're displaying details for
     * @param fm {@link FragmentManager} for interacting with fragments associated with this adapter.
     */
    public ClientPagerAdapter(ClientLink clientLink, FragmentManager fm) {
        super(fm, false);
        this.clientLink = clientLink;

        // Both values are read before initTabItems, so they are set before tab setup begins.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                client = clientLink.getClient();
                clientRelatable = clientLink.getClientRelatable();
            }
        });

        initTabItems();
    }

    @Override
    public List<JSONMenu> getTabItems() {
        // Injection happens here rather than in the constructor, so sharedPreferences is set
        // whenever this method runs, including a call made during construction.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // The link's tags select which client menus come back.
        return sharedPreferences.getClientMenus(clientLink.getTags());
    }

    @Override
    public BaseDetailTabFragment getFragment(JSONMenu menu) {
        switch (menu.getMenuItemType()) {
            case "Standard":
                switch (menu.getMenuItemID()) {
                    case SCREEN_DETAILS:
                        // The photo is shown when there is no relatable or when the relatable
                        // allows it.
                        boolean showFarmerPhoto =
                                clientRelatable == null || clientRelatable.showClientDetailsPhoto();
                        return ClientDetailsFragment.newInstance(client, showFarmerPhoto);
                    case SCREEN_RELATIONSHIPS:
                        return ClientRelationshipTabFragment.newInstance(clientLink, menu);
                    case SCREEN_ADDRESSES:
                        return ClientAddressesFragment.newInstance(client, menu);
                    case SCREEN_PHONE_NUMBERS:
                        return ClientPhoneNumbersFragment.newInstance(client, menu);
                    default:
                        throw new RuntimeException("Invalid Menu ID: " + menu.getMenuItemID());
                }
            // The inner switch always returns or throws, so a Standard menu never falls through
            // into this case.
            case "Dynamic":
                // Dynamic tabs take the screen ID plus both the client and the relatable;
                // DynamicTable tabs need only the screen ID and the client.
                return DynamicDetailsTabFragment.newInstance(menu.getScreenID(), client, clientRelatable, true, menu);
            case "DynamicTable":
                return DynamicTableTabFragment.Companion.newInstance(menu.getScreenID(), client);
            default:
                throw new RuntimeException("Invalid Menu Item Type: " + menu.getMenuItemType());
        }
    }
}
