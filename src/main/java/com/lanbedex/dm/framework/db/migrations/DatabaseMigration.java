/*
 * Base for one schema-upgrade step on an SQLCipher database: shouldRun decides from the versions
 * whether the step applies, and runMigration applies it. Every typed add-column helper passes a
 * fixed SQL type to performAddColumn, which issues ALTER TABLE only when a probe does not find the
 * column, so repeated additions are skipped.
 */
package com.lanbedex.dm.framework.db.migrations;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class DatabaseMigration {

    public abstract void runMigration(int oldVersion, int newVersion, SQLiteDatabase database);

    public abstract boolean shouldRun(int oldVersion, int newVersion);

    /**
     * Package-private like performAddSerializableColumn, so subclasses outside this package cannot
     * call it.
     */
    void performAddEnumTextColumn(String table, String columnName, SQLiteDatabase database) {
        performAddColumn(table, columnName, "VARCHAR", database);
    }

    protected void performAddBooleanColumn(String table, String columnName, SQLiteDatabase database) {
        performAddColumn(table, columnName, "BOOLEAN", database);
    }

    public void performAddTextColumn(String table, String columnName, SQLiteDatabase database) {
        performAddColumn(table, columnName, "TEXT", database);
    }

    protected void performAddIntegerColumn(String table, String columnName, SQLiteDatabase database) {
        performAddColumn(table, columnName, "INTEGER", database);
    }

    void performAddSerializableColumn(String table, String columnName, SQLiteDatabase database) {
        performAddColumn(table, columnName, "VARBINARY", database);
    }

    private void performAddColumn(String table, String columnName, String columnType, SQLiteDatabase database) {
        if (!checkTableColumnExists(database, table, columnName)) {
            database.execSQL("ALTER TABLE '" + table + "' ADD COLUMN '" + columnName + "' " + columnType);
        }
    }

    // Returns false when the column is missing or the table cannot be queried
    private boolean checkTableColumnExists(SQLiteDatabase db, String tableName, String columnName) {

        // LIMIT 0 fetches no rows, yet the cursor still lists the column names that getColumnIndex
        // searches; the cursor is closed on every path.
        String query = "SELECT * FROM " + tableName + " LIMIT 0";
        try (Cursor cursor = db.rawQuery(query, null)) {
            return cursor.getColumnIndex(columnName) != -1;
        } catch (Exception Exp) {
            return false;
        }
    }
}
