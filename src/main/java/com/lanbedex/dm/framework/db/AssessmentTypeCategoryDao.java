/*
 * Singleton DAO for assessment type categories that wraps an ORMLite Dao. init must run before
 * getInstance is used; until then getInstance returns null.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * <p>
 * Allows manipulation of persisted <code>AssessmentTypeCategory</code>
 * instances.
 * </p>
 */
public final class AssessmentTypeCategoryDao
        extends BaseDMDao<AssessmentTypeCategory> {
    // Singleton.
    private static AssessmentTypeCategoryDao instance;

    public static AssessmentTypeCategoryDao getInstance() {
        return instance;
    }

    /* package */
    static void init(Dao<AssessmentTypeCategory, Long> ormLiteDao)
            throws SQLException {
        instance = new AssessmentTypeCategoryDao(ormLiteDao);
    }

    private AssessmentTypeCategoryDao(Dao<AssessmentTypeCategory, Long> ormLiteDao)
            throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<AssessmentTypeCategory> readAll()
            throws SQLException {
        // Returns every stored category, inactive ones included; the active flag is not checked
        // here.
        return getORMLiteDao().queryForAll();
    }
}
