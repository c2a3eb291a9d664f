/*
 * Dagger member injection for ReminderOverlayActivity. The four providers are stored, and each
 * injectMembers call draws one value from each. Shared preferences, the logout request helper and
 * one file cache go to BaseActivity_MembersInjector, and the static injectFileCacheUtil then sets
 * the activity's own fileCacheUtil field.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReminderOverlayActivity_MembersInjector implements MembersInjector<ReminderOverlayActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Feeds ReminderOverlayActivity's own fileCacheUtil field, which getBaseFileCacheUtil returns;
   * fileCacheUtilProvider feeds the base-class assignment.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  public ReminderOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
  }

  public static MembersInjector<ReminderOverlayActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    return new ReminderOverlayActivity_MembersInjector(
        sharedPreferencesProvider,
        logoutRequestUtilProvider,
        fileCacheUtilProvider,
        fileCacheUtilProvider2);
  }

  @Override
  public void injectMembers(ReminderOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // The activity's own field is set last, after the three base-class assignments, from a
    // separate get() call.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
  }

  /**
   * Static, so it can set this one field on an instance without building an injector.
   */
  public static void injectFileCacheUtil(ReminderOverlayActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
