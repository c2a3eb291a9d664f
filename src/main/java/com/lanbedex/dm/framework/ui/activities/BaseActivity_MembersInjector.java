/*
 * Sets BaseActivity's three injected fields from Providers handed in at construction or through
 * create. injectMembers pulls one value from each provider in a fixed order (preferences, logout
 * util, file cache) and passes each to a static setter. Subclass injectors such as
 * AddressesMapActivity_MembersInjector call those same setters, so base fields are filled without
 * needing an instance of this class.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public BaseActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  /**
   * Static factory equivalent to the constructor, returning the new instance typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new BaseActivity_MembersInjector(
        sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * Assigns straight to the package-private field, so it works on any BaseActivity subclass
   * instance and overwrites any value set earlier.
   */
  public static void injectSharedPreferences(
      BaseActivity instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectLogoutRequestUtil(
      BaseActivity instance, BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }

  public static void injectFileCacheUtil(
      BaseActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
