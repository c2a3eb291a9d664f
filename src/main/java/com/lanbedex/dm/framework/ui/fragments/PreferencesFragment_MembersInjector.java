/*
 * Sets the sharedPreferences field of a PreferencesFragment from a Provider. injectMembers asks
 * the provider for an instance on each call, while the static injectSharedPreferences lets a
 * caller set the field with a value it already holds.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PreferencesFragment_MembersInjector implements MembersInjector<PreferencesFragment> {
  // Asked once per injectMembers call; whether it returns a shared instance depends on the
  // provider.
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public PreferencesFragment_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PreferencesFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new PreferencesFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PreferencesFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(PreferencesFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
