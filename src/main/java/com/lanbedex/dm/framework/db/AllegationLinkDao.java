package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * <p>
 * Allows manipulation of persisted <code>AllegationLink</code> instances.
 * </p>
 */
public final class AllegationLinkDao
        extends BaseDMDao<AllegationLink> {
    // Singleton.
    private static AllegationLinkDao instance;

    /**
     * Returns null until the package's database setup has called init.
     */
    public static AllegationLinkDao getInstance() {
        return instance;
    }

    /* package */
    static void init(Dao<AllegationLink, Long> ormLiteDao)
            throws SQLException {
        instance = new AllegationLinkDao(ormLiteDao);
    }

    private AllegationLinkDao(Dao<AllegationLink, Long> ormLiteDao)
            throws SQLException {
        super(ormLiteDao);
    }

    /**
     * <p>
     * Get a list of allegation links associated with the given
     * <code>AllegationRelatable</code> object.
     * </p>
     *
     * @param allegationRelatable The object for which to list allegation links.
     * @return The list of matching <code>AllegationLink</code> objects, ordered by
     * allegation date (newest first).
     * @throws SQLException
     */
    public List<AllegationLink> listByAllegationRelatable(AllegationRelatable allegationRelatable)
            throws SQLException {
        // The order is set on the joined allegation query, so links come back ordered by their
        // allegation's date, newest first.
        QueryBuilder<AllegationLink, Long> linkQuery = getORMLiteDao().queryBuilder();

        QueryBuilder<Allegation, Long> allegationQuery = AllegationDao.getInstance()
                .getORMLiteDao()
                .queryBuilder()
                .orderBy("date", false);
        // join is an inner join on the allegation foreign column, so links without a matching
        // allegation row are not returned.
        linkQuery.join(allegationQuery);

        // Construct where clause on link join
        return linkQuery.where()
                .eq(AllegationLink.COLUMN_NAME_RELATABLE_ID, allegationRelatable.getInternalID())
                .and()
                .eq(AllegationLink.COLUMN_NAME_RELATABLE_TYPE, allegationRelatable.getAllegationRelatableType())
                .query();
    }

    /**
     * <p>
     * Deletes all <code>AllegationLink</code> objects for the specified
     * <code>AllegationRelatableType</code>.
     * </p>
     *
     * @param allegationRelatableType
     * @throws SQLException
     */
    public void deleteForRelatable(AllegationRelatable.RELATABLE_TYPE allegationRelatableType)
            throws SQLException {
        QueryBuilder<AllegationLink, Long> linkQuery = getORMLiteDao().queryBuilder();

        QueryBuilder<Allegation, Long> allegationQuery = AllegationDao.getInstance()
                .getORMLiteDao()
                .queryBuilder();
        // The join adds no ordering here. It limits deletion to links whose allegation row exists.
        linkQuery.join(allegationQuery);

        List<AllegationLink> results = linkQuery.where()
                .eq(AllegationLink.COLUMN_NAME_RELATABLE_TYPE, allegationRelatableType)
                .query();
        // Each link is deleted through delete(), one statement per link.
        for (AllegationLink result : results) {
            delete(result);
        }
    }
}
