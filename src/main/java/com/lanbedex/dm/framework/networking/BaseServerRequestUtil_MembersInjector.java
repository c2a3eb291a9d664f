/*
 * Dagger MembersInjector for BaseServerRequestUtil: it fills the three @Inject fields (shared
 * preferences, analytics tracker and file cache util) from their providers. injectMembers calls
 * each provider's get() once per instance, in that order, and the static inject methods do the
 * plain field writes, which is why those fields cannot be private.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class BaseServerRequestUtil_MembersInjector implements MembersInjector<BaseServerRequestUtil> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public BaseServerRequestUtil_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<BaseServerRequestUtil> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new BaseServerRequestUtil_MembersInjector(sharedPreferencesProvider, analyticsTrackerProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(BaseServerRequestUtil instance) {
    // Whether get() returns a shared object or a new one depends on the provider's scope, not on
    // this class.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * Usable on its own to set a single field, for example with a test double.
   */
  public static void injectSharedPreferences(BaseServerRequestUtil instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAnalyticsTracker(BaseServerRequestUtil instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectFileCacheUtil(BaseServerRequestUtil instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
