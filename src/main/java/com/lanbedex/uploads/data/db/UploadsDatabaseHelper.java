/*
 * Owns the app's single SQLCipher-encrypted OrmLite database. init loads the native libraries and
 * opens the database with the given key, then binds Transaction to it and hands a Dao for each
 * entity to its DAO singleton; getInstance then returns that helper. If the key cannot open the
 * existing file, the file is deleted and recreated empty, and a local-data refresh is requested
 * through shared preferences. A version change drops and recreates all four tables, losing their
 * data. clearDB either rebuilds the database under a new device key or empties the tables when the
 * key is unchanged.
 */
package com.lanbedex.uploads.data.db;

import android.content.Context;

import com.lanbedex.citizenframeworklib.data.db.CompletedDocument;
import com.lanbedex.citizenframeworklib.data.db.CompletedDocumentDao;
import com.lanbedex.citizenframeworklib.data.db.DocumentCategory;
import com.lanbedex.citizenframeworklib.data.db.DocumentCategoryDao;
import com.lanbedex.citizenframeworklib.data.db.DocumentType;
import com.lanbedex.citizenframeworklib.data.db.DocumentTypeDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.CodeLookupEntryDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.uploads.di.UploadsInjectionWrapper;
import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Database helper class to access the database on the device as necessary
 */
public final class UploadsDatabaseHelper extends OrmLiteCipherSqliteOpenHelper {

    /**
     * One list drives table creation, dropping and clearing, so an entity added here is covered by
     * all three.
     */
    private static final Class<?>[] ALL_TABLE_CLASSES =
            new Class<?>[]{
                    DocumentType.class,
                    CompletedDocument.class,
                    CodeLookupEntry.class,
                    DocumentCategory.class
            };

    private static final String TAG = "UploadsDatabaseHelper";

    private static final String DATABASE_NAME = "lanbedex.db";

    @Inject
    LanbedexSharedPreferences lanbedexSharedPreferences;
    /**
     * Cached by getDB, so the database is opened at most once per helper.
     */
    private SQLiteDatabase db = null;

    private static UploadsDatabaseHelper instance = null;
    private final Context applicationContext;
    /**
     * Constructor
     */
    private UploadsDatabaseHelper(Context context, String databaseKey) throws SQLException {
        // The version comes from bootstrap properties; when it differs from the file's stored
        // version, the open path runs onUpgrade.
        super(context, DATABASE_NAME, null, BootstrapProperties.getInstance().getDatabaseVersionNumber(), databaseKey);

        applicationContext = context;

        // Injection must come before getDB, because its key recovery path writes to
        // lanbedexSharedPreferences.
        UploadsInjectionWrapper.getInstance().getUploadsApplication().uploadsComponent.inject(this);

        // The database is opened before Transaction and the DAOs are set up, since both work
        // against it.
        SQLiteDatabase database = getDB(databaseKey);
        Transaction.init(database);
        initDAOs();
    }

    public static void init(Context applicationContext, String databaseKey) {

        // Later calls do nothing even with a different key, which is why clearDB sets instance to
        // null before calling init again.
        if (instance == null) {
            // The SQLCipher native libraries must be loaded before any encrypted database can be
            // opened.
            SQLiteDatabase.loadLibs(applicationContext);
            try {
                instance = new UploadsDatabaseHelper(applicationContext, databaseKey);
            } catch (Exception e) {
                LogUtil.error(TAG, "Error during initialisation.", e);
                // Any failure, including a failed key recovery, surfaces as an unchecked exception
                // and leaves instance null.
                throw new RuntimeException(e); // Critical error
            }
        }
    }

    public static UploadsDatabaseHelper getInstance() {
        UploadsDatabaseHelper dbhelper = instance;
        if (dbhelper == null) {
            throw new RuntimeException("UploadsDatabaseHelper singleton accessed before initialisation.");
        }
        return dbhelper;
    }


    /**
     * Gets the database access object.
     */
    public <T> Dao<T, Long> getLongDao(Class<T> type) throws SQLException {
        return getDao(type);
    }

