/*
 * Keeps one ProfileDao in a static field, created by the public init from an ORMLite Dao; its only
 * query returns every Profile row, and getInstance returns null until init has run.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * This class provides access to Profile entities from the DB
 */
public class ProfileDao extends BaseDMDao<Profile> {

    private static ProfileDao instance;

    public static ProfileDao getInstance() {
        return instance;
    }

    public static void init(final Dao<Profile, Long> ormLiteDao) throws SQLException {
        instance = new ProfileDao(ormLiteDao);
    }

    ProfileDao(final Dao<Profile, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<Profile> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

}
