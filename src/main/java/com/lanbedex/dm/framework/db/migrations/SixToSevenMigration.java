/*
 * Upgrades a database below version 7 by adding externalFormData to three case tables,
 * sorRelatedID and metaData to dynamicScreenItems, and a copyEnabled flag to AssessmentType.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.sqlcipher.database.SQLiteDatabase;

public class SixToSevenMigration extends DatabaseMigration {

    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {
        performAddTextColumn("case", "externalFormData", database);
        performAddTextColumn("investigation", "externalFormData", database);
        performAddTextColumn("emergencyCase", "externalFormData", database);
        performAddTextColumn("dynamicScreenItems", "sorRelatedID", database);
        performAddBooleanColumn("AssessmentType", "copyEnabled", database);
        // metaData is VARBINARY, the only binary column this step adds.
        performAddSerializableColumn("dynamicScreenItems", "metaData", database);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 7;
    }

}
