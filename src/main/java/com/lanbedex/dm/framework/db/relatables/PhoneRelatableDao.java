/*
 * Reads a PhoneRelatable by internal ID through the DAO registered for its RelatableType, either
 * CLIENT via ClientDao or PROVIDER via ProviderDao. The instance is created on the first
 * getInstance call, and reset clears its registrations and drops it.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ProviderDao;

import java.sql.SQLException;

/**
 * This class is a singleton that provides access to the methods required to fetch the entities from the database
 */
public final class PhoneRelatableDao extends BaseRelatableDao{
    private static PhoneRelatableDao instance;

    public static PhoneRelatableDao getInstance() {
        if (instance == null) {
            instance = new PhoneRelatableDao();
        }
        return instance;
    }

    private PhoneRelatableDao() {
        addToMap(PhoneRelatable.RelatableType.CLIENT, ClientDao.getInstance());
        addToMap(PhoneRelatable.RelatableType.PROVIDER, ProviderDao.getInstance());
    }

    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    public PhoneRelatable getRelatable(final long relatableInternalID,
                                         final PhoneRelatable.RelatableType relatableType) throws SQLException {
        // The read result is cast to PhoneRelatable, so the entity stored by the registered DAO
        // must implement it, or a ClassCastException is thrown.
        return (PhoneRelatable) getDaoForType(relatableType).read(relatableInternalID);
    }
}
