/*
 * Holds the single DAO for form instances, built by the public init and returned by getInstance,
 * which gives null until init runs. All operations come from the base DAO, including the update
 * that FormInstance calls after rewriting client IDs.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public final class FormInstanceDao extends BaseDMDao<FormInstance> {

    private static FormInstanceDao instance;

    public static FormInstanceDao getInstance() {
        return instance;
    }
    public static void init(final Dao<FormInstance, Long> dao)
            throws SQLException {
        instance = new FormInstanceDao(dao);
    }

    /**
     * Constructor.
     *
     * @param dao aDao.
     * @throws SQLException SQLException.
     */
    private FormInstanceDao(final Dao<FormInstance, Long> dao)
            throws SQLException {
        super(dao);
    }
}
