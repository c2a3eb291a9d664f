/*
 * Opens the app's SQLCipher-encrypted SQLite database through ORMLite, keeps it as one
 * process-wide helper, and binds every table's DAO singleton to it. init loads the SQLCipher
 * native libraries and builds the helper once. The constructor injects preferences, opens the
 * database, hands it to Transaction and calls initDAOs, so DAOs exist only after init succeeds.
 * ALL_TABLE_CLASSES drives table creation, upgrade and clearing. A database that cannot be opened
 * with the given password is deleted and rebuilt empty, and the refresh-local-data preference flag
 * is set.
 */
package com.lanbedex.citizenframeworklib.data.db;

import android.content.Context;

import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.CodeLookupEntryDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreen;
import com.lanbedex.dm.framework.db.DynamicScreenDao;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.LocalizableTextHeader;
import com.lanbedex.dm.framework.db.LocalizableTextHeaderDao;
import com.lanbedex.dm.framework.db.LocalizableTextTranslation;
import com.lanbedex.dm.framework.db.LocalizableTextTranslationDao;
import com.lanbedex.dm.framework.db.LocationDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public final class SelfServiceDatabaseHelper extends OrmLiteCipherSqliteOpenHelper {

    private static final String TAG = "SelfServiceDatabaseHelper";
    private static final String DATABASE_NAME = "lanbedex.db";
    private final Context applicationContext;
    private static SelfServiceDatabaseHelper instance;

    /**
     * Every table created in onCreate, dropped in onUpgrade and cleared in clearDB comes from this
     * array; initDAOs keeps its own separate list, so the two must be changed together.
     */
    private static final Class<?>[] ALL_TABLE_CLASSES = {
            Appointment.class, Case.class, CaseMember.class, Dashboard.class, Message.class,
            Payment.class, Service.class, Application.class, Upload.class, Document.class,
            Notice.class, DocumentType.class, LocalizableTextHeader.class,
            LocalizableTextTranslation.class, Profile.class, DMLocation.class, HelpTopic.class,
            CodeLookupEntry.class, Child.class, DynamicScreen.class, HealthInsurance.class,
            PaymentType.class, Office.class, SubmittedForm.class, DynamicScreenItem.class,
            RequiredDocument.class, RequiredDocumentGroup.class, DocumentCategory.class, DynamicData.class,
            Program.class, BackEndSystem.class, BackEndSystemConfiguration.class
    };

    /**
     * Cached open database, set by the first successful getDB call and returned afterwards
     * whatever password later calls pass.
     */
    private SQLiteDatabase db = null;

    @Inject
    LanbedexSharedPreferences lanbedexSharedPreferences;

    private SelfServiceDatabaseHelper(Context applicationContext, String password) throws SQLException {
        // The schema version comes from BootstrapProperties; a value higher than the file's stored
        // version triggers onUpgrade, which drops and recreates every table.
        super(applicationContext, DATABASE_NAME, null,
                BootstrapProperties.getInstance().getDatabaseVersionNumber(), password);
        this.applicationContext = applicationContext;
        // Must run before getDB, because getDB's recovery path writes to lanbedexSharedPreferences.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        // Turns off SQLCipher's memory security for this connection; the second getDB call below
        // returns the database cached here rather than opening it again.
        getDB(password).execSQL("PRAGMA cipher_memory_security = OFF;");
        Transaction.init(getDB(password));
        initDAOs();
    }

    public static void init(Context applicationContext, String password) {
        // Later calls while an instance exists do nothing, even with a different password; clearDB
        // sets instance to null to force a reopen.
        if (instance == null) {
            // The native libraries must be loaded before the constructor opens the database.
            SQLiteDatabase.loadLibs(applicationContext);
            try {
                instance = new SelfServiceDatabaseHelper(applicationContext, password);
            } catch (Exception e) {
                LogUtil.error(TAG, "Error during initialisation.", e);
                throw new RuntimeException(e);
            }
        }
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public static SelfServiceDatabaseHelper getInstance() {
        if (instance == null) {
            throw new RuntimeException("SelfServiceDatabaseHelper singleton accessed before initialisation.");
        }
        return instance;
    }

    /**
     * Returns ORMLite's DAO for clazz typed with a Long id, the key type every DAO init in
     * initDAOs expects.
     */
    public <T> Dao<T, Long> getLongDao(final Class<T> clazz) throws SQLException {
        return getDao(clazz);
    }

    /**
     * Synchronized so concurrent first callers open the database only once.
     */
    synchronized SQLiteDatabase getDB(String password) {
        if (this.db == null) {
            try {
                db = getWritableDatabase(password);
            } catch (SQLiteException e) {
                LogUtil.warn(TAG, "Recreating database due to invalid database key.");
                applicationContext.deleteDatabase(DATABASE_NAME);
                db = getWritableDatabase(password);
                // Set only after the reopen succeeds, because the recreated database has empty
                // tables.
                lanbedexSharedPreferences.setRefreshLocalData(true);
            }
        }
        return db;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        LogUtil.info(TAG, "Creating database tables...");
        createTables(connectionSource);
    }

    /**
     * Creates tables in ALL_TABLE_CLASSES order; the first failure stops the loop and is rethrown,
     * and tables created before it stay in place.
     */
    private void createTables(ConnectionSource connectionSource) {
        try {
            Class<?>[] tableClasses = getTablesClasses();
            for (Class<?> tableClass : tableClasses) {
                TableUtils.createTable(connectionSource, tableClass);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        LogUtil.info(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ".");
        LogUtil.info(TAG, "Dropping database tables...");
        try {
            LogUtil.info(TAG, "onUpgrade");

            // A failed drop of one table must not stop the others from being dropped
            for (Class aClass : getTablesClasses()) {
                try {
                    // With ignoreErrors set to true, drop errors are ignored where ORMLite allows
                    // it; anything still thrown is logged at debug level only.
                    TableUtils.dropTable(connectionSource, aClass, true);
                } catch (Exception exception) {
                    LogUtil.debug(TAG, "Unable to drop table: " + exception.getLocalizedMessage());
                }
            }
            // Every table is recreated empty after the drops, so raising the version discards all
            // stored rows.
            createTables(connectionSource);
        } catch (Exception e) {
            LogUtil.error(TAG, "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Empties every table when the helper's password equals the device key; otherwise deletes the
     * database file and rebuilds the helper keyed with the device key.
     */
    public void clearDB() {
        String deviceKey = SecurityUtil.getInstance().getDeviceKey();
        String password = getPassword();
        if ((password != null) && password.equals(deviceKey)) {
            LogUtil.info(TAG, "Clearing database tables...");
            // The tables are cleared one by one in ALL_TABLE_CLASSES order inside Transaction.run.
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                    ConnectionSource connectionSource = getConnectionSource();
                    Class<?>[] tables = getTablesClasses();
                    for (Class<?> table : tables) {
                        TableUtils.clearTable(connectionSource, table);
                    }
                }
            });
        } else {
            LogUtil.info(TAG, "Recreating database due to new database key.");
            try {
                applicationContext.deleteDatabase(DATABASE_NAME);
                // Nulling instance is what lets init build a new helper, whose initDAOs then
                // rebinds the DAO singletons to the new database.
                instance = null;
                init(applicationContext, deviceKey);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Rebinds each DAO singleton to this helper's connection; RequiredDocumentDao.init and
     * RequiredDocumentGroupDao.init, for example, overwrite their previous instance, so code
     * should fetch DAOs through getInstance after a rebuild.
     */
    public void initDAOs() throws SQLException {
        AppointmentDao.init(getLongDao(Appointment.class));
        CaseDao.init(getLongDao(Case.class));
        CaseMemberDao.init(getLongDao(CaseMember.class));
        DashboardDao.init(getLongDao(Dashboard.class));
        MessageDao.init(getLongDao(Message.class));
        PaymentDao.init(getLongDao(Payment.class));
        ServiceDao.init(getLongDao(Service.class));
        ApplicationDao.init(getLongDao(Application.class));
        UploadDao.init(getLongDao(Upload.class));
        DocumentDao.init(getLongDao(Document.class));
        NoticeDao.init(getLongDao(Notice.class));
        DocumentTypeDao.init(getLongDao(DocumentType.class));

        // From framework
        LocalizableTextHeaderDao.init(getLongDao(LocalizableTextHeader.class));
        LocalizableTextTranslationDao.init(getLongDao(LocalizableTextTranslation.class));

        // Profile
        ProfileDao.init(getLongDao(Profile.class));

        // Help topic
        HelpTopicDao.init(getLongDao(HelpTopic.class));
        LocationDao.init(getLongDao(DMLocation.class));

        CodeLookupEntryDao.init(getLongDao(CodeLookupEntry.class));

        ChildDao.init(getLongDao(Child.class));
        DynamicScreenDao.init(getLongDao(DynamicScreen.class));
        HealthInsuranceDao.init(getLongDao(HealthInsurance.class));

        PaymentTypeDao.init(getLongDao(PaymentType.class));
        OfficeDao.init(getLongDao(Office.class));
        SubmittedFormDao.init(getLongDao(SubmittedForm.class));
        DynamicScreenItemDao.init(getLongDao(DynamicScreenItem.class));
        RequiredDocumentDao.init(getLongDao(RequiredDocument.class));
        RequiredDocumentGroupDao.init(getLongDao(RequiredDocumentGroup.class));
        DocumentCategoryDao.init(getLongDao(DocumentCategory.class));
        DynamicDataDAO.init(getLongDao(DynamicData.class));
        ProgramDao.init(getLongDao(Program.class));
        BackEndSystemsDao.init(getLongDao(BackEndSystem.class));
        BackEndSystemConfigurationDao.init(getLongDao(BackEndSystemConfiguration.class));
    }

    /**
     * Returns a copy so callers cannot change the shared static table list.
     */
    public Class<?>[] getTablesClasses() {
        Class<?>[] classes = new Class[ALL_TABLE_CLASSES.length];
        System.arraycopy(ALL_TABLE_CLASSES, 0, classes, 0, ALL_TABLE_CLASSES.length);
        return classes;
    }

}
