/*
 * Dagger member injection for TextOverlayActivity. The constructor or create keeps four providers.
 * Each injectMembers call takes a value from each: three go to the base-class fields through
 * BaseActivity_MembersInjector, and the fourth fills TextOverlayActivity's own fileCacheUtil
 * through the static helper.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TextOverlayActivity_MembersInjector implements MembersInjector<TextOverlayActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Source for TextOverlayActivity's own fileCacheUtil, the field getBaseFileCacheUtil returns;
   * fileCacheUtilProvider serves the base-class assignment.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  public TextOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
  }

  public static MembersInjector<TextOverlayActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    return new TextOverlayActivity_MembersInjector(
        sharedPreferencesProvider,
        logoutRequestUtilProvider,
        fileCacheUtilProvider,
        fileCacheUtilProvider2);
  }

  @Override
  public void injectMembers(TextOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // The subclass field is assigned after the base-class ones, from its own get() call.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
  }

  /**
   * Static, so a single field can be set on an instance without an injector object.
   */
  public static void injectFileCacheUtil(TextOverlayActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
