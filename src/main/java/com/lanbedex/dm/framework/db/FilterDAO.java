/*
 * Holds the filter DAO singleton, which init sets and getInstance returns, giving null before init
 * has run.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class FilterDAO extends BaseDMDao<Filter> {

    private static FilterDAO instance;

    public static FilterDAO getInstance() {
        return instance;
    }

    static void init(final Dao<Filter, Long> dao) throws SQLException {
        instance = new FilterDAO(dao);
    }

    /**
     * Constructor.
     *
     * @param dao aDao.
     * @throws SQLException SQLException.
     */
    public FilterDAO(final Dao<Filter, Long> dao) throws SQLException {
        // This constructor is public, unlike those of the other DAOs here, so extra instances can
        // exist beside the singleton.
        super(dao);
    }

    public List<Filter> listByRelatable(final String relatedType) throws SQLException {
        // The literal column name matches Filter.COLUMN_NAME_RELATED_TYPE. Every filter with that
        // related type is returned, in no order set here.
        return getORMLiteDao().queryBuilder().where().eq(
            "relatedType", relatedType).query();
    }
}
