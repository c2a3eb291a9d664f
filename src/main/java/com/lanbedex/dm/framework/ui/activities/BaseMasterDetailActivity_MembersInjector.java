/*
 * Fills the injectable fields of a BaseMasterDetailActivity from four providers kept since
 * construction. injectMembers takes a fresh value from every provider on each call. It writes
 * sharedPreferences, logoutRequestUtil and fileCacheUtil through BaseActivity_MembersInjector,
 * then sets menuUtil, which changeScreen depends on.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for BaseMasterDetailActivity. The BaseActivity fields are filled first,
 * then the menu util this level declares.
 */
public final class BaseMasterDetailActivity_MembersInjector implements MembersInjector<BaseMasterDetailActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseMenuUtil> menuUtilProvider;

  public BaseMasterDetailActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseMenuUtil> menuUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.menuUtilProvider = menuUtilProvider;
  }

  public static MembersInjector<BaseMasterDetailActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseMenuUtil> menuUtilProvider) {
    // Equivalent to calling the constructor. No provider is asked for a value here.
    return new BaseMasterDetailActivity_MembersInjector(
        sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, menuUtilProvider);
  }

  @Override
  public void injectMembers(BaseMasterDetailActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // menuUtil is set last, after the superclass fields, and all four are in place before
    // injectMembers returns.
    injectMenuUtil(instance, menuUtilProvider.get());
  }

  public static void injectMenuUtil(BaseMasterDetailActivity instance, BaseMenuUtil menuUtil) {
    // A direct write to the package-private field, so this class has to stay in the activity's
    // package. A null from the provider is stored as it is.
    instance.menuUtil = menuUtil;
  }
}
