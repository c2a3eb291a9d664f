/*
 * Describes an owner of addresses that can be read from the database and passed between screens.
 * Its type value tells AddressRelatableDao which DAO reads the owner back.
 */
package com.lanbedex.dm.framework.db.relatables;

import android.os.Parcelable;

import com.lanbedex.dm.framework.db.Address;

import java.sql.SQLException;
import java.util.List;

/**
 * An object that addresses can belong to. It is Parcelable so that it can travel in an Intent.
 */
public interface AddressRelatable extends DatabaseItem, Parcelable {

    /**
     * Each value is registered in AddressRelatableDao with the DAO that reads objects of that type.
     */
    enum RELATABLE_TYPE { CLIENT, PERSON }

    RELATABLE_TYPE getAddressRelatableType();

    /**
     * Declared to throw SQLException, so callers must handle database failures.
     */
    List<Address> getAddresses() throws SQLException;

    /**
     * The address shown first for this object, or null when it has none.
     */
    Address getPrimaryAddress();

    /**
     * The name shown for the owner of the addresses.
     */
    String getName();
}
