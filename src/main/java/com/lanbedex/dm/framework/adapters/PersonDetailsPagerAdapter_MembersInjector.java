/*
 * Assigns the shared preferences field of PersonDetailsPagerAdapter from a Provider. It can write
 * the field directly because the field is package-private and this class is in the same package.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonDetailsPagerAdapter_MembersInjector
    implements MembersInjector<PersonDetailsPagerAdapter> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public PersonDetailsPagerAdapter_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PersonDetailsPagerAdapter> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new PersonDetailsPagerAdapter_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PersonDetailsPagerAdapter instance) {
    // Calls the provider on each injection, so each repeated inject call from getTabItems
    // reassigns the field.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(PersonDetailsPagerAdapter instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
