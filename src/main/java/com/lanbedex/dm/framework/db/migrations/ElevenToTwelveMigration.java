/*
 * Upgrades a database below version 12 by adding completion timestamps to assessment and case-form
 * instances, plus three provider-summary columns.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.sqlcipher.database.SQLiteDatabase;

public class ElevenToTwelveMigration extends DatabaseMigration {

    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {
        performAddTextColumn("AssessmentInstance", "completedDateTime", database);
        performAddTextColumn("CaseFormInstance", "completedDateTime", database);
        // Both add flags are BOOLEAN, while numberOpenPlaces is stored as TEXT rather than as a
        // number.
        performAddBooleanColumn("providerSummary", "addLicensedAdults", database);
        performAddBooleanColumn("providerSummary", "addOtherPeople", database);
        performAddTextColumn("providerSummary", "numberOpenPlaces", database);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        // A database already at 12 or later skips this step.
        return oldVersion < 12;
    }
}
