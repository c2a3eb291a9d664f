/*
 * Upgrades a database below version 8 by adding edit, delete and view enablement columns to
 * dynamicScreenItems.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.sqlcipher.database.SQLiteDatabase;

public class SevenToEightMigration extends DatabaseMigration {

    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {
        // The enum helper stores each of these values as VARCHAR text, not as a boolean.
        performAddEnumTextColumn("dynamicScreenItems", "editEnabled", database);
        performAddEnumTextColumn("dynamicScreenItems", "deleteEnabled", database);
        performAddEnumTextColumn("dynamicScreenItems", "viewEnabled", database);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 8;
    }

}
