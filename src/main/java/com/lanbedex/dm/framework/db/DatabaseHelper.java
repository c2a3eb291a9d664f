/*
 * Keeps one ORMLite helper over the SQLCipher database named by DATABASE_NAME: init builds it with
 * a key, and getInstance hands it out afterwards. Building it injects its collaborators, opens the
 * connection through getDB (where onCreate or onUpgrade run), then binds every static DAO wrapper
 * to its ORMLite Dao and starts the upload handlers. The helper is opened with a key, and that key
 * is compared with SecurityUtil's device key on each init and in clearDB; on a mismatch
 * deleteDatabase drops the file and rebuilds the singleton through init. clearDB empties every
 * table except those in PERSISTED_TABLES.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.migrations.DatabaseMigration;
import com.lanbedex.dm.framework.db.migrations.EightToNineMigration;
import com.lanbedex.dm.framework.db.migrations.ElevenToTwelveMigration;
import com.lanbedex.dm.framework.db.migrations.FortyMigration;
import com.lanbedex.dm.framework.db.migrations.FourteenMigration;
import com.lanbedex.dm.framework.db.migrations.NineToTenMigration;
import com.lanbedex.dm.framework.db.migrations.SevenToEightMigration;
import com.lanbedex.dm.framework.db.migrations.SixToSevenMigration;
import com.lanbedex.dm.framework.db.migrations.ThirteenMigration;
import com.lanbedex.dm.framework.db.migrations.ThirtyMigration;
import com.lanbedex.dm.framework.db.migrations.TwentyOneMigration;
import com.lanbedex.dm.framework.db.migrations.TwentyThreeMigration;
import com.lanbedex.dm.framework.db.migrations.TwentyTwoMigration;
import com.lanbedex.dm.framework.db.relatables.AddressRelatableDao;
import com.lanbedex.dm.framework.db.relatables.AllegationRelatableDao;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatableDao;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DocumentRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao;
import com.lanbedex.dm.framework.db.relatables.EmailAddressRelatableDao;
import com.lanbedex.dm.framework.db.relatables.FormRelatableDao;
import com.lanbedex.dm.framework.db.relatables.ImageRelatableDao;
import com.lanbedex.dm.framework.db.relatables.IntakeRelatableDao;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatableDao;
import com.lanbedex.dm.framework.db.relatables.NoteRelatableDao;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatableDao;
import com.lanbedex.dm.framework.db.relatables.PersonRelatableDao;
import com.lanbedex.dm.framework.db.relatables.PhoneRelatableDao;
import com.lanbedex.dm.framework.db.relatables.PlanRelatableDao;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatableDao;
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatableDao;
import com.lanbedex.dm.framework.db.relatables.VisitRelatableDao;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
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

/**
 * Singleton ORMLite helper over the SQLCipher-encrypted "lanbedex.db". It must be set up through init
 * before getInstance is used; the key it opens with is checked against the device key on every
 * init.
 */
public final class DatabaseHelper extends OrmLiteCipherSqliteOpenHelper {
    private static final String TAG = "DatabaseHelper";

    /**
     * The same name is used to open the file in the super constructor and to remove it in getDB
     * and deleteDatabase, so all three always refer to one file.
     */
    private static final String DATABASE_NAME = "lanbedex.db";

