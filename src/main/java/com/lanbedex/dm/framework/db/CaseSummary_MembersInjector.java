/*
 * Dagger MembersInjector for CaseSummary: it holds one Provider per injected field, and
 * injectMembers pulls a value from each and assigns it straight to the package-visible fields. The
 * static inject methods allow the same assignments to be made without an injector instance.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseSummary_MembersInjector implements MembersInjector<CaseSummary> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public CaseSummary_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CaseSummary> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new CaseSummary_MembersInjector(fileCacheUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CaseSummary instance) {
    // Each call asks the provider again, so whether summaries share one file cache and one
    // preferences object depends on how those providers are scoped.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectFileCacheUtil(CaseSummary instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(CaseSummary instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
