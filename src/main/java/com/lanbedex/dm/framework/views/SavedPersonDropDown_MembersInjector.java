/*
 * Dagger member injector that sets the sharedPreferences field of a SavedPersonDropDown.
 * injectMembers asks the provider for a value on every call and writes it through the static
 * setter, which callers can also use directly with a ready value. The field it writes must stay
 * non-private for this direct assignment.
 */
package com.lanbedex.dm.framework.views;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SavedPersonDropDown_MembersInjector
    implements MembersInjector<SavedPersonDropDown> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public SavedPersonDropDown_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SavedPersonDropDown> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new SavedPersonDropDown_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SavedPersonDropDown instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      SavedPersonDropDown instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
