/*
 * Looks up an address-relatable object by internal ID and relatable type through a lazily created
 * singleton. The constructor maps CLIENT to the client DAO and PERSON to the person DAO in the
 * shared base map, and getRelatable picks the DAO for the type, reads the record and casts the
 * result.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.PersonDao;

import java.sql.SQLException;

/**
 * AddressRelatableDao
 * Access point to retrieve objects which implement AddressRelatable
 */
public final class AddressRelatableDao extends BaseRelatableDao {

    private static AddressRelatableDao instance = null;

    private AddressRelatableDao() {
        addToMap(AddressRelatable.RELATABLE_TYPE.CLIENT, ClientDao.getInstance());
        addToMap(AddressRelatable.RELATABLE_TYPE.PERSON, PersonDao.getInstance());
    }

    public static AddressRelatableDao getInstance() {
        if (instance == null) {
            instance = new AddressRelatableDao();
        }
        return instance;
    }

    /**
     * Reset the singleton to null
     */
    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    /**
     * The type only selects the DAO and the ID goes straight to its read, so callers must pass a
     * type that has a map entry.
     */
    public AddressRelatable getRelatable(final long relatableInternalID, final AddressRelatable.RELATABLE_TYPE relatableType)
            throws SQLException {
        return (AddressRelatable) getDaoForType(relatableType).read(relatableInternalID);
    }
}
