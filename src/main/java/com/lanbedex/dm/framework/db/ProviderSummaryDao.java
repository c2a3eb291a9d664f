/*
 * Singleton ORMLite access to ProviderSummary rows, set by init and used by Provider to find a
 * summary by providerID.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ProviderSummaryDao extends BaseDMDao<ProviderSummary> {

    private static ProviderSummaryDao instance;

    public static ProviderSummaryDao getInstance() {
        return instance;
    }

    static void init(Dao<ProviderSummary, Long> providerSummaryDao)
            throws SQLException {
        instance = new ProviderSummaryDao(providerSummaryDao);
    }

    ProviderSummaryDao(Dao<ProviderSummary, Long> providerSummaryDao)
            throws SQLException {
        super(providerSummaryDao);
    }

    /**
     * Collects every row with the given providerID and hands them to readAtMostOneCheck with a
     * uniqueness message; Provider treats a null result as no summary.
     */
    public ProviderSummary readAtMostOneByProviderID(String providerID)
            throws SQLException {
        List<ProviderSummary> providerList = getORMLiteDao().queryForEq(
                "providerID", providerID);
        return readAtMostOneCheck(providerList, "ProviderID must be unique");
    }
}
