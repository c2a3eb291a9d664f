/*
 * Dagger member injector for CipherUtil. injectMembers takes a LanbedexSharedPreferences from the
 * provider and assigns it to the instance's sharedPreferences field, which must therefore be
 * visible to this package.
 */
package com.lanbedex.dm.framework.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class CipherUtil_MembersInjector implements MembersInjector<CipherUtil> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public CipherUtil_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CipherUtil> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new CipherUtil_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CipherUtil instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(CipherUtil instance,
      LanbedexSharedPreferences sharedPreferences) {
    // A plain field write; whatever the provider returned is stored without checks.
    instance.sharedPreferences = sharedPreferences;
  }
}
