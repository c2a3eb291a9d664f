/*
 * Upgrades a database below version 9 by adding client, mediaFile, phoneNumber, dynamicScreens and
 * CaseWorker columns, and by creating seven tables for placements, providers, provider summaries,
 * dynamic table data, the people linked to a provider and email addresses. Column additions go
 * through the inherited helpers and are skipped when the column is already there. The CREATE TABLE
 * statements have no IF NOT EXISTS and expect their tables to be absent.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.sqlcipher.database.SQLiteDatabase;

public class EightToNineMigration extends DatabaseMigration {

    /**
     * Runs all additions and table creations in one fixed sequence; if a CREATE TABLE throws, the
     * statements after it are not reached.
     */
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {
        // The client columns hold placement data: placementNeeded and placementRequestWarning are
        // BOOLEAN, caseWorkerID is INTEGER, and the rest are TEXT.
        performAddTextColumn("client", "status", database);
        performAddBooleanColumn("client", "placementNeeded", database);
        performAddTextColumn("client", "placementNeededByDate", database);
        performAddTextColumn("client", "placementWorkerIDs", database);
        performAddIntegerColumn("client", "caseWorkerID", database);
        performAddTextColumn("client", "groupID", database);
        performAddTextColumn("client", "placementRequestDate", database);
        performAddBooleanColumn("client", "placementRequestWarning", database);
        performAddTextColumn("client", "placementRequestWarningReason", database);
        performAddTextColumn("mediaFile", "annotationPath", database);
        performAddTextColumn("mediaFile", "mergedImagePath", database);
        performAddTextColumn("mediaFile", "attachmentThumbnailBinaryID", database);
        performAddTextColumn("phoneNumber", "description", database);
        performAddTextColumn("dynamicScreens", "relatedType", database);

        database.execSQL("CREATE TABLE placements (  internalID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  placementID TEXT," +
                "  providerID TEXT," +
                "  providerName TEXT," +
                "  startDate TEXT," +
                "  endDate TEXT," +
                "  childID INTEGER," +
                "   childName TEXT," +
                "   providerInternalID INTEGER)");

        database.execSQL("CREATE TABLE providers (  internalID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  providerID TEXT," +
                "  name TEXT," +
                "  type TEXT," +
                "  localisedType TEXT," +
                "  status TEXT," +
                "  localisedStatus TEXT," +
                "   address TEXT," +
                "  longitude REAL," +
                "  latitude REAL," +
                "  startDate TEXT," +
                "   hideInList BOOLEAN)");

        // providerSummary repeats address, coordinates and startDate from providers, keyed by the
        // same text providerID.
        database.execSQL("CREATE TABLE providerSummary (  internalID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  providerID TEXT," +
                "  address TEXT," +
                "  longitude REAL," +
                "  latitude REAL," +
                "  startDate TEXT," +
                "   licensedAdults TEXT," +
                "   otherPeople TEXT)");

        database.execSQL("CREATE TABLE dynamicTableData (  internalID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  relatedID INTEGER," +
                "  relatedSORID TEXT," +
                "  screenID TEXT)");

        // LicensedAdults and OthersInHome get identical column sets from one helper, so a change
        // to the helper alters both tables.
        addProviderClientTable(database, "LicensedAdults");

        addProviderClientTable(database, "OthersInHome");

        // "order" is an SQL keyword, so the column name is quoted
        database.execSQL("CREATE TABLE emailAddresses (  internalID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  relatedID INTEGER," +
                "  relatedType TEXT," +
                "  readOnly BOOLEAN," +
                "  description TEXT," +
                "  address TEXT," +
                "  emailAddressID TEXT," +
                "  'order' INTEGER)");

        performAddTextColumn("CaseWorker", "landlinePhoneNumber", database);
        // performAddColumn single-quotes the column name, which lets the keyword order be used
        // here as it is in emailAddresses.
        performAddIntegerColumn("phoneNumber", "order", database);
    }

    /**
     * The table name is concatenated unquoted, so callers must pass a name that is a valid bare
     * identifier; both callers here do.
     */
    private void addProviderClientTable(SQLiteDatabase database, String table) {
        database.execSQL("CREATE TABLE " + table + " (  internalID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  fullName TEXT," +
                "  firstName TEXT," +
                "  lastName TEXT," +
                "  sorID TEXT," +
                "  genderRaw TEXT," +
                "  genderLocalised TEXT," +
                "  startDate TEXT," +
                "  providerID TEXT," +
                "  age INTEGER," +
                "  dateOfBirth TEXT)");
    }

    /**
     * Depends only on oldVersion: 8 gives true and the step runs, while 9 or higher gives false
     * whatever newVersion is.
     */
    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 9;
    }
}
