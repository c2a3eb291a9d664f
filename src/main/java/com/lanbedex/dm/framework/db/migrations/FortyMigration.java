/*
 * Upgrades a database below version 40 by adding case-type and case-summary columns, tags, a
 * document category code and a localised case type for search results. It also replaces
 * WordsAndPictures with a new Storyboards table. runMigration calls its three private helpers
 * between the single column additions. The table swap has no IF EXISTS or IF NOT EXISTS guards, so
 * it expects WordsAndPictures to be present and Storyboards to be absent.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.sqlcipher.database.SQLiteDatabase;

public class FortyMigration extends DatabaseMigration {
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {

        addTypeField(database);
        performAddTextColumn("CaseSearchResult", "localisedCaseType", database);
        addTagsField(database);
        updateWordsAndPictures(database);
        performAddTextColumn("document", "documentCategoryCode", database);
    }

    private void addTypeField(SQLiteDatabase database) {
        performAddTextColumn("CaseSummary", "type", database);
        performAddTextColumn("CaseSummary", "dateOpened", database);
        performAddTextColumn("CaseSummary", "dateClosed", database);
        performAddBooleanColumn("CaseSummary", "viewFullCaseDetails", database);
        performAddTextColumn("case", "caseType", database);
        performAddTextColumn("case", "localisedCaseType", database);
        performAddTextColumn("investigation", "caseType", database);
        performAddTextColumn("investigation", "localisedCaseType", database);
    }

    /**
     * The tags columns go through the VARBINARY helper, unlike the TEXT and BOOLEAN columns added
     * in addTypeField.
     */
    private void addTagsField(SQLiteDatabase database) {
        performAddSerializableColumn("case", "tags", database);
        performAddSerializableColumn("investigation", "tags", database);
        performAddSerializableColumn("clientLink", "tags", database);
    }

    /**
     * WordsAndPictures is dropped with its rows, and none of them are carried into Storyboards.
     * The new table keeps every old column except canCopyAsNew, and adds relatedID, relatedType,
     * recordStatus and type.
     */
    private void updateWordsAndPictures(SQLiteDatabase database) {
        database.execSQL("DROP TABLE WordsAndPictures");
        database.execSQL("CREATE TABLE Storyboards (  internalID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  completedByUsername TEXT," +
                "  sorID TEXT," +
                "  relatedID INTEGER," +
                "  relatedType TEXT," +
                "  completedByFullName TEXT," +
                "  completedDateTime TEXT," +
                "  detailsLoaded BOOLEAN," +
                "  createdByUsername TEXT," +
                "  createdByFullName TEXT," +
                "  createdDateTime TEXT," +
                "  title TEXT," +
                "  readOnly BOOLEAN," +
                "  status TEXT," +
                "  recordStatus TEXT," +
                "  type TEXT," +
                "  shared BOOLEAN)");
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 40;
    }
}
