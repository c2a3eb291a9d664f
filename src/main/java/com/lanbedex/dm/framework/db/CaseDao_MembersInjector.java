/*
 * Dagger members injector that sets the package-private sharedPreferences field of an already
 * constructed CaseDao from a provider. It writes only that field, so the DAO has to be created
 * first and then passed to injectMembers.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseDao_MembersInjector implements MembersInjector<CaseDao> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public CaseDao_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CaseDao> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new CaseDao_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CaseDao instance) {
    // The provider is asked again on every injection, so whether DAOs share one preferences object
    // depends on how the provider is scoped.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      CaseDao instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
