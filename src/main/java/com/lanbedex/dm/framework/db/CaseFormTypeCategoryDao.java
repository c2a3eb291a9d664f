/*
 * Keeps one shared DAO for CaseFormTypeCategory rows; getInstance returns null until init has run.
 * readAll overrides the base class to return every category, and readAtMostOneByName looks one up
 * by its unique name.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class CaseFormTypeCategoryDao extends BaseDMDao<CaseFormTypeCategory> {

    private static CaseFormTypeCategoryDao instance;

    public static CaseFormTypeCategoryDao getInstance() {
        return instance;
    }

    public static void init(final Dao<CaseFormTypeCategory, Long> ormLiteDao) throws SQLException {
        instance = new CaseFormTypeCategoryDao(ormLiteDao);
    }

    private CaseFormTypeCategoryDao(final Dao<CaseFormTypeCategory, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<CaseFormTypeCategory> readAll() throws SQLException {

        Dao<CaseFormTypeCategory, Long> dao = getORMLiteDao();
        // No filter on active, so inactive categories are included as well.
        return dao.queryForAll();
    }

    public CaseFormTypeCategory readAtMostOneByName(String name) throws SQLException {
        Dao<CaseFormTypeCategory, Long> dao = getORMLiteDao();
        // The name column is unique, so the base class check should see at most one row; it is
        // also given the criterion text.
        List<CaseFormTypeCategory> formTypeCategories = dao.queryForEq(CaseFormTypeCategory.COLUMN_NAME_NAME, name);
        return readAtMostOneCheck(formTypeCategories, CaseFormTypeCategory.COLUMN_NAME_NAME + " = " + name);
    }

}
