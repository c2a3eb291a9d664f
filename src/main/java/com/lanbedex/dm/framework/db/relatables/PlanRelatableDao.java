/*
 * Resolves a PlanRelatable by internal ID and RELATABLE_TYPE, reading CASE through CaseDao and
 * INVESTIGATION through InvestigationDao. A lazily created instance holds these registrations
 * until reset clears and discards it.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;

/**
 * This class is a singleton that provides access to the methods required to fetch the entities from the database
 */
public final class PlanRelatableDao extends BaseRelatableDao {
    private static PlanRelatableDao instance;

    public static PlanRelatableDao getInstance() {
        if (instance == null) {
            instance = new PlanRelatableDao();
        }
        return instance;
    }

    private PlanRelatableDao() {
        addToMap(PlanRelatable.RELATABLE_TYPE.CASE, CaseDao.getInstance());
        addToMap(PlanRelatable.RELATABLE_TYPE.INVESTIGATION, InvestigationDao.getInstance());
    }

    /**
     * After reset, the next getInstance runs the constructor again, which re-registers the DAOs
     * from their own getInstance calls.
     */
    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    public PlanRelatable getPlanRelatable(final long planRelatableInternalID,
                                                final PlanRelatable.RELATABLE_TYPE planRelatableType) throws SQLException {
        return (PlanRelatable) getDaoForType(planRelatableType).read(planRelatableInternalID);
    }
}
