/*
 * Upgrades a database below version 30 by adding dynamic-data, form-version and case-form-type
 * columns, and by creating a storyboardType table.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.sqlcipher.database.SQLiteDatabase;

public class ThirtyMigration extends DatabaseMigration {
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db) {

        performAddTextColumn("dynamicData", "sorRelatedID", db);
        performAddTextColumn("dynamicData", "screenID", db);

        performAddTextColumn("FormTypeVersion", "definitionReference", db);
        performAddTextColumn("CaseFormType", "documentUploadScreen", db);

        // With no IF NOT EXISTS, this statement throws if storyboardType already exists, and
        // loadingMessage below is then never added.
        db.execSQL("CREATE TABLE storyboardType (  internalID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  reference TEXT," +
                "  name TEXT," +
                "  canCopyAsNew BOOLEAN)");

        performAddTextColumn("CaseFormType", "loadingMessage", db);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 30;
    }
}
