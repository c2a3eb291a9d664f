package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * DATA ACCESS OBJECT FOR THE REPORTER
 */
public class ReporterDao extends BaseDMDao<Reporter> {

    /**
     * Null until init runs; getInstance returns null before that.
     */
    private static ReporterDao instance;

    /**
     * Package-private; other code gets the shared instance through init and getInstance.
     */
    ReporterDao(final Dao<Reporter, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    public static ReporterDao getInstance() {
        return instance;
    }

    static void init(final Dao<Reporter, Long> ormLiteDao) throws SQLException {
        instance = new ReporterDao(ormLiteDao);
    }

    /**
     * Returns a list of all reporters associated to an intake.
     *
     * @param intake DATABASE TABLE MAPPED INTAKE
     * @return List of reporters associated to the intake.
     * @throws SQLException Raised when a database error occurred
     */
    List<Reporter> listForIntake(final Intake intake) throws SQLException {
        // No recordStatus filter; Reporter does not extend LogicallyDeletable.
        return getORMLiteDao().queryBuilder()
                .where()
                .eq(Reporter.COLUMN_NAME_INTAKE_ID, intake.getInternalID())
                .query();
    }

}
