/*
 * Sets the analytics tracker field of HelpQuestionsFragment from a Dagger provider. injectMembers
 * asks the provider for a tracker on every call and hands it to the static injectAnalyticsTracker,
 * which writes the package-visible field directly; create is a factory that just wraps the
 * provider.
 */
package com.lanbedex.citizenframeworklib.help;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpQuestionsFragment_MembersInjector implements MembersInjector<HelpQuestionsFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public HelpQuestionsFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<HelpQuestionsFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new HelpQuestionsFragment_MembersInjector(analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(HelpQuestionsFragment instance) {
    // The provider is queried at each injection, so whether fragments share a tracker depends on
    // how it is bound.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectAnalyticsTracker(HelpQuestionsFragment instance,
      AnalyticsTracker analyticsTracker) {
    // Direct field write, which is why the target field is not private.
    instance.analyticsTracker = analyticsTracker;
  }
}
