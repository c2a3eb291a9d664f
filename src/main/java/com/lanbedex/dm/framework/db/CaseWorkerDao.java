/*
 * Singleton ORMLite wrapper for CaseWorker rows, set up through init; it adds a per-case query and
 * a lookup by user name.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class CaseWorkerDao extends BaseDMDao<CaseWorker> {

    private static CaseWorkerDao instance;

    public static CaseWorkerDao getInstance() {
        return instance;
    }

    static void init(Dao<CaseWorker, Long> ormLiteDao) throws SQLException {
        instance = new CaseWorkerDao(ormLiteDao);
    }

    private CaseWorkerDao(Dao<CaseWorker, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    /**
     * Filters on the caseSummary_id column with the summary's generated id, so an unsaved summary
     * queries with id 0.
     */
    List<CaseWorker> listForCase(CaseSummary caseObj) throws SQLException {
        QueryBuilder<CaseWorker, Long> queryBuilder = getORMLiteDao().queryBuilder();
        Where<CaseWorker, Long> where = queryBuilder.where();
        where = where.eq("caseSummary_id", caseObj.getInternalID());
        return queryBuilder.query();
    }

    /**
     * Matches userName exactly; the message handed to readAtMostOneCheck states the rule that one
     * user name belongs to at most one caseworker.
     */
    public CaseWorker readAtMostOneByUserID(String userID) throws SQLException {
        QueryBuilder<CaseWorker, Long> queryBuilder = getORMLiteDao().queryBuilder();
        queryBuilder.where().eq("userName", userID);
        List<CaseWorker> workers = queryBuilder.query();
        return this.readAtMostOneCheck(workers, "There should only be one caseworker associated with a username");
    }
}
