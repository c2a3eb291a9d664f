/*
 * Dagger member injection for WalkthroughActivity: both providers are held from construction. Each
 * injectMembers call first fills the inherited logout util through
 * BaseSelfServiceActivity_MembersInjector, then the activity's own analyticsTracker. The static
 * injectAnalyticsTracker only assigns the package-private field, so it also works with an instance
 * already in hand.
 */
package com.lanbedex.citizenframeworklib.walkthrough;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WalkthroughActivity_MembersInjector implements MembersInjector<WalkthroughActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public WalkthroughActivity_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<WalkthroughActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new WalkthroughActivity_MembersInjector(logoutRequestUtilProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(WalkthroughActivity instance) {
    // Supertype fields go first, so the base class's dependency is in place before this class's
    // own field is set.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectAnalyticsTracker(WalkthroughActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
