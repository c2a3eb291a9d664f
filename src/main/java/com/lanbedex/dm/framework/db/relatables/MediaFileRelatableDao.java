/*
 * Looks up a MediaFileRelatable by internal ID and type by dispatching to the DAO registered for
 * that type. Its state is one lazily built instance, whose constructor registers the DAOs and
 * which reset discards.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;
import com.lanbedex.dm.framework.db.NoteDao;

import java.sql.SQLException;

/**
 * Final with a private constructor, so getInstance is the only way to obtain an instance.
 */
public final class MediaFileRelatableDao extends BaseRelatableDao {
    private static MediaFileRelatableDao instance;

    public static MediaFileRelatableDao getInstance() {
        if (instance == null) {
            instance = new MediaFileRelatableDao();
        }
        return instance;
    }

    /**
     * NOTE, CASE, INVESTIGATION and EMERGENCYCASE each map to their entity DAO, fetched through
     * that DAO's getInstance once per construction.
     */
    private MediaFileRelatableDao() {
        addToMap(MediaFileRelatable.RELATABLE_TYPE.NOTE, NoteDao.getInstance());
        addToMap(MediaFileRelatable.RELATABLE_TYPE.CASE, CaseDao.getInstance());
        addToMap(MediaFileRelatable.RELATABLE_TYPE.INVESTIGATION, InvestigationDao.getInstance());
        addToMap(MediaFileRelatable.RELATABLE_TYPE.EMERGENCYCASE, EmergencyCaseDao.getInstance());
    }

    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    public MediaFileRelatable getMediaFileRelatable(final long mediaFileRelatableInternalID,
                                                    final MediaFileRelatable.RELATABLE_TYPE mediaFileRelatableType) throws SQLException {
        return (MediaFileRelatable) getDaoForType(mediaFileRelatableType).read(mediaFileRelatableInternalID);
    }
}
