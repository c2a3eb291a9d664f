/*
 * Lists a client's addresses in a detail tab. The client comes from the fragment arguments. Its
 * addresses are read inside a Transaction and each is given an order value from the client's
 * addressIds list before it reaches the adapter. The add button opens address creation when the
 * preferences allow it. The toolbar map action opens the map only when the device is online and at
 * least one address has a valid location. updateList reloads and reorders the addresses into the
 * existing adapter instead of building a new one.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.ClientAddressAdapter;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.activities.AddressDetailsActivity;
import com.lanbedex.dm.framework.ui.activities.AddressesMapActivity;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

public class ClientAddressesFragment extends BaseDetailTabListFragment {

    /**
     * Bundle key for the Parcelable client passed in newInstance.
     */
    private static final String CLIENT = "client";

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private Client client;
    private ClientAddressAdapter clientAddressAdapter;

    /**
     * @param client Client
     * @return ClientAddressesFragment
     */
    public static ClientAddressesFragment newInstance(Client client, JSONMenu menu) {
        // The menu arguments go into the same bundle as the client, so both are read back through
        // getArguments.
        ClientAddressesFragment fragment = new ClientAddressesFragment();
        Bundle args = new Bundle();
        args.putParcelable(CLIENT, client);
        addMenuArguments(menu, args);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Injection and reading the client both happen before super.onViewCreated, so
        // sharedPreferences and client are set before the base class's onViewCreated runs.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        client = getArguments().getParcelable(CLIENT);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseDetailAdapter<Address> getAdapter() {
        List<Address> addressesList = getAddresses();
        sortAddresses(addressesList);
        // Kept in a field so updateList can push new data into the same adapter; tapping an
        // address opens its detail view for this client.
        clientAddressAdapter = new ClientAddressAdapter(
                addressesList,
                address -> AddressDetailsActivity.launchViewActivity(getContext(), client, address)
        );
        return clientAddressAdapter;
    }

    /**
     * Sets each address's order to the index of its internal ID in the client's addressIds. For
     * example, addressIds ["7","3"] gives address 3 order 1 and address 7 order 0. With duplicate
     * IDs the last index wins, and addresses not listed keep their previous order. If the refresh
     * fails, the error is logged and the client's older addressIds are used.
     */
    private void sortAddresses (List<Address> addressesList) {
        // Refresh the client to get the latest version of the address ids
        try {
            ClientDao.getInstance().refresh(client);
        } catch (SQLException e) {
            LogUtil.error(getClass().getName(), e.getMessage());
        }
        if (client.getAddressIds() != null) {
            List<String> addressIds = client.getAddressIds();
            for (int i = 0; i < addressIds.size(); i ++) {
                for (int j = 0; j < addressesList.size(); j++) {
                    Address address = addressesList.get(j);
                    if (Long.toString(address.getInternalID()).equals(addressIds.get(i))) {
                        address.setOrder(i);
                    }
                }
            }
        }

    }

    @Override
    protected int getEmptyImageResID() {
        return R.drawable.addresses_tab_empty;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.client_details_addresses_empty);
    }

    @Override
    protected boolean isDetailsLoaded() {
        // Delegates to the client, so the base class can tell whether its addresses have been
        // loaded yet.
        return client.isDetailsLoaded();
    }

    @Override
    protected String getOfflineText() {
        return getString(R.string.client_details_addresses_empty_offline);
    }

    @Override
    protected int getFABIcon() {
        // A 0 icon is returned when adding addresses is disabled in the preferences.
        return sharedPreferences.isAddClientAddressEnabled() ? R.drawable.ic_add : 0;
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        return v -> AddressDetailsActivity.launchCreateActivity(getContext(), client);
    }

    @Override
    protected String getFABContentDescription() {
        return getString(R.string.client_new_address_title);
    }

    @Override
    protected void updateList() {
        // Depends on getAdapter having run first, because clientAddressAdapter is only set there.
        List<Address> addresses = getAddresses();
        sortAddresses(addresses);
        clientAddressAdapter.updateAll(addresses);
    }

    private List<Address> getAddresses() {
        // Reads client.getAddresses() through Transaction.get.
        return Transaction.get(new Transaction.Getter<List<Address>>() {
            @Override
            public List<Address> get() throws Exception {
                return client.getAddresses();
            }
        });
    }

    @Override
    protected int getFragmentMenu() {
        return R.menu.client_address;
    }

    @Override
    protected boolean onToolbarMenuClick(MenuItem item) {
        // The map action always reports itself handled, whether it opened the map or showed the
        // offline or no-location message; other items return false.
        if (item.getItemId() == R.id.actions_address_map) {
            if (ConnectionUtil.getInstance().isOnline()) {
                if (hasValidAddressLocations()) {
                    AddressesMapActivity.launchIntent(getContext(), client);
                } else {
                    Toast.makeText(getContext(), R.string.addresses_empty_map, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getContext(), R.string.addresses_offline, Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return false;
    }

    private boolean hasValidAddressLocations() {
        boolean hasValidLocation = false;

        // Reads the addresses afresh and reports true if any one of them has a valid location,
        // checking every address.
        for (Address address : getAddresses()) {
            if (address.hasValidLocation()) {
                hasValidLocation = true;
            }
        }

        return hasValidLocation;
    }

    @Override
    protected boolean clearAdapterOnUpdate() {
        // Returns false for the base class's clear-on-update option; updateList refreshes the
        // items through updateAll.
        return false;
    }
}
