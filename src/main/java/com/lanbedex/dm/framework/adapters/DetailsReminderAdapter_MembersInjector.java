/*
 * Implements Dagger's MembersInjector for DetailsReminderAdapter. It holds one Provider each for
 * the upload handler group, shared preferences and analytics tracker. injectMembers calls get() on
 * each provider in that order and hands the value to a static inject method that assigns the
 * adapter field directly. Because those assignments reach the fields from this class, the fields
 * must stay non-private and this class must stay in the adapter's package. create is a static
 * factory equivalent to the constructor.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailsReminderAdapter_MembersInjector implements MembersInjector<DetailsReminderAdapter> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public DetailsReminderAdapter_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<DetailsReminderAdapter> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new DetailsReminderAdapter_MembersInjector(
        uploadHandlerGroupProvider, sharedPreferencesProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(DetailsReminderAdapter instance) {
    // get() is called on every injection, so whether adapters share these objects depends on how
    // each provider is scoped.
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectUploadHandlerGroup(
      DetailsReminderAdapter instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(
      DetailsReminderAdapter instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAnalyticsTracker(
      DetailsReminderAdapter instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
