/*
 * Keeps one OfficeDao in a static field, created by init from an ORMLite Dao, and offers reads of
 * every office or of the office matching a record ID; getInstance yields null until init runs.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * This class provides access to Office entities from the DB
 */
public class OfficeDao extends BaseDMDao<Office> {

    private static OfficeDao instance;

    public static OfficeDao getInstance() {
        return instance;
    }

    public static void init(final Dao<Office, Long> ormLiteDao) throws SQLException {
        instance = new OfficeDao(ormLiteDao);
    }

    OfficeDao(final Dao<Office, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<Office> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

    /**
     * Queries the officeID column with the caller's value and passes the hits to
     * readAtMostOneCheck, along with a description such as "officeID = 7" for a value of "7"; that
     * call decides the result.
     */
    public Office readAtMostOneByOfficeID(final String sorOfficeID) throws SQLException {
        final List<Office> uniqueResults = getORMLiteDao()
                .queryForEq("officeID", sorOfficeID);
        return readAtMostOneCheck(uniqueResults, "officeID = " + sorOfficeID);
    }

}
