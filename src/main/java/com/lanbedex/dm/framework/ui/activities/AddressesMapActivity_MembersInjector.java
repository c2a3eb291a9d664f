/*
 * Fills the injected fields of an AddressesMapActivity from four Providers supplied at
 * construction or through create. injectMembers first sets the three BaseActivity fields through
 * BaseActivity_MembersInjector's static setters, then this class's own fileCacheUtil, so the base
 * fields are set before the subclass field.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressesMapActivity_MembersInjector
    implements MembersInjector<AddressesMapActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  /**
   * Feeds the fileCacheUtil field declared in BaseActivity, while fileCacheUtilProvider below
   * feeds the field of the same name declared in AddressesMapActivity; the two providers are kept
   * separate even though they share a type.
   */
  private final Provider<BaseFileCacheUtil> baseFileCacheUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public AddressesMapActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> baseFileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.baseFileCacheUtilProvider = baseFileCacheUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<AddressesMapActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> baseFileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new AddressesMapActivity_MembersInjector(
        sharedPreferencesProvider,
        logoutRequestUtilProvider,
        baseFileCacheUtilProvider,
        fileCacheUtilProvider);
  }

  /**
   * Calls get on each provider once per injection, so the activity holds whatever each provider
   * returns at that moment.
   */
  @Override
  public void injectMembers(AddressesMapActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, baseFileCacheUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * Assigns the package-private field directly, which this class can do because it sits in the
   * activity's package.
   */
  public static void injectFileCacheUtil(
      AddressesMapActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