    /**
     * Synchronized so that concurrent callers cannot both open the database; the key is used only
     * on the first call, while db is still null.
     */
    synchronized SQLiteDatabase getDB(String databaseKey) {

        if (db == null) {
            try {
                db = getWritableDatabase(databaseKey);
            } catch (SQLiteException e) {
                // The existing database can't be opened with this key.
                LogUtil.warn(TAG, "Recreating database due to invalid database key.");

                // Deleting the file lets the next open create a fresh one under this key through
                // onCreate, at the cost of all stored rows.
                applicationContext.deleteDatabase(DATABASE_NAME);
                db = getWritableDatabase(databaseKey);
                // Flags that local data must be reloaded, since the recreated database is empty.
                lanbedexSharedPreferences.setRefreshLocalData(true);
            }
        }
        return db;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Creates the database table with the dao methods.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LogUtil.info(TAG, "Creating database tables...");

        try {
            // Tables are created in array order; the first failure aborts with a RuntimeException.
            for (Class<?> daoClass : getTablesClasses()) {
                TableUtils.createTable(connectionSource, daoClass);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "Can't create database", e);
            throw new RuntimeException(e); // Critical error
        }
    }

    /**
     * Upgrades to a new database version. This deletes all existing data and creates new tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.info(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ".");

        LogUtil.info(TAG, "Dropping database tables...");

        try {
            LogUtil.info(TAG, "onUpgrade");
            for (Class<?> daoClass : getTablesClasses()) {
                // ignoreErrors is true, so a table that does not exist does not stop the others
                // from being dropped.
                TableUtils.dropTable(connectionSource, daoClass, true);
            }
            // Recreates the full schema empty once every table is gone.
            onCreate(database, connectionSource);
        } catch (Exception e) {
            LogUtil.error(TAG, "Can't drop databases", e);
            throw new RuntimeException(e); // Critical error
        }


    }

    public void clearDB() {
        String newDbKey = SecurityUtil.getInstance().getDeviceKey();
        String oldDbKey = getPassword();
        // Compares the current device key with the key this helper was opened with to choose
        // between rebuilding the database and clearing it.
        if (!oldDbKey.equals(newDbKey)) {
            // The database key has changed, so the database is recreated with the new key.
            LogUtil.info(TAG, "Recreating database due to new database key.");
            try {
                // Delete old database.
                applicationContext.deleteDatabase(DATABASE_NAME);

                // Initialise new database with new key.
                instance = null;
                // A new helper replaces the singleton, so callers must fetch getInstance again
                // rather than keep using this object.
                UploadsDatabaseHelper.init(applicationContext, newDbKey);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            // The database key is the same, so delete the data in the existing tables.
            LogUtil.info(TAG, "Clearing database tables...");
            // All tables are emptied inside one transaction while the schema is kept.
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                    ConnectionSource connectionSource = getConnectionSource();
                    for (Class<?> daoClass : getTablesClasses()) {
                        TableUtils.clearTable(connectionSource, daoClass);
                    }
                }
            });
        }
    }

    /**
     * Called from the constructor once the database is open; it gives each DAO singleton a
     * Long-keyed OrmLite Dao from this helper.
     */
    public void initDAOs() throws SQLException {
        CodeLookupEntryDao.init(getLongDao(CodeLookupEntry.class));
        DocumentTypeDao.init(getLongDao(DocumentType.class));
        CompletedDocumentDao.init(getLongDao(CompletedDocument.class));
        DocumentCategoryDao.init(getLongDao(DocumentCategory.class));
    }

    /**
     * Returns a copy, so callers cannot reorder or replace entries in the shared table list.
     */
    public Class<?>[] getTablesClasses() {
        int size = ALL_TABLE_CLASSES.length;
        Class<?>[] copy = new Class<?>[size];
        System.arraycopy(ALL_TABLE_CLASSES, 0, copy, 0, size);
        return copy;
    }
}
