/*
 * Static holder for the Appointment DAO. getInstance gives null until init wraps an ORMLite Dao,
 * and a later init replaces the instance. readAll loads all Appointment rows, unfiltered and
 * unsorted.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class AppointmentDao extends BaseDMDao<Appointment> {
    private static AppointmentDao instance;

    public static AppointmentDao getInstance() {
        return instance;
    }

    public static void init(final Dao<Appointment, Long> ormLiteDao) throws SQLException {
        instance = new AppointmentDao(ormLiteDao);
    }

    AppointmentDao(final Dao<Appointment, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<Appointment> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }
}
