/*
 * Upgrades a database below version 13 by adding a TEXT externalFormData column to client, as
 * version 7 did for the case tables.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.sqlcipher.database.SQLiteDatabase;

public class ThirteenMigration extends DatabaseMigration {
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {
        performAddTextColumn("client", "externalFormData", database);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 13;
    }
}
