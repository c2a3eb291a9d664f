/*
 * Adds three text columns for schema version 30, one to FormTypeVersion and two to CaseFormType,
 * through the DatabaseMigration helpers.
 */
package com.lanbedex.citizenframeworklib.data.db.migrations;

import com.lanbedex.dm.framework.db.migrations.DatabaseMigration;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The citizen user database's part of version 30: the form definition reference, and the
 * document upload screen and loading message of the case form types.
 */
public class ThirtyMigration extends DatabaseMigration {

    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {
        performAddTextColumn("FormTypeVersion", "definitionReference", database);
        performAddTextColumn("CaseFormType", "documentUploadScreen", database);
        performAddTextColumn("CaseFormType", "loadingMessage", database);
    }

    /**
     * Runs for any database older than 30, whatever the target version; a database already at 30
     * or above skips it.
     */
    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 30;
    }
}
