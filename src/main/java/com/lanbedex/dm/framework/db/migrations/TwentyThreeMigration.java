/*
 * Upgrades a database below version 23 by adding the same onlineCompletion flag to both
 * AssessmentType and CaseFormType.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.sqlcipher.database.SQLiteDatabase;

public class TwentyThreeMigration extends DatabaseMigration {

    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {

        performAddBooleanColumn("AssessmentType", "onlineCompletion", database);
        performAddBooleanColumn("CaseFormType", "onlineCompletion", database);

    }

    /**
     * Example: 22 runs the step, and 23 skips it.
     */
    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 23;
    }
}
