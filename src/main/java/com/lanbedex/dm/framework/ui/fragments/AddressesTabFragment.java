/*
 * Lists the addresses of one address relatable in a detail tab. newInstance stores the relatable's
 * internal id, its type name and the menu arguments in the fragment Bundle. getAdapter and
 * updateList both reload the addresses from the database through getAddresses: getAdapter builds
 * the adapter, and updateList later refills it.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.AddressTabAdapter;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.db.relatables.AddressRelatableDao;
import com.lanbedex.dm.framework.json.JSONMenu;

import java.util.List;

public class AddressesTabFragment extends BaseDetailTabListFragment {
  private static final String KEY_ID = "addressRelatableID";
  private static final String KEY_TYPE = "addressRelatableType";

  private AddressTabAdapter addressTabAdapter;

  public static AddressesTabFragment newInstance(
      AddressRelatable addressRelatable, JSONMenu parseObject) {
    final Bundle arguments = new Bundle();
    arguments.putString(KEY_TYPE, addressRelatable.getAddressRelatableType().toString());
    // Only the id and the enum text are stored, not the object, so getAddresses has to reload the
    // relatable from the database.
    arguments.putLong(KEY_ID, addressRelatable.getInternalID());

    addMenuArguments(parseObject, arguments);

    final AddressesTabFragment f = new AddressesTabFragment();
    f.setArguments(arguments);
    return f;
  }

  @Override
  protected BaseDetailAdapter<Address> getAdapter() {
    final List<Address> addresses = getAddresses();
    addressTabAdapter = new AddressTabAdapter(addresses);
    return addressTabAdapter;
  }

  @Override
  protected boolean isDetailsLoaded() {
    // Returns true unconditionally; the addresses are read synchronously when the adapter is
    // built.
    return true;
  }

  @Override
  protected void updateList() {
    final List<Address> addresses = getAddresses();
    // Depends on getAdapter having run first, since addressTabAdapter is only assigned there.
    addressTabAdapter.addAllItems(addresses);
  }

  private List<Address> getAddresses() {
    final Bundle arguments = getArguments();
    final long addressRelatableID = arguments.getLong(KEY_ID);
    // valueOf throws IllegalArgumentException if the stored string matches no constant;
    // newInstance stores toString(), which equals the constant name unless the enum overrides it.
    final AddressRelatable.RELATABLE_TYPE addressRelatableType =
        AddressRelatable.RELATABLE_TYPE.valueOf(arguments.getString(KEY_TYPE));

    return Transaction.get(
        new Transaction.Getter<List<Address>>() {
          @Override
          public List<Address> get() throws Exception {
            return AddressRelatableDao.getInstance()
                .getRelatable(addressRelatableID, addressRelatableType)
                .getAddresses();
          }
        });
  }

  @Override
  protected String getEmptyText() {
    return getString(R.string.person_details_addresses_empty);
  }

  @Override
  protected int getEmptyImageResID() {
    return R.drawable.addresses_tab_empty;
  }
}
