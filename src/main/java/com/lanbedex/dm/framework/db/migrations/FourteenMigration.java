package com.lanbedex.dm.framework.db.migrations;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * For databases older than version 14, this adds readOnly to mediaFile and creates WordsAndPictures
 * and Frame.
 */
public class FourteenMigration extends DatabaseMigration {
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase database) {
        performAddBooleanColumn("mediaFile", "readOnly", database);

        // Without IF NOT EXISTS this throws if WordsAndPictures already exists, so this step cannot
        // be repeated on the same database.
        database.execSQL("CREATE TABLE WordsAndPictures (  internalID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  completedByUsername TEXT," +
                "  sorID TEXT," +
                "  completedByFullName TEXT," +
                "  completedDateTime TEXT," +
                "  detailsLoaded BOOLEAN," +
                "  createdByUsername TEXT," +
                "  createdByFullName TEXT," +
                "  createdDateTime TEXT," +
                "  title TEXT," +
                "  readOnly BOOLEAN," +
                "  status TEXT," +
                "  canCopyAsNew BOOLEAN," +
                "  shared BOOLEAN)");

        // Frame rows refer to their parent through the text wordsAndPicturesID, not through an
        // integer internalID.
        database.execSQL("CREATE TABLE Frame (  internalID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  sorID TEXT," +
                "  wordsAndPicturesID TEXT," +
                "  words TEXT," +
                "  thumbnailPath TEXT," +
                "  picturePath TEXT," +
                "  frameOrder INTEGER)");

    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion) {
        return oldVersion < 14;
    }
}
