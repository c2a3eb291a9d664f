/*
 * Sets the AnalyticsTracker field of UploadProgressDialog from a provider. Each injectMembers call
 * asks the provider for a tracker and passes it to the static injectAnalyticsTracker, which writes
 * the package-private field directly. That access works because this class shares the dialog's
 * package. create does the same job as the constructor.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadProgressDialog_MembersInjector implements MembersInjector<UploadProgressDialog> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public UploadProgressDialog_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<UploadProgressDialog> create(Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new UploadProgressDialog_MembersInjector(analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(UploadProgressDialog instance) {
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectAnalyticsTracker(UploadProgressDialog instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
