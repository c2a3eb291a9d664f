/*
 * Fills the two injected fields of a DynamicTableLoader, citizenDataAccess and sharedPreferences,
 * from Providers kept since construction. injectMembers asks each provider for a value at call
 * time, data access first, then preferences. It assigns them through the static inject methods,
 * which other code may also call to set a single field.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DynamicTableLoader_MembersInjector implements MembersInjector<DynamicTableLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public DynamicTableLoader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory that matches the constructor but returns the result as the MembersInjector
   * interface.
   */
  public static MembersInjector<DynamicTableLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DynamicTableLoader_MembersInjector(citizenDataAccessProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DynamicTableLoader instance) {
    // Each get() runs per injection, so an unscoped provider can give every loader its own
    // instance.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectCitizenDataAccess(DynamicTableLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectSharedPreferences(DynamicTableLoader instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
