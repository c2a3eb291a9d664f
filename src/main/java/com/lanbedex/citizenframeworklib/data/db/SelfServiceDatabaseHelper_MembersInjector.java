/*
 * Fills the helper's LanbedexSharedPreferences field from a Provider. injectMembers asks the
 * provider for a value on each call and passes it to the static injectLanbedexSharedPreferences,
 * which code can also call directly with a ready value. create is a static shorthand for the
 * constructor.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelfServiceDatabaseHelper_MembersInjector implements MembersInjector<SelfServiceDatabaseHelper> {
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  public SelfServiceDatabaseHelper_MembersInjector(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  public static MembersInjector<SelfServiceDatabaseHelper> create(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new SelfServiceDatabaseHelper_MembersInjector(lanbedexSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SelfServiceDatabaseHelper instance) {
    // The provider alone decides whether repeated calls share one preferences object or get a new
    // one.
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
  }

  public static void injectLanbedexSharedPreferences(SelfServiceDatabaseHelper instance,
      LanbedexSharedPreferences lanbedexSharedPreferences) {
    // Writes the field directly, which is why lanbedexSharedPreferences cannot be private in the
    // helper.
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }
}
