// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher), whose native
// library is built for Android only and cannot load on the JVM host. It runs over Android's own
// android.database.sqlite (which Robolectric runs). The passphrase does NOT encrypt here: the
// database file is plain SQLite, and a passphrase is neither applied nor checked.
package net.sqlcipher.database;

/** The same three calls as Android's listener, so it is handed to android.database.sqlite as is. */
public interface SQLiteTransactionListener extends android.database.sqlite.SQLiteTransactionListener {
}
