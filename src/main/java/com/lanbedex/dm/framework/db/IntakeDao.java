package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class IntakeDao extends BaseDMDao<Intake> {

    private static IntakeDao instance;

    private IntakeDao(final Dao<Intake, Long> intakeDao) throws SQLException {
        super(intakeDao);
    }

    /**
     * Returns null until init has run.
     */
    public static IntakeDao getInstance() {
        return instance;
    }

    /*package*/
    static void init(final Dao<Intake, Long> intakeDao) throws SQLException {
        instance = new IntakeDao(intakeDao);
    }

    /**
     * Reads a intake by its sorID from the database.
     * Throws an exception if > 1 results are found.
     */
    public Intake readBySORID(String sorID) throws SQLException {
        // The shared column constant keeps this query in step with the sorID field in Intake.
        final List<Intake> intakes = getORMLiteDao().queryForEq(Intake.COLUMN_NAME_SOR_ID, sorID);

        // The second argument only describes the query that was run.
        return readAtMostOneCheck(intakes, Intake.COLUMN_NAME_SOR_ID + " = " + sorID);
    }
}
