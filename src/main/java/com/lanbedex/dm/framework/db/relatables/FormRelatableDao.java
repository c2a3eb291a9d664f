/*
 * Resolves a FormRelatable from an internal ID and a RELATABLE_TYPE by looking up the DAO
 * registered for that type and reading the entity through it. One lazily created instance holds
 * the type-to-DAO registrations, and reset discards it so the next getInstance builds them again.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;

/**
 * This class is a singleton that provides access to the methods required to fetch the entities from the database
 */
public final class FormRelatableDao extends BaseRelatableDao {


    private static FormRelatableDao instance;

    public static FormRelatableDao getInstance() {
        if (instance == null) {
            instance = new FormRelatableDao();
        }
        return instance;
    }

    /**
     * Registers CASE, INVESTIGATION and EMERGENCYCASE, each with its entity DAO's own getInstance;
     * USER has no DAO registered here.
     */
    private FormRelatableDao() {
        addToMap(FormRelatable.RELATABLE_TYPE.CASE, CaseDao.getInstance());
        addToMap(FormRelatable.RELATABLE_TYPE.INVESTIGATION, InvestigationDao.getInstance());
        addToMap(FormRelatable.RELATABLE_TYPE.EMERGENCYCASE, EmergencyCaseDao.getInstance());
    }

    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    public FormRelatable getFormRelatable(final long formRelatableInternalID,
                                                final FormRelatable.RELATABLE_TYPE formRelatableType) throws SQLException {
        // The read result is cast to FormRelatable, so the entity stored by the registered DAO
        // must implement it, or a ClassCastException is thrown.
        return (FormRelatable) getDaoForType(formRelatableType).read(formRelatableInternalID);
    }
}
