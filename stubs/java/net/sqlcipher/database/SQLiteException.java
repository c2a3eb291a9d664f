// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher), whose native
// library is built for Android only and cannot load on the JVM host. It runs over Android's own
// android.database.sqlite (which Robolectric runs). The passphrase does NOT encrypt here: the
// database file is plain SQLite, and a passphrase is neither applied nor checked.
package net.sqlcipher.database;

import android.database.sqlite.SQLiteDiskIOException;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException(String error) {
        super(error);
    }

    /** The android.database.sqlite failure under this package's type (disk I/O errors keep theirs). */
    public static SQLiteException from(android.database.sqlite.SQLiteException cause) {
        SQLiteException e = cause instanceof SQLiteDiskIOException
                ? new net.sqlcipher.database.SQLiteDiskIOException(cause.getMessage())
                : new SQLiteException(cause.getMessage());
        e.initCause(cause);
        return e;
    }
}
