/*
 * Holds the single DAO for emergency cases, created by init and returned by getInstance, which
 * gives null until init has run. On top of the base DAO it adds a read of cases not marked
 * deleted, a reference match and a lookup by SOR ID.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class EmergencyCaseDao extends BaseDMDao<EmergencyCase> {
    private static EmergencyCaseDao instance;

    public static EmergencyCaseDao getInstance() {
        return instance;
    }

    static void init(Dao<EmergencyCase, Long> dao) throws SQLException {
        instance = new EmergencyCaseDao(dao);
    }

    @Override
    public List<EmergencyCase> readAll() throws SQLException {
        // Rows whose recordStatus is NULL also drop out, since SQL's <> never matches NULL.
        return getORMLiteDao().queryBuilder().where().ne("recordStatus", "deleted").query();
    }

    private EmergencyCaseDao(Dao<EmergencyCase, Long> dao) throws SQLException {
        super(dao);
    }

    public boolean exists(String reference) throws SQLException {
        // The reference is used as a LIKE pattern, so % and _ in it act as wildcards. The result
        // is true when any row matches.
        return getORMLiteDao().queryBuilder().where().like("reference", reference).queryForFirst() != null;
    }

    public EmergencyCase readAtMostOneBySORID(String sorID) throws SQLException {
        return super.readAtMostOneCheck(getORMLiteDao().queryForEq("sorID", sorID),
                "sorCaseID = " + sorID);
    }
}
