package com.lanbedex.dm.framework.db;

import android.content.Context;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class UserDatabase extends OrmLiteCipherSqliteOpenHelper {

    public final static String TAG = "UserDatabase";

    protected static String username;

    @Inject
    LanbedexSharedPreferences lanbedexSharedPreferences;

    /**
     * The username is used as is, e.g. "u1" gives "lanbedex_u1.db".
     */
    public static String getDatabaseName(String username) {
        return "lanbedex_" + username + ".db";
    }

    private SQLiteDatabase db = null;

    private static final int DB_VERSION = 1;

    private static final Class<?>[] ALL_TABLE_CLASSES = new Class<?>[] {
            SavedCreditCard.class
    };

    private final Context applicationContext;

    protected UserDatabase(Context context, String username, String password) throws SQLException {
        // The schema version passed to the helper comes from BootstrapProperties, so raising that
        // value is what makes the helper call onUpgrade.
        super(context, getDatabaseName(username), null, BootstrapProperties.getInstance().getDatabaseVersionNumber(), password);
        applicationContext = context;

        // Injection must happen before getDB, because the key-failure path uses
        // lanbedexSharedPreferences.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // This local shadows the db field; getDB has already cached the same instance in the
        // field, so later getDB calls return it without reopening.
        SQLiteDatabase db = getDB(getDatabaseName(username), password);
        // Turn off SQLCipher's memory security (wiping of freed memory).

        db.execSQL("PRAGMA cipher_memory_security = OFF;");
        initDAOs();
    }

    protected <T> Dao<T, Long> getLongDao(Class<T> daoClass) throws SQLException {
        return getDao(daoClass);
    }

    public synchronized SQLiteDatabase getDB(String databaseName, String password) {

        // Opens once and caches the result. If opening throws SQLiteException, the file is deleted
        // and recreated empty with the same password, and the preference flag is set so local data
        // gets refreshed. A second failure propagates as SQLiteException.
        if (db == null) {
            try {
                db = getWritableDatabase(password);
            } catch (SQLiteException e) {
                LogUtil.error(TAG, "Recreating database due to invalid database key.", e);
                applicationContext.deleteDatabase(databaseName);
                db = getWritableDatabase(password);
                lanbedexSharedPreferences.setRefreshLocalData(true);
            }
        }
        return db;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LogUtil.info(TAG, "Creating database tables...");
        try {
            Class<?>[] tablesClasses = getTablesClasses();
            for (Class<?> daoClass : tablesClasses) {
                // Any failure here is logged and rethrown as RuntimeException, which stops the
                // database from opening.
                TableUtils.createTable(connectionSource, daoClass);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "Can't create database", e);
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.info(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ".");
    }

    public void initDAOs() throws SQLException{
        SavedCreditCardDao.init(getLongDao(SavedCreditCard.class));
    }

    private Class<?>[] getTablesClasses() {
        Class<?>[] customTables = listCustomTables();
        // Built-in tables come first, then custom ones. For example, one built-in and two custom
        // classes give an array of length 3, with the custom classes at indexes 1 and 2.
        Class<?>[] concat = new Class<?>[ALL_TABLE_CLASSES.length + customTables.length];

        System.arraycopy(ALL_TABLE_CLASSES, 0, concat, 0, ALL_TABLE_CLASSES.length);
        System.arraycopy(customTables, 0, concat, ALL_TABLE_CLASSES.length, customTables.length);

        return concat;
    }

    protected Class<?>[] listCustomTables() {
        // The default adds no tables; subclasses return extra entity classes, while initDAOs still
        // initialises only SavedCreditCardDao.
        return new Class<?>[0];
    }
}
