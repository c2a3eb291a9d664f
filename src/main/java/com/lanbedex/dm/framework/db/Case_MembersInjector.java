/*
 * Dagger MembersInjector for Case: it keeps providers for the file cache, the server request
 * helper and the preferences, and injectMembers assigns one value from each to the matching
 * package-visible field of the instance. The static inject methods perform single assignments and
 * need no injector instance. Case must keep these three fields visible within the package for the
 * direct assignments to compile.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Case_MembersInjector implements MembersInjector<Case> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public Case_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<Case> create(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new Case_MembersInjector(fileCacheUtilProvider, serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(Case instance) {
    // Each provider is asked anew for every injected Case, so sharing across cases depends on each
    // provider's scope.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Direct field assignment with no null check, so a null argument leaves the field null.
   */
  public static void injectFileCacheUtil(Case instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectServerRequestUtil(Case instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(Case instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
