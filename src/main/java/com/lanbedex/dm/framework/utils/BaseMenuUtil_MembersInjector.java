/*
 * Sets the sharedPreferences field of a BaseMenuUtil from a Provider, taking a value from the
 * provider on every injectMembers call.
 */
package com.lanbedex.dm.framework.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMenuUtil_MembersInjector implements MembersInjector<BaseMenuUtil> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public BaseMenuUtil_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseMenuUtil> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BaseMenuUtil_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseMenuUtil instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Assigns the package-private field directly, which works only because this class is in the same
   * package as BaseMenuUtil.
   */
  public static void injectSharedPreferences(
      BaseMenuUtil instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
