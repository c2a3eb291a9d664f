/*
 * Singleton lookup for BackEndSystemConfiguration rows by their reference column. getInstance
 * returns null until init has wrapped an ORMLite Dao.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class BackEndSystemConfigurationDao extends BaseDMDao<BackEndSystemConfiguration> {
    private static BackEndSystemConfigurationDao instance;

    public static BackEndSystemConfigurationDao getInstance() {
        return instance;
    }

    public static void init(final Dao<BackEndSystemConfiguration, Long> ormLiteDao) throws SQLException {
        instance = new BackEndSystemConfigurationDao(ormLiteDao);
    }

    BackEndSystemConfigurationDao(final Dao<BackEndSystemConfiguration, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    public BackEndSystemConfiguration read(final String reference) throws SQLException {
        // Every row whose reference equals the argument is fetched. readAtMostOneCheck then
        // reduces the list to one result and carries the message for the case where the column's
        // uniqueness is broken.
        List<BackEndSystemConfiguration> configurations =
                getORMLiteDao().queryForEq("reference", reference);
        return readAtMostOneCheck(configurations, "reference should be unique.");
    }
}
