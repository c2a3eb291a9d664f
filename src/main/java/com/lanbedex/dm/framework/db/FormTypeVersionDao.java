/*
 * Holds the single DAO for form type versions, set by the public init, and looks a version up by
 * its form type and version number.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public final class FormTypeVersionDao extends BaseDMDao<FormTypeVersion> {

    private static FormTypeVersionDao instance;

    public static FormTypeVersionDao getInstance() {
        return instance;
    }
    public static void init(final Dao<FormTypeVersion, Long> dao)
            throws SQLException {
        instance = new FormTypeVersionDao(dao);
    }

    /**
     * Constructor.
     *
     * @param dao aDao.
     * @throws SQLException SQLException.
     */
    private FormTypeVersionDao(final Dao<FormTypeVersion, Long> dao) throws SQLException {
        super(dao);
    }

    public FormTypeVersion readExactlyOneByFormTypeAndVersionNumber(
            final FormType type, final int number) throws SQLException {
        // The FormType is passed as the value of the foreign column, so the match is on its key,
        // and its name only feeds the description. For example, type intake with number 2 gives
        // formType_id = (name) intake AND formTypeVersionNumber = 2.
        return super.readExactlyOneCheck(
                getORMLiteDao()
                        .queryBuilder()
                        .where()
                        .eq(FormTypeVersion.COLUMN_NAME_FORM_TYPE, type)
                        .and()
                        .eq(FormTypeVersion.COLUMN_NAME_FORM_TYPE_VERSION_NUMBER, number)
                        .query(),
                FormTypeVersion.COLUMN_NAME_FORM_TYPE + " = (name) " + type.getName()
                        + " AND " + FormTypeVersion.COLUMN_NAME_FORM_TYPE_VERSION_NUMBER + " = " + number);
    }

    public FormTypeVersion readAtMostOneByFormTypeAndVersionNumber(
            final FormType type, final int number) throws SQLException {
        // Runs the same query as the method above, but the results go through the at-most-one
        // check instead of the exactly-one check.
        return super.readAtMostOneCheck(
                getORMLiteDao()
                        .queryBuilder()
                        .where()
                        .eq(FormTypeVersion.COLUMN_NAME_FORM_TYPE, type)
                        .and()
                        .eq(FormTypeVersion.COLUMN_NAME_FORM_TYPE_VERSION_NUMBER, number)
                        .query(),
                FormTypeVersion.COLUMN_NAME_FORM_TYPE + " = (name) " + type.getName()
                    + " AND " + FormTypeVersion.COLUMN_NAME_FORM_TYPE_VERSION_NUMBER + " = " + number);
    }
}
