/*
 * Reads a VisitRelatable by internal ID through the DAO registered for its RELATABLE_TYPE,
 * covering CASE with CaseDao and INVESTIGATION with InvestigationDao. One lazily created instance
 * holds these registrations until reset clears and drops it.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;

/**
 * This class is a singleton that provides access to the methods required to fetch the entities from the database
 */
public final class VisitRelatableDao extends BaseRelatableDao{
    private static VisitRelatableDao instance;

    public static VisitRelatableDao getInstance() {
        if (instance == null) {
            instance = new VisitRelatableDao();
        }
        return instance;
    }

    private VisitRelatableDao() {
        addToMap(VisitRelatable.RELATABLE_TYPE.CASE, CaseDao.getInstance());
        addToMap(VisitRelatable.RELATABLE_TYPE.INVESTIGATION, InvestigationDao.getInstance());
    }

    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    public VisitRelatable getVisitRelatable(final long visitRelatableInternalID,
                                                final VisitRelatable.RELATABLE_TYPE visitRelatableType) throws SQLException {
        // The read result is cast to VisitRelatable, so the registered DAO's entity must implement
        // it, or a ClassCastException is thrown.
        return (VisitRelatable) getDaoForType(visitRelatableType).read(visitRelatableInternalID);
    }
}
