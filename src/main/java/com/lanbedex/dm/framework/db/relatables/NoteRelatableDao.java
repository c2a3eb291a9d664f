/*
 * Reads a NoteRelatable by internal ID through the DAO registered for its RELATABLE_TYPE, covering
 * all three types: CASE, INVESTIGATION and EMERGENCYCASE. The single instance is built on the
 * first getInstance call and discarded by reset, after which the next getInstance registers the
 * DAOs again.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;

/**
 * This class is a singleton that provides access to the methods required to fetch the entities from the database
 */
public final class NoteRelatableDao extends BaseRelatableDao{

    private static NoteRelatableDao instance;

    public static NoteRelatableDao getInstance() {
        if (instance == null) {
            instance = new NoteRelatableDao();
        }
        return instance;
    }

    private NoteRelatableDao() {
        addToMap(NoteRelatable.RELATABLE_TYPE.CASE, CaseDao.getInstance());
        addToMap(NoteRelatable.RELATABLE_TYPE.INVESTIGATION, InvestigationDao.getInstance());
        addToMap(NoteRelatable.RELATABLE_TYPE.EMERGENCYCASE, EmergencyCaseDao.getInstance());
    }

    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    /**
     * For example, getNoteRelatable(7, EMERGENCYCASE) reads internal ID 7 through EmergencyCaseDao
     * and casts the result to NoteRelatable.
     */
    public NoteRelatable getNoteRelatable(final long noteRelatableInternalID,
                                                final NoteRelatable.RELATABLE_TYPE noteRelatableType) throws SQLException {
        return (NoteRelatable) getDaoForType(noteRelatableType).read(noteRelatableInternalID);
    }
}
