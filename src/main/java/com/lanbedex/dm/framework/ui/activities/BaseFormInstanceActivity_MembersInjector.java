/*
 * Fills the injectable fields of a BaseFormInstanceActivity from four providers kept since
 * construction. Each injectMembers call asks every provider for a value at that moment. It writes
 * the three BaseActivity fields through that class's static injector helpers, then sets
 * analyticsTracker. The static helper writes the package-private field directly, so this injector
 * has to stay in the activity's package.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for BaseFormInstanceActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class BaseFormInstanceActivity_MembersInjector implements MembersInjector<BaseFormInstanceActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public BaseFormInstanceActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<BaseFormInstanceActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    // Equivalent to calling the constructor. The providers are only kept here; none is asked for a
    // value yet.
    return new BaseFormInstanceActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(BaseFormInstanceActivity instance) {
    // Every injection queries the providers again, so whether two activities share one object
    // depends on how each provider is scoped.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // analyticsTracker is set last, after the superclass fields, and all four are in place before
    // injectMembers returns.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectAnalyticsTracker(BaseFormInstanceActivity instance, AnalyticsTracker analyticsTracker) {
    // A direct write with no null check, so a provider that returns null leaves the field null.
    instance.analyticsTracker = analyticsTracker;
  }
}
