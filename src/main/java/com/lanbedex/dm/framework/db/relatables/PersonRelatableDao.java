/*
 * Finds PersonRelatable entities either by internal ID or by matching a string value against a
 * named column, dispatching on RelatableType to the registered DAO. The string lookups go through
 * the DAO's ORMLite Dao using queryForEq, and hasPersonRelatable tests for the match that the
 * string form of getPersonRelatable then returns. Reset drops the lazily built instance.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;

/**
 * This class is a singleton that provides access to the methods required to fetch the entities from the database
 */
public final class PersonRelatableDao extends BaseRelatableDao{
    private static PersonRelatableDao instance;

    public static PersonRelatableDao getInstance() {
        if (instance == null) {
            instance = new PersonRelatableDao();
        }
        return instance;
    }

    private PersonRelatableDao() {
        addToMap(PersonRelatable.RelatableType.INVESTIGATION, InvestigationDao.getInstance());
        addToMap(PersonRelatable.RelatableType.CASE, CaseDao.getInstance());
        addToMap(PersonRelatable.RelatableType.EMERGENCY_CASE, EmergencyCaseDao.getInstance());
    }

    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    public PersonRelatable getPersonRelatable(final long relatableID,
                                                         final PersonRelatable.RelatableType relatableType) throws SQLException {
        return (PersonRelatable) getDaoForType(relatableType).read(relatableID);
    }

    public PersonRelatable getPersonRelatable(final String relatableID,
                                                         final PersonRelatable.RelatableType relatableType,
                                                         final String idFieldName) throws SQLException {
        // If no row has idFieldName equal to relatableID, get(0) on the empty list throws
        // IndexOutOfBoundsException; if several rows match, the first in the returned list is
        // used.
        return (PersonRelatable) getDaoForType(relatableType).getORMLiteDao().queryForEq(idFieldName, relatableID).get(0);
    }

    public boolean hasPersonRelatable(final String relatableID,
                                                     final PersonRelatable.RelatableType relatableType,
                                                     final String idFieldName) throws SQLException {
        // Counts the matching rows: with one CASE row whose idFieldName column holds "A12",
        // hasPersonRelatable("A12", CASE, idFieldName) is true, while a value that no row holds
        // gives false.
        return getDaoForType(relatableType).getORMLiteDao().queryForEq(idFieldName, relatableID).size() > 0;
    }
}
