/*
 * Shared ORMLite queries for a concrete ProviderClient subtype chosen by the subclass. list
 * returns one provider's clients without the deleted ones, and readAtMostOneBySORID fetches one
 * client by SOR identifier.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public abstract class ProviderClientDao<CLIENT extends ProviderClient> extends BaseDMDao<CLIENT> {

    ProviderClientDao(Dao<CLIENT, Long> clientDao)
            throws SQLException {
        super(clientDao);
    }

    public List<CLIENT> list(Long providerID) throws SQLException {
        QueryBuilder<CLIENT, Long> qb = getORMLiteDao().queryBuilder();
        // Rows whose recordStatus equals deleted are left out.
        qb.where().eq("providerID", providerID).and().ne("recordStatus", "deleted");
        return qb.query();
    }

    public CLIENT readAtMostOneBySORID(String sorID) throws SQLException {
        List<CLIENT> clientList = getORMLiteDao().queryForEq("sorID", sorID);
        return readAtMostOneCheck(clientList, "sorID = " + sorID);
    }

}