    /**
     * These 63 entity classes come first in getTablesClasses, so onCreate creates them in this
     * order before any custom tables, and clearDB walks them in the same order.
     */
    private static final Class<?>[] ALL_TABLE_CLASSES = new Class<?>[]{
            Case.class,
            Client.class,
            Visit.class,
            Note.class,
            Reminder.class,
            MediaFile.class,
            MediaFileFlag.class,
            PhoneNumber.class,
            UploadRequest.class,
            AssessmentTypeCategory.class,
            AssessmentType.class,
            FormType.class,
            FormTypeVersion.class,
            LocalizableTextHeader.class,
            LocalizableTextTranslation.class,
            AssessmentInstance.class,
            FormInstance.class,
            CaseFormTypeCategory.class,
            CaseFormType.class,
            CaseFormInstance.class,
            Document.class,
            Investigation.class,
            ClientLink.class,
            Allegation.class,
            AllegationType.class,
            AllegationLink.class,
            Intake.class,
            Address.class,
            CasePlan.class,
            PlanCategory.class,
            PlanObjectives.class,
            PlanTask.class,
            Comments.class,
            Message.class,
            CodeLookupEntry.class,
            DynamicData.class,
            DynamicScreen.class,
            DynamicScreenItem.class,
            Reporter.class,
            IntakeLink.class,
            Person.class,
            Participant.class,
            Relationship.class,
            RelationshipType.class,
            DMLocation.class,
            BackgroundCheck.class,
            Filter.class,
            CaseSummary.class,
            CaseWorker.class,
            CaseSearchResult.class,
            EmergencyCase.class,
            Placement.class,
            Provider.class,
            ProviderSummary.class,
            DynamicTableData.class,
            LicensedAdult.class,
            OtherPerson.class,
            ProviderContact.class,
            EmailAddress.class,
            Frame.class,
            Storyboard.class,
            CaseWorkerLink.class,
            StoryboardType.class};

    /**
     * Null until a constructor call in init succeeds. deleteDatabase sets it back to null so that
     * its own call to init builds a new helper.
     */
    private static DatabaseHelper instance;
    private final Context applicationContext;

    /**
     * onUpgrade walks this array in order and asks each entry whether it applies to the old/new
     * version pair, so the position of an entry is the order in which it runs.
     */
    private static final DatabaseMigration[] MIGRATIONS = new DatabaseMigration[]{
        new SixToSevenMigration(),
        new SevenToEightMigration(),
        new EightToNineMigration(),
        new NineToTenMigration(),
        new ElevenToTwelveMigration(),
        new ThirteenMigration(),
        new FourteenMigration(),
        new TwentyOneMigration(),
        new TwentyTwoMigration(),
        new TwentyThreeMigration(),
        new ThirtyMigration(),
        new FortyMigration()
    };

    /**
     * clearDB leaves these tables untouched, matching them against each table class by fully
     * qualified class name.
     */
    private static final Class<?>[] PERSISTED_TABLES = new Class<?>[]{
            DMLocation.class,
            Provider.class
    };

    /**
     * These three fields are filled by the component's inject call at the start of the
     * constructor; the null checks elsewhere apply only to databaseAdditions.
     */
    @Inject UploadHandlerGroup uploadHandlerGroup;
    @Inject LanbedexSharedPreferences lanbedexSharedPreferences;
    @Inject DatabaseAdditions databaseAdditions;

    /**
     * Cached writable connection. getDB opens it once, and every later getDB call returns it
     * whatever password is passed.
     */
    private SQLiteDatabase db = null;

    /**
     * The schema version comes from BootstrapProperties; when it is higher than the stored
     * version, opening the connection in getDB triggers onUpgrade.
     */
    private DatabaseHelper(final Context context, final String password) throws SQLException {
        super(context, DATABASE_NAME, null, BootstrapProperties.getInstance().getDatabaseVersionNumber(), password);

        this.applicationContext = context;
        // Injection has to happen before getDB, which uses lanbedexSharedPreferences when the key
        // fails, and before initDAOs, which uses databaseAdditions.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // Opening here is where the open helper runs onCreate for a new file or onUpgrade for an
        // older version, so table creation and migrations finish before the DAOs are bound.
        final SQLiteDatabase db = getDB(password);
        db.execSQL("PRAGMA cipher_memory_security = OFF;");

        // DAOs are bound only after the schema exists, because getLongDao asks ORMLite for DAOs
        // over tables that onCreate or the migrations have just made ready.
        initDAOs();

        // Upload handlers start last, once every DAO they might use is initialised.
        uploadHandlerGroup.initialiseUploadHandlers();
    }

