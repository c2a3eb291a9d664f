/*
 * Singleton ORMLite wrapper for CaseSummary rows; init must run before getInstance, which returns
 * null until then. It adds a lookup by SOR case id and a package-level query for the summaries of
 * one person.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class CaseSummaryDao extends BaseDMDao<CaseSummary> {

    private static CaseSummaryDao instance;

    public static CaseSummaryDao getInstance() {
        return instance;
    }

    static void init(Dao<CaseSummary, Long> ormLiteDao) throws SQLException {
        instance = new CaseSummaryDao(ormLiteDao);
    }

    private CaseSummaryDao(Dao<CaseSummary, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    public CaseSummary readAtMostOneBySORCaseID(String id) throws SQLException {
        // Filters on the sorCaseID column; readAtMostOneCheck from the base DAO receives the list
        // together with a "sorCaseID = id" description.
        List<CaseSummary> caseSummaryList = getORMLiteDao().queryForEq(CaseSummary.COLUMN_NAME_SOR_CASE_ID, id);
        return this.readAtMostOneCheck(caseSummaryList, CaseSummary.COLUMN_NAME_SOR_CASE_ID + " = " + id);
    }

    /**
     * Matches the person_id foreign column against the person's internal id; the condition is
     * built on the query builder's own where, so query() applies it.
     */
    List<CaseSummary> listForPerson(Person person) throws SQLException {
        QueryBuilder<CaseSummary, Long> queryBuilder = getORMLiteDao().queryBuilder();
        Where<CaseSummary, Long> where = queryBuilder.where();
        where = where.eq(CaseSummary.KEY_PERSON_ID, person.getInternalID());
        return queryBuilder.query();
    }
}
