/*
 * A Dagger MembersInjector that fills PersonDetailsFragment's sharedPreferences field.
 * injectMembers takes an instance from the Provider on each call and hands it to the static
 * injectSharedPreferences. That method assigns the package-private field directly, which is why
 * the field cannot be private.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonDetailsFragment_MembersInjector implements MembersInjector<PersonDetailsFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public PersonDetailsFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PersonDetailsFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new PersonDetailsFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PersonDetailsFragment instance) {
    // Calls get() once per injection; whether that returns a shared instance depends on how the
    // component binds LanbedexSharedPreferences.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(PersonDetailsFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
