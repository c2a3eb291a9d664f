/*
 * Upgrades a database below version 10 by adding a getDataOnResume flag to CaseFormType.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.sqlcipher.database.SQLiteDatabase;

public class NineToTenMigration extends DatabaseMigration {

    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {
        performAddBooleanColumn("CaseFormType", "getDataOnResume", database);
    }

    /**
     * Example: oldVersion 9 runs the step, and 10 skips it.
     */
    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 10;
    }
}
