/*
 * Adds a boolean onlineCompletion column to the CaseFormType table, naming the table and column as
 * literal strings.
 */
package com.lanbedex.citizenframeworklib.data.db.migrations;

import com.lanbedex.dm.framework.db.migrations.DatabaseMigration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The citizen user database's part of version 23: the online completion flag of the case form
 * types.
 */
public class TwentyThreeMigration extends DatabaseMigration {

    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {
        performAddBooleanColumn("CaseFormType", "onlineCompletion", database);
    }

    /**
     * Runs only for databases below version 23, for example an upgrade from 22 but not one from
     * 23.
     */
    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 23;
    }
}
