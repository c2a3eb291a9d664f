/*
 * Dagger members injector for ConnectAccountFormActivity. It holds one provider per injected
 * field, and injectMembers takes a value from each provider and writes it straight into the
 * activity. The base-class logout helper is set through BaseSelfServiceActivity_MembersInjector
 * first. The subclass's own fields follow, with logoutRequestUtil written last from the second
 * provider.
 */
package com.lanbedex.citizenframeworklib.connectaccount;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectAccountFormActivity_MembersInjector
    implements MembersInjector<ConnectAccountFormActivity> {
  /**
   * Feeds the logout helper that the base-class injector sets.
   */
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  /**
   * Used only for this class's injectLogoutRequestUtil call, separately from the base-class
   * provider.
   */
  private final Provider<BaseLogoutRequestUtil> secondLogoutRequestUtilProvider;

  public ConnectAccountFormActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> secondLogoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.secondLogoutRequestUtilProvider = secondLogoutRequestUtilProvider;
  }

  /**
   * Static factory equivalent to the constructor; the arguments must keep the same order.
   */
  public static MembersInjector<ConnectAccountFormActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> secondLogoutRequestUtilProvider) {
    return new ConnectAccountFormActivity_MembersInjector(
        logoutRequestUtilProvider, analyticsTrackerProvider, sharedPreferencesProvider,
            secondLogoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(ConnectAccountFormActivity instance) {
    // Each injection calls get() exactly once on each of the four providers, base-class field
    // first.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // Written through this class's setter with the second provider's value, after the base
    // injector's write.
    injectLogoutRequestUtil(instance, secondLogoutRequestUtilProvider.get());
  }

  /**
   * The static setters assign package-visible fields directly and can be called without the
   * providers.
   */
  public static void injectAnalyticsTracker(
      ConnectAccountFormActivity instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectSharedPreferences(
      ConnectAccountFormActivity instance, CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectLogoutRequestUtil(
      ConnectAccountFormActivity instance, BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
