/*
 * Singleton ORMLite access to Provider rows, created by init and read through getInstance. readAll
 * is narrowed to rows whose hideInList is not true, and readAtMostOneByProviderID fetches one
 * provider by its string providerID.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class ProviderDao extends BaseDMDao<Provider> {

    private static ProviderDao instance;

    public static ProviderDao getInstance(){return instance;}

    static void init(Dao<Provider, Long> providerDao)throws SQLException{
        instance = new ProviderDao(providerDao);
    }

    ProviderDao(Dao<Provider, Long> providerDao)throws SQLException{
        super(providerDao);
    }

    @Override
    public List<Provider> readAll() throws SQLException {
        QueryBuilder<Provider, Long> qb = getORMLiteDao().queryBuilder();
        // Replaces the inherited readAll, so providers flagged hideInList are left out wherever
        // this DAO's readAll is used.
        Where<Provider, Long> where = qb.where();
        where.ne("hideInList", true);
        return qb.query();
    }

    public Provider readAtMostOneByProviderID(String providerID)
            throws SQLException {
        List<Provider> providerList = getORMLiteDao().queryForEq(
                "providerID", providerID);
        return readAtMostOneCheck(providerList, "ProviderID must be unique");
    }
}
