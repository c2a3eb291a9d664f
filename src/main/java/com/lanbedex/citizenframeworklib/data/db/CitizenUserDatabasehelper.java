/*
 * Keeps one process-wide user database helper, which is built on the first init and rebuilt
 * whenever init is called with a different username. Every init then hands the encrypted database
 * for that user to Transaction. Schema upgrades run the parent upgrade first and then each listed
 * migration whose shouldRun accepts the version range. initDAOs points each DAO singleton at its
 * ORMLite DAO, and listCustomTables returns the entity classes this helper adds. getInstance
 * throws until an init has succeeded.
 */
package com.lanbedex.citizenframeworklib.data.db;

import android.content.Context;

import com.lanbedex.citizenframeworklib.data.db.migrations.ThirtyMigration;
import com.lanbedex.citizenframeworklib.data.db.migrations.TwentyMigration;
import com.lanbedex.citizenframeworklib.data.db.migrations.TwentyThreeMigration;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategoryDao;
import com.lanbedex.dm.framework.db.CaseFormTypeDao;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UserDatabase;
import com.lanbedex.dm.framework.db.migrations.DatabaseMigration;
import com.lanbedex.dm.framework.db.migrations.NineToTenMigration;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import net.sqlcipher.database.SQLiteDatabase;

/** Database-helper class for managing Ormlite database objects. */
public class CitizenUserDatabasehelper extends UserDatabase {
  /**
   * Shared singleton; it is replaced only when it is still null or the username has changed.
   */
  private static UserDatabase instance;
  /**
   * onUpgrade walks these in array order, and each migration decides for itself whether it runs.
   */
  private static final DatabaseMigration[] MIGRATIONS = {
    new NineToTenMigration(), new TwentyMigration(), new TwentyThreeMigration(), new ThirtyMigration()
  };

  private CitizenUserDatabasehelper(final Context context, final String username, final String password)
      throws SQLException {
    super(context, username, password);
  }

  public static void init(final Context context, final String username, final String password) {
    // This must be computed before the next line overwrites the static username, or it would
    // always be false. A null username throws here.
    final boolean userChanged = !username.equals(UserDatabase.username);
    UserDatabase.username = username;
    // The password is not compared, so a new password for the same user reuses the existing helper
    // but is still passed to getDB below.
    if ((instance == null) || userChanged) {
      // The native SQLCipher libraries are loaded before any helper is constructed.
      SQLiteDatabase.loadLibs(context);
      try {
        instance = new CitizenUserDatabasehelper(context, username, password);
      } catch (final Exception e) {
        // Any construction failure is logged and rethrown unchecked, and instance keeps its
        // previous value.
        LogUtil.error("UserDatabase", "Error during initialisation.", e);
        throw new RuntimeException(e);
      }
    }
    // This runs on every init, including when the helper is reused, so Transaction always gets the
    // database for the current username.
    Transaction.init(instance.getDB(getDatabaseName(username), password));
  }

  public static UserDatabase getInstance() {
    if (instance == null) {
      throw new RuntimeException("DatabaseHelper singleton accessed before initialisation.");
    }
    return instance;
  }

  @Override
  public void initDAOs() throws SQLException {
    // Base DAOs are set up first, then the six DAOs for this helper's own tables; each init
    // replaces that DAO's static singleton.
    super.initDAOs();

    CitizenFormInstanceDao.init(getLongDao(CitizenFormInstance.class));
    FormTypeDao.init(getLongDao(FormType.class));
    FormTypeVersionDao.init(getLongDao(FormTypeVersion.class));
    FormInstanceDao.init(getLongDao(FormInstance.class));
    CaseFormTypeCategoryDao.init(getLongDao(CaseFormTypeCategory.class));
    CaseFormTypeDao.init(getLongDao(CaseFormType.class));
  }

  @Override
  public void onUpgrade(
      final SQLiteDatabase database,
      final ConnectionSource connectionSource,
      final int oldVersion,
      final int newVersion) {
    try {
      // The base upgrade runs before any migration in this list.
      super.onUpgrade(database, connectionSource, oldVersion, newVersion);
      // run every migration that applies to this version range
      for (final DatabaseMigration migration : MIGRATIONS) {
        // For example, an upgrade from 9 to 30 calls shouldRun(9, 30) on each migration and runs
        // every one that returns true, in array order.
        if (migration.shouldRun(oldVersion, newVersion)) {
          migration.runMigration(oldVersion, newVersion, database);
        }
      }
    } catch (Exception e) {
      // Any failure is wrapped with the range in the message, e.g. "Failed to upgrade database
      // from 9 to 30".
      throw new RuntimeException(
          "Failed to upgrade database from " + oldVersion + " to " + newVersion, e);
    }
  }

  @Override
  protected Class<?>[] listCustomTables() {
    return new Class[] {
      CitizenFormInstance.class,
      FormType.class,
      FormTypeVersion.class,
      CaseFormType.class,
      CaseFormTypeCategory.class,
      FormInstance.class,
    };
  }

}
