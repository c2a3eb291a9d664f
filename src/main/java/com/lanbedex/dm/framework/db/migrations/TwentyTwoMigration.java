/*
 * Upgrades a database below version 22 by adding a TEXT username column to visit, as version 21
 * did for investigation.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.sqlcipher.database.SQLiteDatabase;

public class TwentyTwoMigration extends DatabaseMigration {

    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {
        performAddTextColumn("visit", "username", database);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 22;
    }
}
