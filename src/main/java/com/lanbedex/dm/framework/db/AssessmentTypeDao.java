package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Singleton DAO for AssessmentType.
 *
 */
public final class AssessmentTypeDao extends BaseDMDao<AssessmentType> {

    private static AssessmentTypeDao instance;

    /**
     * Get the singleton instance of the DAO.
     *
     * @return the singleton instance of the DAO, or null if it has not been initialised yet
     */
    public static AssessmentTypeDao getInstance() {
        return instance;
    }

    public static void init(final Dao<AssessmentType, Long> ormLiteDao) throws SQLException {
        // Calling init again replaces the existing singleton. Until the first call, getInstance
        // returns null.
        instance = new AssessmentTypeDao(ormLiteDao);
    }

    private AssessmentTypeDao(final Dao<AssessmentType, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    /**
     * Return the assessment type with the specified name, or throw an exception if
     * exactly one is not found.
     *
     * @param name the name to match against
     * @return the assessment type with the specified name
     */
    public AssessmentType readExactlyOneByName(final String name) throws SQLException {

        List<AssessmentType> assessmenttypes = getORMLiteDao().queryForEq("name", name);

        // The criteria text appears only in the exception message. Both no match and several
        // matches for this name throw, so duplicate names in the table make this lookup fail.
        return readExactlyOneCheck(assessmenttypes, "name = " + name);
    }

}
