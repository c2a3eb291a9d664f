/*
 * Upgrades a database below version 21 by adding columns to address, client, CaseWorker and
 * investigation. It also creates caseWorkerLink, which ties a worker to a related record by ID and
 * type.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.sqlcipher.database.SQLiteDatabase;

public class TwentyOneMigration extends DatabaseMigration {

    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {

        performAddTextColumn("address", "description", database);

        performAddBooleanColumn("client", "readOnly", database);

        performAddTextColumn("CaseWorker", "fromDate", database);
        performAddTextColumn("CaseWorker", "toDate", database);
        performAddTextColumn("CaseWorker", "comments", database);

        performAddTextColumn("investigation", "username", database);

        // This runs last, so every column addition above is done even if this CREATE TABLE throws
        // on an existing table.
        database.execSQL("CREATE TABLE caseWorkerLink (  internalID INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "  workerID INTEGER," +
                            "  workerName TEXT," +
                            "  relatedID INTEGER," +
                            "  relatedType TEXT)");
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 21;
    }
}
