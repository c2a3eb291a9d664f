/*
 * Fills in HelpActivity's injected fields. injectMembers first sets the base class's logout helper
 * through BaseSelfServiceActivity_MembersInjector, then the activity's own analyticsTracker. Each
 * call reads fresh values from both providers. The static injectAnalyticsTracker lets the tracker
 * be set without a provider.
 */
package com.lanbedex.citizenframeworklib.help;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpActivity_MembersInjector implements MembersInjector<HelpActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public HelpActivity_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<HelpActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new HelpActivity_MembersInjector(logoutRequestUtilProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(HelpActivity instance) {
    // The base class field is set first, following the class hierarchy, so superclass members are
    // in place before the subclass's.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectAnalyticsTracker(HelpActivity instance,
      AnalyticsTracker analyticsTracker) {
    // This works as a plain field write because HelpActivity declares analyticsTracker without an
    // access modifier, in the same package.
    instance.analyticsTracker = analyticsTracker;
  }
}
