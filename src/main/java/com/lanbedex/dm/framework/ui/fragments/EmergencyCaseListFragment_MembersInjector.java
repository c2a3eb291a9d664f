/*
 * Dagger members injector that fills EmergencyCaseListFragment's non-private sharedPreferences
 * field from a Provider. injectMembers asks the provider for a value on each call and assigns it
 * through the static injectSharedPreferences helper, which writes the field directly.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyCaseListFragment_MembersInjector implements MembersInjector<EmergencyCaseListFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public EmergencyCaseListFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<EmergencyCaseListFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new EmergencyCaseListFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(EmergencyCaseListFragment instance) {
    // The provider's scoping decides whether successive fragments share one preferences instance.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(EmergencyCaseListFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
