/*
 * Holds the single DAO for form types, set by init, and looks types up by their unique name
 * column.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public final class FormTypeDao extends BaseDMDao<FormType> {

    private static FormTypeDao instance;

    public static FormTypeDao getInstance() {
        return instance;
    }
    public static void init(final Dao<FormType, Long> dao) throws SQLException {
        instance = new FormTypeDao(dao);
    }

    /**
     * Constructor.
     *
     * @param dao aDao.
     * @throws SQLException SQLException.
     */
    private FormTypeDao(final Dao<FormType, Long> dao) throws SQLException {
        super(dao);
    }

    public FormType readExactlyOneByName(final String name) throws SQLException {
        // Both lookups query the same name column and differ only in the base check the results
        // pass through. The text describes the condition, for example name = intake.
        return super.readExactlyOneCheck(
                getORMLiteDao().queryForEq(FormType.COLUMN_NAME_NAME, name),
                "name = " + name);
    }

    public FormType readAtMostOneByType(final String name) throws SQLException {
        return super.readAtMostOneCheck(
                getORMLiteDao().queryForEq(FormType.COLUMN_NAME_NAME, name),
                "name = " + name);
    }
}
