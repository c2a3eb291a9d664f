/*
 * Process-wide access point for Application rows stored through ORMLite. init must run before
 * getInstance, which returns null until then, and a second init replaces the instance. readAll
 * returns every stored row, with no filter or order.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ApplicationDao extends BaseDMDao<Application> {
    private static ApplicationDao instance;

    public static ApplicationDao getInstance() {
        return instance;
    }

    public static void init(final Dao<Application, Long> ormLiteDao) throws SQLException {
        instance = new ApplicationDao(ormLiteDao);
    }

    ApplicationDao(final Dao<Application, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<Application> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }
}
