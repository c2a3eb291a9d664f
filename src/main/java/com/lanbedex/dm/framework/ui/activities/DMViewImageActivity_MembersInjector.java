/*
 * Fills the injected fields of a DMViewImageActivity from four providers, one per dependency.
 * injectMembers first sets the three fields declared on BaseActivity through
 * BaseActivity_MembersInjector, then sets the activity's own fileCacheUtil. Each provider's get()
 * is called once per injection, so the base and own file cache fields may receive different
 * instances if that provider does not return a shared one.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DMViewImageActivity_MembersInjector implements MembersInjector<DMViewImageActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Feeds the fileCacheUtil field declared on DMViewImageActivity itself, kept apart from the
   * base-class field filled from fileCacheUtilProvider even though both have the same type.
   */
  private final Provider<BaseFileCacheUtil> ownFileCacheUtilProvider;

  public DMViewImageActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> ownFileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.ownFileCacheUtilProvider = ownFileCacheUtilProvider;
  }

  public static MembersInjector<DMViewImageActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> ownFileCacheUtilProvider) {
    return new DMViewImageActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, ownFileCacheUtilProvider);
  }

  @Override
  public void injectMembers(DMViewImageActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // The activity's own field is set last, after all base-class fields are in place.
    injectFileCacheUtil(instance, ownFileCacheUtilProvider.get());
  }

  /**
   * Writes the package-private field directly, which needs this class to sit in the same package
   * as the activity.
   */
  public static void injectFileCacheUtil(DMViewImageActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
