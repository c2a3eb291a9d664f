/*
 * Keeps one ProgramDao in a static field set by init and queries Program rows through ORMLite. It
 * returns all rows, at most one row by record ID within a related type, or all rows sharing a
 * relatedID and relatedType. getInstance returns null until init runs.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * This class provides access to Program entities from the DB
 */
public class ProgramDao extends BaseDMDao<Program> {

    private static ProgramDao instance;

    public static ProgramDao getInstance() {
        return instance;
    }

    static void init(final Dao<Program, Long> ormLiteDao) throws SQLException {
        instance = new ProgramDao(ormLiteDao);
    }

    ProgramDao(final Dao<Program, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<Program> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

    /**
     * Both sorID and relatedType must match, but the description handed to readAtMostOneCheck
     * names only sorID, e.g. "sorID = P1".
     */
    public Program readAtMostOneByProgramID(final String sorID, final String relatedType) throws SQLException {
        final List<Program> uniqueResults = getORMLiteDao().queryBuilder().where().eq("sorID", sorID)
                .and().eq("relatedType", relatedType)
                .query();
        return readAtMostOneCheck(uniqueResults, "sorID = " + sorID);
    }

    /**
     * Returns the query's list directly; when no row matches, the list is empty.
     */
    public List<Program> listByRelatedID(final String relatedID, final String relatedType) throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq("relatedID", relatedID)
                .and().eq("relatedType", relatedType).query();
    }

}
