/*
 * Reads a StoryboardRelatable by internal ID through the DAO registered for its RelatableType,
 * either CASE via CaseDao or INVESTIGATION via InvestigationDao. The single instance is built on
 * the first getInstance call, and reset clears its map and drops it so the next call rebuilds it.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;

/**
 * This class is a singleton that provides access to the methods required to fetch the entities from the database
 */
public final class StoryboardRelatableDao extends BaseRelatableDao{
    private static StoryboardRelatableDao instance;

    public static StoryboardRelatableDao getInstance() {
        if (instance == null) {
            instance = new StoryboardRelatableDao();
        }
        return instance;
    }

    private StoryboardRelatableDao() {
        addToMap(StoryboardRelatable.RelatableType.CASE, CaseDao.getInstance());
        addToMap(StoryboardRelatable.RelatableType.INVESTIGATION, InvestigationDao.getInstance());
    }

    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    public StoryboardRelatable getRelatable(final long relatableInternalID,
                                         final StoryboardRelatable.RelatableType relatableType) throws SQLException {
        // For example, getRelatable(3, INVESTIGATION) reads ID 3 with InvestigationDao and casts
        // the result to StoryboardRelatable.
        return (StoryboardRelatable) getDaoForType(relatableType).read(relatableInternalID);
    }
}
