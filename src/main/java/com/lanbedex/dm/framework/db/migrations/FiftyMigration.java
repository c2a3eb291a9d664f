/*
 * Upgrades a database below version 50 by adding delete, complete, status and original-data
 * columns to the assessment and case-form instance tables.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.sqlcipher.database.SQLiteDatabase;

public class FiftyMigration extends DatabaseMigration {
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {
        performAddTextColumn("AssessmentInstance", "canDelete", database);
        performAddTextColumn("AssessmentInstance", "canComplete", database);
        performAddTextColumn("AssessmentInstance", "status", database);
        performAddTextColumn("AssessmentInstance", "localisedStatus", database);
        performAddTextColumn("AssessmentInstance", "originalData", database);
        // Unlike AssessmentInstance, where canDelete and canComplete were added as TEXT,
        // CaseFormInstance gets them as BOOLEAN.
        performAddBooleanColumn("CaseFormInstance", "canDelete", database);
        performAddBooleanColumn("CaseFormInstance", "canComplete", database);
        performAddTextColumn("CaseFormInstance", "originalData", database);
    }

    /**
     * Example: a database at 49 runs this step, and one at 50 skips it.
     */
    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 50;
    }
}
