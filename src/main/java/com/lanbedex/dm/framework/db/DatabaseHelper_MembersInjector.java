/*
 * Fills the three @Inject fields of DatabaseHelper from providers. injectMembers takes one value
 * from each provider on every call and assigns it straight to the package-visible field, in the
 * order preferences, additions, upload handler group.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatabaseHelper_MembersInjector implements MembersInjector<DatabaseHelper> {
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private final Provider<DatabaseAdditions> databaseAdditionsProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  public DatabaseHelper_MembersInjector(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<DatabaseAdditions> databaseAdditionsProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
    this.databaseAdditionsProvider = databaseAdditionsProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  /**
   * Static factory that passes the three providers to the constructor in the same order.
   */
  public static MembersInjector<DatabaseHelper> create(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<DatabaseAdditions> databaseAdditionsProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    return new DatabaseHelper_MembersInjector(
        lanbedexSharedPreferencesProvider, databaseAdditionsProvider, uploadHandlerGroupProvider);
  }

  /**
   * Each get is called once per injection, so whether instances are shared depends on the
   * providers passed in.
   */
  @Override
  public void injectMembers(DatabaseHelper instance) {
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
    injectDatabaseAdditions(instance, databaseAdditionsProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  /**
   * The static setters let a single field be assigned without going through a provider.
   */
  public static void injectLanbedexSharedPreferences(
      DatabaseHelper instance, LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }

  public static void injectDatabaseAdditions(
      DatabaseHelper instance, DatabaseAdditions databaseAdditions) {
    instance.databaseAdditions = databaseAdditions;
  }

  public static void injectUploadHandlerGroup(
      DatabaseHelper instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
