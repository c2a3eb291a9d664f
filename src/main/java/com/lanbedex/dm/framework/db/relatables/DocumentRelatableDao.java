/*
 * Reads document-relatable objects by internal ID, using the relatable type to choose among three
 * DAOs registered when the singleton is first built: case, investigation and emergency case.
 * getDocumentRelatable resolves the DAO from the base map, reads the record and casts it. reset
 * clears the map and the static reference, so a later getInstance starts fresh.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;

/**
 * DocumentRelatableDao
 * Access point to retieve objects which implement DocumentRelatable
 */

public final class DocumentRelatableDao extends BaseRelatableDao {

    private static DocumentRelatableDao instance = null;

    private DocumentRelatableDao() {
        addToMap(DocumentRelatable.RELATABLE_TYPE.CASE, CaseDao.getInstance());
        addToMap(DocumentRelatable.RELATABLE_TYPE.INVESTIGATION, InvestigationDao.getInstance());
        addToMap(DocumentRelatable.RELATABLE_TYPE.EMERGENCYCASE, EmergencyCaseDao.getInstance());
    }

    public static DocumentRelatableDao getInstance() {
        if (instance == null) {
            instance = new DocumentRelatableDao();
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
     * Only the three registered types have a DAO to read from, so callers must pass one of them.
     */
    public DocumentRelatable getDocumentRelatable(final long documentRelatableInternalID, final DocumentRelatable.RELATABLE_TYPE documentRelatableType)
            throws SQLException {
        return (DocumentRelatable) getDaoForType(documentRelatableType).read(documentRelatableInternalID);
    }
}
