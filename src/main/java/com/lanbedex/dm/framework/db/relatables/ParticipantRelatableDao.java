/*
 * Reads a ParticipantRelatable by ID through the DAO registered for its RelatedType, where CASE
 * maps to CaseDao and INVESTIGATION to InvestigationDao. One instance is built lazily, and reset
 * clears its map and then drops it.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;

/**
 * This class is a singleton that provides access to the methods required to fetch the entities from the database
 */
public final class ParticipantRelatableDao extends BaseRelatableDao{
    private static ParticipantRelatableDao instance;

    public static ParticipantRelatableDao getInstance() {
        if (instance == null) {
            instance = new ParticipantRelatableDao();
        }
        return instance;
    }

    private ParticipantRelatableDao() {
        addToMap(ParticipantRelatable.RelatedType.CASE, CaseDao.getInstance());
        addToMap(ParticipantRelatable.RelatedType.INVESTIGATION, InvestigationDao.getInstance());
    }

    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    /**
     * ParticipantRelatable does not extend DatabaseItem, so the entity read through the DAO must
     * also implement ParticipantRelatable, otherwise the cast throws ClassCastException.
     */
    public ParticipantRelatable getParticipantRelatable(final long relatedID,
                                                         final ParticipantRelatable.RelatedType relatedType) throws SQLException {
        return (ParticipantRelatable) getDaoForType(relatedType).read(relatedID);
    }
}
