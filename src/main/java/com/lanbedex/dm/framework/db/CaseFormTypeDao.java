/*
 * Keeps one shared DAO for CaseFormType rows; getInstance returns null until init has run. Types
 * are looked up by their unique name, using the base class check that requires exactly one row or
 * the one that allows at most one, or are listed by category id.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class CaseFormTypeDao extends BaseDMDao<CaseFormType> {

    private static CaseFormTypeDao instance;

    public static CaseFormTypeDao getInstance() {
        return instance;
    }

    public static void init(final Dao<CaseFormType, Long> ormLiteDao) throws SQLException {
        instance = new CaseFormTypeDao(ormLiteDao);
    }

    private CaseFormTypeDao(final Dao<CaseFormType, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    public CaseFormType readAtMostOneByName(String name) throws SQLException {

        Dao<CaseFormType, Long> dao = getORMLiteDao();
        List<CaseFormType> formTypes = dao.queryForEq(CaseFormType.COLUMN_NAME_NAME, name);
        return readAtMostOneCheck(formTypes, CaseFormType.COLUMN_NAME_NAME + " = " + name);
    }

    public CaseFormType readExactlyOneByName(String name) throws SQLException {

        Dao<CaseFormType, Long> dao = getORMLiteDao();
        List<CaseFormType> formTypes = dao.queryForEq(CaseFormType.COLUMN_NAME_NAME, name);
        return readExactlyOneCheck(formTypes, CaseFormType.COLUMN_NAME_NAME + " = " + name);
    }

    /**
     * Package-private; CaseFormTypeCategory.getCaseFormTypes calls it when its foreign collection
     * was not filled, and it matches on the caseFormTypeCategory_id column.
     */
    List<CaseFormType> listByCategory(long caseFormTypeCategoryID) throws SQLException {
        Dao<CaseFormType, Long> dao = getORMLiteDao();
        return dao.queryForEq(CaseFormType.COLUMN_NAME_CATEGORY, caseFormTypeCategoryID);
    }

}
