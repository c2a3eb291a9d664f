/*
 * Queries stored case search results through a static instance; the constructor is private, so
 * init is the only way to create it, and getInstance returns null before init runs.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class CaseSearchResultDao extends BaseDMDao<CaseSearchResult> {

    private static CaseSearchResultDao instance;

    public static CaseSearchResultDao getInstance() {
        return instance;
    }

    static void init(Dao<CaseSearchResult, Long> theDao) throws SQLException {
        instance = new CaseSearchResultDao(theDao);
    }

    private CaseSearchResultDao(Dao<CaseSearchResult, Long> theDao) throws SQLException {
        super(theDao);
    }

    /**
     * The literal column name must match the sorCaseID field name in CaseSearchResult.
     */
    public CaseSearchResult readAtMostOneBySORCaseID(String value) throws SQLException {
        return readAtMostOneCheck(
                getORMLiteDao().queryForEq("sorCaseID", value),
                "sorCaseID = " + value);
    }

    @Override
    public List<CaseSearchResult> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }
}
