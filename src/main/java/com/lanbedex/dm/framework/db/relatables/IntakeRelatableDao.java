/*
 * Reads an IntakeRelatable by internal ID through the DAO registered for its type, where only
 * INVESTIGATION is registered, backed by InvestigationDao. The instance is created on the first
 * getInstance call, and reset clears and drops it so the next call rebuilds the registration.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;

/**
 * This class is a singleton that provides access to the methods required to fetch the entities from the database
 */
public final class IntakeRelatableDao extends BaseRelatableDao {
    private static IntakeRelatableDao instance;

    public static IntakeRelatableDao getInstance() {
        if (instance == null) {
            instance = new IntakeRelatableDao();
        }
        return instance;
    }

    private IntakeRelatableDao() {
        addToMap(IntakeRelatable.RELATABLE_TYPE.INVESTIGATION, InvestigationDao.getInstance());
    }

    /**
     * Calls clearMap on an existing instance before nulling it; when no instance exists yet, only
     * the null assignment runs.
     */
    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    public IntakeRelatable getIntakeRelatable(final long intakeRelatableInternalID,
                                                final IntakeRelatable.RELATABLE_TYPE intakeRelatableType) throws SQLException {
        return (IntakeRelatable) getDaoForType(intakeRelatableType).read(intakeRelatableInternalID);
    }
}
