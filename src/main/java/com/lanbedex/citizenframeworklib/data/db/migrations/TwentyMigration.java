/*
 * Adds two columns to the CitizenFormInstance table, an integer parent internal ID and a text
 * parent type, taking table and column names from that class so they match its mapping.
 */
package com.lanbedex.citizenframeworklib.data.db.migrations;

import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.dm.framework.db.migrations.DatabaseMigration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Adds the parent link of the citizen form instances. The parent type is an enum, which ORMLite
 * stores as text.
 */
public class TwentyMigration extends DatabaseMigration {

    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {
        performAddIntegerColumn(CitizenFormInstance.TABLE_NAME, CitizenFormInstance.COLUMN_NAME_PARENT_INTERNAL_ID, database);
        performAddTextColumn(CitizenFormInstance.TABLE_NAME, CitizenFormInstance.COLUMN_NAME_PARENT_TYPE, database);
    }

    /**
     * Runs only when upgrading from below 20: 19 to 25 runs it, 20 to 25 does not.
     */
    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 20;
    }
}
