/*
 * Hands a LanbedexSharedPreferences instance to a UserDatabase: injectMembers takes one value from
 * the provider on each call and passes it to the static helper, which writes the field.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills UserDatabase's injected field from a provider. The assignment is direct, so
 * lanbedexSharedPreferences must stay a non-private field visible from this package.
 */
public final class UserDatabase_MembersInjector implements MembersInjector<UserDatabase> {
  /**
   * The provider is stored instead of a resolved value, so each injectMembers call asks it again;
   * whether that yields a shared or new instance depends on the provider.
   */
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  public UserDatabase_MembersInjector(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the MembersInjector interface
   * type.
   */
  public static MembersInjector<UserDatabase> create(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new UserDatabase_MembersInjector(lanbedexSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(UserDatabase instance) {
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
  }

  public static void injectLanbedexSharedPreferences(
      UserDatabase instance, LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }
}
