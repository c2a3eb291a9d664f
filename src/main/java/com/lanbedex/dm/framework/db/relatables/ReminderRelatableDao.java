/*
 * Reads a ReminderRelatable by internal ID through the DAO registered for its type, CaseDao for
 * CASE and InvestigationDao for INVESTIGATION. Unlike the other relatable DAOs, the lookup accepts
 * a null type. Reset discards the lazily created instance.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;

/**
 * This class is a singleton that provides access to the methods required to fetch the entities from the database
 */
public final class ReminderRelatableDao extends BaseRelatableDao{
    private static ReminderRelatableDao instance;

    public static ReminderRelatableDao getInstance() {
        if (instance == null) {
            instance = new ReminderRelatableDao();
        }
        return instance;
    }

    private ReminderRelatableDao() {
        addToMap(ReminderRelatable.RELATABLE_TYPE.CASE, CaseDao.getInstance());
        addToMap(ReminderRelatable.RELATABLE_TYPE.INVESTIGATION, InvestigationDao.getInstance());
    }

    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    public ReminderRelatable getReminderRelatable(final long reminderRelatableInternalID,
                                                final ReminderRelatable.RELATABLE_TYPE reminderRelatableType) throws SQLException {
        // A null type returns null before any DAO lookup, and the ID is ignored, so callers must
        // handle a null result.
        if (reminderRelatableType == null) {
            return null;
        } else {
            return (ReminderRelatable) getDaoForType(reminderRelatableType).read(reminderRelatableInternalID);
        }
    }
}
