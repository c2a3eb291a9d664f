// Stand-in for OrmLiteCipherSqliteOpenHelper, the SQLCipher flavour of ORMLite's open helper. No
// package served from Maven Central holds it (ormlite-android has only OrmLiteSqliteOpenHelper), so it
// is written here over ormlite-android's OrmLiteSqliteOpenHelper machinery and the SQLCipher stand-in
// in net.sqlcipher.database. The password is kept but does NOT encrypt: the file is plain SQLite.
package com.j256.ormlite.android.apptools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.j256.ormlite.support.ConnectionSource;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public abstract class OrmLiteCipherSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
    private final String password;

    public OrmLiteCipherSqliteOpenHelper(Context context, String databaseName, CursorFactory factory,
            int databaseVersion, String password) {
        super(context, databaseName, factory, databaseVersion);
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Opens (creating or upgrading it first) the database. The ORM's connection source works on the
     * same connection, so transactions begun on the returned handle cover the DAOs' work.
     */
    public SQLiteDatabase getWritableDatabase(String password) {
        try {
            return new SQLiteDatabase(getWritableDatabase());
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
            int newVersion);

    @Override
    public final void onCreate(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource) {
        onCreate(new SQLiteDatabase(database), connectionSource);
    }

    @Override
    public final void onUpgrade(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
        onUpgrade(new SQLiteDatabase(database), connectionSource, oldVersion, newVersion);
    }
}
