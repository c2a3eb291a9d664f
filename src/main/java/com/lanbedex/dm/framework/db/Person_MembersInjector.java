/*
 * Sets Person's sharedPreferences field from a Dagger Provider, taking a fresh value from get() on
 * each injectMembers call. Setting the field directly depends on its package-private access within
 * the same package.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Person_MembersInjector implements MembersInjector<Person> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public Person_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<Person> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new Person_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(Person instance) {
    // Called through the component's inject(this) in Person's constructors.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      Person instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
