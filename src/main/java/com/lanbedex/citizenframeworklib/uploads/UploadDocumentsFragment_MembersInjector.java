/*
 * Fills the analyticsTracker field of any UploadDocumentsFragment<T> from a Provider, under
 * Dagger's MembersInjector contract.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The type parameter mirrors the fragment's document type T, so one injector instance serves a
 * single parameterization.
 */
public final class UploadDocumentsFragment_MembersInjector<T extends UploadDocument> implements MembersInjector<UploadDocumentsFragment<T>> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public UploadDocumentsFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static <T extends UploadDocument> MembersInjector<UploadDocumentsFragment<T>> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new UploadDocumentsFragment_MembersInjector<T>(analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(UploadDocumentsFragment<T> instance) {
    // Calls provider.get() on every injection; whether fragments share one tracker instance
    // depends on the provider's scope.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static <T extends UploadDocument> void injectAnalyticsTracker(
      UploadDocumentsFragment<T> instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
