/*
 * Singleton ORMLite access to ProviderContact rows: init builds the instance, getInstance returns
 * it, and the queries list a provider's contacts or fetch one by SOR identifier.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ProviderContactDao extends BaseDMDao<ProviderContact> {

    private static ProviderContactDao instance;

    /**
     * Returns null until init has run; a later init replaces the instance.
     */
    public static ProviderContactDao getInstance() {
        return instance;
    }

    static void init(Dao<ProviderContact, Long> providerContactDao)
            throws SQLException {
        instance = new ProviderContactDao(providerContactDao);
    }

    ProviderContactDao(Dao<ProviderContact, Long> providerContactDao)
            throws SQLException {
        super(providerContactDao);
    }

    public List<ProviderContact> list(Long providerID) throws SQLException {
        QueryBuilder<ProviderContact, Long> qb = getORMLiteDao().queryBuilder();
        // No ordering is set, so row order is left to the database.
        qb.where().eq("providerID", providerID);
        return qb.query();
    }

    public ProviderContact readAtMostOneBySORID(String sorID)
            throws SQLException {
        List<ProviderContact> contactList = getORMLiteDao().queryForEq("sorID", sorID);
        return readAtMostOneCheck(contactList, "sorID = " + sorID);
    }

}
