/*
 * Sets a CaseDetailsTabFragment's sharedPreferences field, taking a value from the provider on
 * each injectMembers call.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseDetailsTabFragment_MembersInjector implements MembersInjector<CaseDetailsTabFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public CaseDetailsTabFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CaseDetailsTabFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new CaseDetailsTabFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CaseDetailsTabFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * The static form writes the field directly, so injectors for subclasses can fill this field
   * without creating this class.
   */
  public static void injectSharedPreferences(CaseDetailsTabFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
