/*
 * Resolves allegation-relatable objects from an internal ID and a type through one lazily built
 * singleton. Its constructor registers four type-to-DAO pairs (investigation, client, intake,
 * person) in the base map. getAllegationRelatable fetches the DAO for the given type, reads by ID
 * and casts the result to AllegationRelatable. reset empties that map and drops the singleton, so
 * the next getInstance builds it again.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.IntakeDao;
import com.lanbedex.dm.framework.db.InvestigationDao;
import com.lanbedex.dm.framework.db.PersonDao;

import java.sql.SQLException;

/**
 * AllegationRelatableDao
 * Access point to retieve objects which implement AllegationRelatable
 */

public final class AllegationRelatableDao extends BaseRelatableDao {

    private static AllegationRelatableDao instance = null;

    private AllegationRelatableDao() {
        addToMap(AllegationRelatable.RELATABLE_TYPE.INVESTIGATION, InvestigationDao.getInstance());
        addToMap(AllegationRelatable.RELATABLE_TYPE.CLIENT, ClientDao.getInstance());
        addToMap(AllegationRelatable.RELATABLE_TYPE.INTAKE, IntakeDao.getInstance());
        addToMap(AllegationRelatable.RELATABLE_TYPE.PERSON, PersonDao.getInstance());
    }

    public static AllegationRelatableDao getInstance() {
        if (instance == null) {
            instance = new AllegationRelatableDao();
        }
        return instance;
    }

    /**
     * Reset the singleton to null
     */
    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    /**
     * If the DAO returns an object of another class, the failure is a ClassCastException at this
     * cast, not inside the DAO.
     */
    public AllegationRelatable getAllegationRelatable(final long allegationRelatableInternalID,
            final AllegationRelatable.RELATABLE_TYPE allegationRelatableType) throws SQLException {
        return (AllegationRelatable) getDaoForType(allegationRelatableType).read(allegationRelatableInternalID);
    }
}