    /**
     * Construction happens only on the first call, or after deleteDatabase has cleared the
     * instance. loadLibs must load SQLCipher's native libraries before any database is opened. Any
     * construction failure is logged and rethrown unchecked, and the instance stays null.
     */
    public static void init(final Context context, final String password) {
        if (instance == null) {
            SQLiteDatabase.loadLibs(context);

            try {
                instance = new DatabaseHelper(context, password);
            } catch (Exception e) {
                LogUtil.error(TAG, "Error during initialisation.", e);
                throw new RuntimeException(e);
            }
        }

        // Runs on every init call, not only the first. Because db is already cached, the password
        // here does not reopen anything; Transaction simply gets the existing connection.
        Transaction.init(instance.getDB(password));
        // On a key mismatch this deletes the file and calls init again, which replaces instance
        // with a new helper.
        instance.verifyIntegrity();
    }

    /**
     * Callers must have called init first; otherwise this fails fast with an unchecked exception
     * instead of returning null.
     */
    public static DatabaseHelper getInstance() {
        // Check to see if instance is null if so it indicates that the database
        // hasn't been initialised
        if (instance == null) {
            throw new RuntimeException("DatabaseHelper singleton accessed before initialisation.");
        }

        return instance;
    }

    /**
     * Narrows ORMLite's getDao to a Long-id Dao; the type parameters are fixed by the call and are
     * not checked against the entity's id field.
     */
    public <T> Dao<T, Long> getLongDao(final Class<T> clazz) throws SQLException {
        return getDao(clazz);
    }

