/*
 * Fills ReminderDao's injected sharedPreferences field from a Provider.
 * ReminderDao.listAllForCurrentUser asks the application component to inject it before reading the
 * current username.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

public final class ReminderDao_MembersInjector implements MembersInjector<ReminderDao> {
  private final javax.inject.Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public ReminderDao_MembersInjector(javax.inject.Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ReminderDao> create(
      javax.inject.Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ReminderDao_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ReminderDao instance) {
    // The provider is asked for a value on each injection, so whatever it returns at that moment
    // is stored.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      ReminderDao instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
