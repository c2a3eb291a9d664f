package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ParticipantDAO extends BaseDMDao<Participant> {

    private static ParticipantDAO instance;

    /**
     * Null until init has run.
     */
    public static ParticipantDAO getInstance() {
        return ParticipantDAO.instance;
    }

    /* package */ static void init(final Dao<Participant, Long> ormLiteDao) throws SQLException {
        ParticipantDAO.instance = new ParticipantDAO(ormLiteDao);
    }

    ParticipantDAO (final Dao<Participant, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<Participant> readAll() throws SQLException {
        return this.getORMLiteDao().queryForAll();
    }

    public Participant read(final String participantID) throws SQLException {
        return this.readAtMostOneCheck(this.getORMLiteDao().queryBuilder()
                .where().eq(Participant.COLUMN_ID, participantID)
                .query(), "");
    }

    /**
     * Return the list of participants related to the given ParticipantRelatable object
     *
     * @param relatable The Participant Relatable object
     * @return the non-deleted participants of the relatable
     * @throws SQLException
     */
    public List<Participant> listForRelatable(final ParticipantRelatable relatable) throws SQLException {

        // Both ID and type are matched, because internal IDs of different relatable kinds can
        // coincide.
        return this.getORMLiteDao().queryBuilder()
                .where().eq(Participant.COLUMN_RELATED_ID, relatable.getInternalID())
                .and().eq(Participant.COLUMN_RELATED_TYPE, relatable.getParticipantRelatedType())
                .and().ne("recordStatus", "deleted")
                .query();
    }

    /**
     * Matches on the same sorID column as read and readAtMostOneBySORID. The string passed along
     * names the lookup.
     */
    public Participant readExactlyOneBySORID(final String participantId) throws SQLException {
        return this.readExactlyOneCheck(this.getORMLiteDao().queryForEq("sorID", participantId)
                , "sorID = " + participantId);
    }

    /**
     * Check if a participant exist in database.
     *
     * @param sorId
     *            ID used as reference in the Server
     * @return the instance related to ID argument or null if no one were found
     * @throws SQLException
     */
    public Participant readAtMostOneBySORID(final String sorId) throws SQLException {
        return this.readAtMostOneCheck(this.getORMLiteDao().queryForEq("sorID", sorId)
                , "sorID = " + sorId);
    }
}