    /**
     * Synchronized so that two threads cannot both open the file. If the first open throws
     * SQLiteException, the file is deleted, preferences are told, and the file is reopened with
     * the same password, which runs onCreate on an empty file. The refresh flag is then set so
     * that local data is loaded again. A failure on the second open propagates to the caller.
     */
    synchronized SQLiteDatabase getDB(final String password) {
        if (db == null) {
            try {
                db = getWritableDatabase(password);
            } catch (SQLiteException e) {
                LogUtil.warn(TAG, "Recreating database due to invalid database key.");
                applicationContext.deleteDatabase(DATABASE_NAME);
                lanbedexSharedPreferences.onDatabaseDeleted();
                db = getWritableDatabase(password);
                lanbedexSharedPreferences.setRefreshLocalData(true);
            }
        }
        return db;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Creates every table from getTablesClasses, the custom ones included. Any failure is rethrown
     * unchecked, which aborts the open that triggered it.
     */
    @Override
    public void onCreate(final SQLiteDatabase db, final ConnectionSource connectionSource) {
        LogUtil.info(TAG, "Creating database tables...");

        try {
            final Class<?>[] tablesClasses = getTablesClasses();
            for (final Class<?> c : tablesClasses) {
                TableUtils.createTable(connectionSource, c);
            }

        } catch (final Exception e) {
            LogUtil.error(TAG, "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Stored versions below 6 are not migrated; the database is deleted and rebuilt instead. From
     * 6 upwards each migration whose shouldRun accepts the version pair runs in array order on the
     * open connection. Either way, customUpgradeActions runs afterwards. Any exception, including
     * one from a migration, is rethrown with both versions in the message.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final ConnectionSource connectionSource,
                          final int oldVersion, final int newVersion) {
        LogUtil.info(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ".");
        LogUtil.info(TAG, "Dropping database tables...");
        try {
            LogUtil.info(TAG, "onUpgrade");
            // The device key is fetched before branching, but only the below-6 path uses it, to
            // rebuild the database under that key.
            final String encryptedPassword = SecurityUtil.getInstance().getDeviceKey();

            // upgrades older than 6 are not supported
            if (oldVersion < 6) {
                deleteDatabase(encryptedPassword);
            } else {
                for (DatabaseMigration migration : MIGRATIONS) {
                    if (migration.shouldRun(oldVersion, newVersion)) {
                        migration.runMigration(oldVersion, newVersion, db);
                    }
                }
            }

            customUpgradeActions();

        } catch (final Exception e) {
            LogUtil.error(TAG, "Can't drop database.", e);
            throw new RuntimeException("Failed to upgrade database from " + oldVersion + " to " + newVersion, e);
        }
    }

    /**
     * Runs on the current helper but builds its replacement: after the file is removed and
     * instance is cleared, init constructs a new helper with the given key. That helper creates
     * fresh tables and checks the key again. The username is then blanked and preferences are told
     * about the deletion.
     */
    private void deleteDatabase(String encryptedPassword) {
        LogUtil.info(TAG, "Deleting database.");
        applicationContext.deleteDatabase(DATABASE_NAME);
        instance = null;
        init(applicationContext, encryptedPassword);
        lanbedexSharedPreferences.setUsername("");
        lanbedexSharedPreferences.onDatabaseDeleted();
    }

    /**
     * Checks the key used to open the database is correct.
     * If it's not, the database is deleted.
     */
    private void verifyIntegrity() {
        // getPassword is the key this helper was opened with; any difference from the current
        // device key leads to deletion and a rebuild.
        String encryptedPassword = SecurityUtil.getInstance().getDeviceKey();
        if (!this.getPassword().equals(encryptedPassword)) {
            deleteDatabase(encryptedPassword);
        }
    }

    /**
     * With a stale key the database is rebuilt under the device key, and the clearing steps are
     * skipped. With a matching key every table outside PERSISTED_TABLES is emptied. If clearing
     * fails, the database is deleted instead.
     */
    public void clearDB() {
        // check for database corruption (due to differing device encryption keys)
        // if the key differs, delete and recreate the database
        final String encryptedPassword = SecurityUtil.getInstance().getDeviceKey();

        // verify that the password is correct for this database
        if (!this.getPassword().equals(encryptedPassword)) {
            LogUtil.info(TAG, "Recreating database due to new database key.");
            try {
                deleteDatabase(encryptedPassword);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        } else {
            // database is correct the correct password was given
            // go ahead and clear all tables
            LogUtil.info(TAG, "Clearing database tables...");
            try {
                // All clearing runs as one Transaction.run unit of work; an exception from any
                // table ends it and falls through to the catch, which deletes the database.
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws SQLException {
                        ConnectionSource source = getConnectionSource();
                        // Example: Case does not match DMLocation or Provider by name, so it is
                        // cleared; Provider matches and is kept.
                        for (Class persistedClass : getTablesClasses()) {
                            boolean clearTable = true;
                            for (Class nonClearedClass : PERSISTED_TABLES) {
                                if (persistedClass.getName().equals(nonClearedClass.getName())) {
                                    clearTable = false;
                                }
                            }

                            if (clearTable) {
                                TableUtils.clearTable(source, persistedClass);
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                deleteDatabase(encryptedPassword);
            }
            // Runs after both a successful clear and the fallback deletion.
            resetRelatableDAOs();
        }
    }

    public void onOfflineLogin() {
    }

    /**
     * Runs product-specific database upgrade actions, if any.
     */
    public void customUpgradeActions() {
        if (databaseAdditions != null) {
            databaseAdditions.onUpgrade();
        }
    }

    /**
     * Hands each static DAO wrapper its ORMLite Dao from getLongDao. If any Dao cannot be created,
     * the SQLException stops the remaining bindings and makes the constructor fail.
     */
    public void initDAOs() throws SQLException {
        CaseDao.init(this.<Case>getLongDao(Case.class));
        ClientDao.init(this.<Client>getLongDao(Client.class));
        NoteDao.init(this.<Note>getLongDao(Note.class));
        ReminderDao.init(this.<Reminder>getLongDao(Reminder.class));
        VisitDao.init(this.<Visit>getLongDao(Visit.class));
        MediaFileDao.init(this.<MediaFile>getLongDao(MediaFile.class));
        MediaFileFlagDao.init(this.<MediaFileFlag>getLongDao(MediaFileFlag.class));
        PhoneNumberDao.init(this.<PhoneNumber>getLongDao(PhoneNumber.class));
        UploadRequestDao.init(this.<UploadRequest>getLongDao(UploadRequest.class));
        AssessmentTypeCategoryDao.init(this.<AssessmentTypeCategory>getLongDao(AssessmentTypeCategory.class));
        AssessmentTypeDao.init(this.<AssessmentType>getLongDao(AssessmentType.class));
        FormTypeDao.init(this.<FormType>getLongDao(FormType.class));
        FormTypeVersionDao.init(this.<FormTypeVersion>getLongDao(FormTypeVersion.class));
        LocalizableTextHeaderDao.init(this.<LocalizableTextHeader>getLongDao(LocalizableTextHeader.class));
        LocalizableTextTranslationDao.init(this.<LocalizableTextTranslation>getLongDao(LocalizableTextTranslation.class));
        AssessmentInstanceDao.init(this.<AssessmentInstance>getLongDao(AssessmentInstance.class));
        FormInstanceDao.init(this.<FormInstance>getLongDao(FormInstance.class));
        CaseFormTypeCategoryDao.init(this.<CaseFormTypeCategory>getLongDao(CaseFormTypeCategory.class));
        CaseFormTypeDao.init(this.<CaseFormType>getLongDao(CaseFormType.class));
        CaseFormInstanceDao.init(this.<CaseFormInstance>getLongDao(CaseFormInstance.class));
        DocumentDao.init(this.<Document>getLongDao(Document.class));
        InvestigationDao.init(this.<Investigation>getLongDao(Investigation.class));
        ClientLinkDao.init(this.<ClientLink>getLongDao(ClientLink.class));
        AllegationTypeDao.init(this.<AllegationType>getLongDao(AllegationType.class));
        AllegationDao.init(this.<Allegation>getLongDao(Allegation.class));
        AllegationLinkDao.init(this.<AllegationLink>getLongDao(AllegationLink.class));
        IntakeDao.init(this.<Intake>getLongDao(Intake.class));
        AddressDao.init(this.<Address>getLongDao(Address.class));
        CasePlanDao.init(this.<CasePlan>getLongDao(CasePlan.class));
        PlanCategoryDao.init(this.<PlanCategory>getLongDao(PlanCategory.class));
        PlanObjectiveDao.init(this.<PlanObjectives>getLongDao(PlanObjectives.class));
        PlanTaskDao.init(this.<PlanTask>getLongDao(PlanTask.class));
        CommentsDao.init(this.<Comments>getLongDao(Comments.class));
        MessageDao.init(this.<Message>getLongDao(Message.class));
        CodeLookupEntryDao.init(this.<CodeLookupEntry>getLongDao(CodeLookupEntry.class));
        DynamicDataDAO.init(this.<DynamicData>getLongDao(DynamicData.class));
        DynamicScreenDao.init(this.<DynamicScreen>getLongDao(DynamicScreen.class));
        DynamicScreenItemDao.init(this.<DynamicScreenItem>getLongDao(DynamicScreenItem.class));
        ReporterDao.init(this.<Reporter>getLongDao(Reporter.class));
        IntakeLinkDao.init(this.<IntakeLink>getLongDao(IntakeLink.class));
        PersonDao.init(this.<Person>getLongDao(Person.class));
        ParticipantDAO.init(this.<Participant>getLongDao(Participant.class));
        RelationshipTypeDao.init(this.<RelationshipType>getLongDao(RelationshipType.class));
        RelationshipDao.init(this.<Relationship>getLongDao(Relationship.class));
        LocationDao.init(this.<DMLocation>getLongDao(DMLocation.class));
        BackgroundCheckDao.init(this.<BackgroundCheck>getLongDao(BackgroundCheck.class));
        FilterDAO.init(this.<Filter>getLongDao(Filter.class));
        CaseSummaryDao.init(this.<CaseSummary>getLongDao(CaseSummary.class));
        CaseWorkerDao.init(this.<CaseWorker>getLongDao(CaseWorker.class));
        CaseSearchResultDao.init(this.<CaseSearchResult>getLongDao((CaseSearchResult.class)));
        EmergencyCaseDao.init(this.<EmergencyCase>getLongDao((EmergencyCase.class)));
        PlacementDao.init(this.<Placement>getLongDao((Placement.class)));
        ProviderDao.init(this.<Provider>getLongDao((Provider.class)));
        ProviderSummaryDao.init(this.<ProviderSummary>getLongDao((ProviderSummary.class)));
        DynamicTableDataDao.init(this.<DynamicTableData>getLongDao((DynamicTableData.class)));
        LicensedAdultsDao.init(this.<LicensedAdult>getLongDao((LicensedAdult.class)));
        OthersInHomeDao.init(this.<OtherPerson>getLongDao((OtherPerson.class)));
        ProviderContactDao.init(this.<ProviderContact>getLongDao((ProviderContact.class)));
        EmailAddressDao.init(this.<EmailAddress>getLongDao(EmailAddress.class));
        FrameDao.init(this.<Frame>getLongDao(Frame.class));
        StoryboardDao.init(this.<Storyboard>getLongDao(Storyboard.class));
        CaseWorkerLinkDao.init(this.<CaseWorkerLink>getLongDao(CaseWorkerLink.class));
        StoryboardTypeDao.init(this.<StoryboardType>getLongDao(StoryboardType.class));

        // Relatable DAOs are reset after the base DAOs are bound, and custom DAOs from
        // databaseAdditions are set up last.
        resetRelatableDAOs();

        if (databaseAdditions != null) {
            databaseAdditions.initCustomDaos(this);
        }
    }


    /**
     * Calls reset on each static relatable DAO; used after initDAOs and after clearDB.
     */
    public void resetRelatableDAOs() {
        VisitRelatableDao.reset();
        IntakeRelatableDao.reset();
        AllegationRelatableDao.reset();
        ClientRelatableDao.reset();
        NoteRelatableDao.reset();
        MediaFileRelatableDao.reset();
        AssessmentRelatableDao.reset();
        FormRelatableDao.reset();
        ImageRelatableDao.reset();
        PersonRelatableDao.reset();
        PlanRelatableDao.reset();
        DocumentRelatableDao.reset();
        ReminderRelatableDao.reset();
        AddressRelatableDao.reset();
        DynamicScreenItemRelatableDao.reset();
        IntakeRelatableDao.reset();
        ParticipantRelatableDao.reset();
        PersonRelatableDao.reset();
        PhoneRelatableDao.reset();
        DynamicDataRelatableDao.reset();
        EmailAddressRelatableDao.reset();
        StoryboardRelatableDao.reset();
    }

    /**
     * Builds a new array on each call: the base classes first, then the custom ones. Example: 63
     * base classes plus 2 custom ones give a 65-slot array, with the custom classes at indexes 63
     * and 64.
     */
    public Class<?>[] getTablesClasses() {
        final Class<?>[] customTablesClasses = getCustomTableClasses();
        final Class<?>[] result = new Class<?>[ALL_TABLE_CLASSES.length + customTablesClasses.length];
        System.arraycopy(ALL_TABLE_CLASSES, 0, result, 0, ALL_TABLE_CLASSES.length);
        System.arraycopy(customTablesClasses, 0, result, ALL_TABLE_CLASSES.length, customTablesClasses.length);

        return result;
    }

    /**
     * Returns an empty array when no additions are injected, so getTablesClasses copies zero extra
     * entries.
     */
    public Class<?>[] getCustomTableClasses() {
        if (databaseAdditions == null) {
            return new Class[0];
        } else {
            return databaseAdditions.getCustomerTableClasses();
        }
    }
}
