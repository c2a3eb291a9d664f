/*
 * Dagger members injector that fills the package-private sharedPreferences field of a
 * CaseFormTypeCategory from a provider. getCaseFormTypes reads the user's tags from that field, so
 * an instance that was never injected has it null when those tags are needed.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseFormTypeCategory_MembersInjector implements MembersInjector<CaseFormTypeCategory> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public CaseFormTypeCategory_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CaseFormTypeCategory> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new CaseFormTypeCategory_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CaseFormTypeCategory instance) {
    // The provider is asked again on each injection, so whether instances share one preferences
    // object depends on the provider's scope.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      CaseFormTypeCategory instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
