/*
 * Static holder for the BackEndSystem DAO. init wraps the ORMLite Dao, and getInstance returns
 * that wrapper, or null before init. readAll loads every BackEndSystem row unsorted, so any use of
 * the order field is left to callers.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class BackEndSystemsDao extends BaseDMDao<BackEndSystem> {
    private static BackEndSystemsDao instance;

    public static BackEndSystemsDao getInstance() {
        return instance;
    }

    public static void init(final Dao<BackEndSystem, Long> ormLiteDao) throws SQLException {
        instance = new BackEndSystemsDao(ormLiteDao);
    }

    BackEndSystemsDao(final Dao<BackEndSystem, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<BackEndSystem> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }
}
