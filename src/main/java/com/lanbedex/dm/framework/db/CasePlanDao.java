/*
 * Provides queries for case plans over an ORMLite DAO, reached through a static instance that init
 * must set before getInstance returns anything other than null.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.PlanRelatable;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class CasePlanDao extends BaseDMDao<CasePlan> {
    private static CasePlanDao instance;

    public static CasePlanDao getInstance() {
        return instance;
    }

    static void init(final Dao<CasePlan, Long> ormLiteDao) throws SQLException {
        instance = new CasePlanDao(ormLiteDao);
    }

    CasePlanDao(final Dao<CasePlan, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<CasePlan> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

    /**
     * Passes the matching rows and a text description of the filter to the base class check.
     */
    public CasePlan readAtMostOneBySORCasePlanID(final String value) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq(CasePlan.COLUMN_NAME_SOR_CASEPLAN_ID, value),
                CasePlan.COLUMN_NAME_SOR_CASEPLAN_ID + " = " + value);
    }

    /**
     * Returns the parent's plans newest first (descending creation time), matching both parent ID
     * and type because the parent is identified by the pair.
     */
    public List<CasePlan> listAllByPlanRelatable(final PlanRelatable value) throws SQLException {
        return getORMLiteDao().queryBuilder().orderBy(CasePlan.COLUMN_NAME_CREATED_DATE_TIME, false)
                .where()
                .eq(CasePlan.COLUMN_NAME_PARENT_INTERNAL_ID, value.getInternalID())
                .and()
                .eq(CasePlan.COLUMN_NAME_PARENT_TYPE, value.getPlanRelatableType())
                .query();
    }
}
