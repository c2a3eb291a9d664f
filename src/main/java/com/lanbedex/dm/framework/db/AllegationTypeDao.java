package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * <p>
 * Allows manipulation of allegation type instances.
 * </p>
 */
public class AllegationTypeDao extends BaseDMDao<AllegationType> {// Singleton.
    /**
     * Set by init. getInstance returns null before that.
     */
    private static AllegationTypeDao instance;

    /* package */
    static void init(Dao<AllegationType, Long> ormLiteDao)
            throws SQLException {
        instance = new AllegationTypeDao(ormLiteDao);
    }

    public static AllegationTypeDao getInstance() {
        return instance;
    }

    /* package */
    AllegationTypeDao(Dao<AllegationType, Long> ormLiteDao)
            throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<AllegationType> readAll()
            throws SQLException {
        // Returns every row, with no filtering.
        return getORMLiteDao().queryForAll();
    }

    /**
     * <p>
     * Obtains a single object with the provided SOR ID and returns it.
     * </p>
     *
     * @param rvID The SOR ID to query by.
     * @return The determined object, or <code>null</code> if one could not be
     * found.
     * @throws SQLException
     */
    public AllegationType readAtMostOneBySORID(String rvID)
            throws SQLException {
        // sorID carries no unique constraint, so several rows may match. readAtMostOneCheck
        // decides the outcome, and errorString names the column and value, e.g. "sorID = 42".
        List<AllegationType> results = getORMLiteDao().queryForEq(AllegationType.COLUMN_NAME_SOR_ID, rvID);
        String errorString = AllegationType.COLUMN_NAME_SOR_ID + " = " + rvID;
        return readAtMostOneCheck(results, errorString);
    }
}
