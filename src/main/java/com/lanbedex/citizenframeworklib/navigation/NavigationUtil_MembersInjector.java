/*
 * Sets the three @Inject fields of NavigationUtil from Dagger providers. It writes the fields
 * directly, so they must stay non-private and in the same package. injectMembers fills them in one
 * pass, and NavigationUtil's constructor reads customNavigator and builds its map only after that
 * pass.
 */
package com.lanbedex.citizenframeworklib.navigation;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationUtil_MembersInjector implements MembersInjector<NavigationUtil> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CustomNavigator> customNavigatorProvider;

  public NavigationUtil_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CustomNavigator> customNavigatorProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.customNavigatorProvider = customNavigatorProvider;
  }

  public static MembersInjector<NavigationUtil> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CustomNavigator> customNavigatorProvider) {
    return new NavigationUtil_MembersInjector(
        logoutRequestUtilProvider, analyticsTrackerProvider, customNavigatorProvider);
  }

  @Override
  public void injectMembers(NavigationUtil instance) {
    // Each provider is asked once per injection. Whether it hands out a shared or new object
    // depends on its binding.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCustomNavigator(instance, customNavigatorProvider.get());
  }

  /**
   * The static setters let a single field be set without building the injector.
   */
  public static void injectLogoutRequestUtil(
      NavigationUtil instance, BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }

  public static void injectAnalyticsTracker(
      NavigationUtil instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectCustomNavigator(
      NavigationUtil instance, CustomNavigator customNavigator) {
    // May store null; NavigationUtil checks for that before reading custom entries.
    instance.customNavigator = customNavigator;
  }
}
