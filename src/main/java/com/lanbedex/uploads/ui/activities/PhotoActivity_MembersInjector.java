/*
 * Sets the three dependencies of a PhotoActivity for Dagger. The instance keeps one provider per
 * dependency, and injectMembers takes a value from each provider and assigns it. The static inject
 * methods instead assign a single field from a value the caller already has. The fields are
 * written directly, so PhotoActivity must keep them visible to this package, and nothing is
 * checked for null.
 */
package com.lanbedex.uploads.ui.activities;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class PhotoActivity_MembersInjector implements MembersInjector<PhotoActivity> {
  /**
   * Providers are asked only when injectMembers runs, so each injection gets a new or a shared
   * instance depending on how the provider is scoped.
   */
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public PhotoActivity_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Same as calling the constructor with the three providers.
   */
  public static MembersInjector<PhotoActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new PhotoActivity_MembersInjector(logoutRequestUtilProvider, lanbedexSharedPreferencesProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(PhotoActivity instance) {
    // Every call calls get() on each provider again and overwrites fields that are already set.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectLogoutRequestUtil(PhotoActivity instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }

  public static void injectLanbedexSharedPreferences(PhotoActivity instance,
      LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }

  public static void injectAnalyticsTracker(PhotoActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
