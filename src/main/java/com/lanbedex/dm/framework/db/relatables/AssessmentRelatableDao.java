/*
 * Maps every assessment relatable type to the DAO that stores it, then reads a record by internal
 * ID through that DAO. All four enum constants are registered once, when getInstance first builds
 * the singleton. PLACEMENT_FINDER_CHILD is served by the client DAO, so that lookup yields a
 * client record cast to AssessmentRelatable. reset clears the map before dropping the instance.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;

/**
 * AssessmentRelatableDao
 * Access point to retieve objects which implement AssessmentRelatable
 */

public final class AssessmentRelatableDao extends BaseRelatableDao {

    private static AssessmentRelatableDao instance = null;

    private AssessmentRelatableDao() {
        addToMap(AssessmentRelatable.RELATABLE_TYPE.CASE, CaseDao.getInstance());
        addToMap(AssessmentRelatable.RELATABLE_TYPE.INVESTIGATION, InvestigationDao.getInstance());
        addToMap(AssessmentRelatable.RELATABLE_TYPE.EMERGENCYCASE, EmergencyCaseDao.getInstance());
        addToMap(AssessmentRelatable.RELATABLE_TYPE.PLACEMENT_FINDER_CHILD, ClientDao.getInstance());
    }

    public static AssessmentRelatableDao getInstance() {
        if (instance == null) {
            instance = new AssessmentRelatableDao();
        }
        return instance;
    }

    /**
     * Reset the singleton to null
     */
    public static void reset() {

        // Because the map is cleared first, a caller still holding the old instance finds no DAO
        // for any type rather than stale ones.
        if (instance != null) {
            instance.clearMap();
        }

        instance = null;
    }

    public AssessmentRelatable getAssessmentRelatable(final long assessmentRelatableInternalID,
            final AssessmentRelatable.RELATABLE_TYPE assessmentRelatableType) throws SQLException {
        return (AssessmentRelatable) getDaoForType(assessmentRelatableType).read(assessmentRelatableInternalID);
    }
}
