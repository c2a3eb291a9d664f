// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher), whose native
// library is built for Android only and cannot load on the JVM host. It runs over Android's own
// android.database.sqlite (which Robolectric runs). The passphrase does NOT encrypt here: the
// database file is plain SQLite, and a passphrase is neither applied nor checked.
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

/** An open database: a handle on the same connection as the android.database.sqlite one it wraps. */
public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** SQLCipher loads its native libraries here; this stand-in has none to load. */
    public static synchronized void loadLibs(Context context) {
    }

    public void execSQL(String sql) {
        try {
            database.execSQL(sql);
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return database.rawQuery(sql, selectionArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    public void beginTransactionWithListener(SQLiteTransactionListener transactionListener) {
        database.beginTransactionWithListener(transactionListener);
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
