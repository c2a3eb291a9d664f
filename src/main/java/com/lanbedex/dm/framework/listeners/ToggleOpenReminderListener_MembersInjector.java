/*
 * Assigns the three @Inject fields of a ToggleOpenReminderListener from Dagger Providers.
 * injectMembers asks each provider for a value on every call, in the order upload handler group,
 * shared preferences, analytics tracker, and writes each value straight into its field. The static
 * inject methods let one field be set on its own, and they need the target fields to be
 * non-private and visible from this package.
 */
package com.lanbedex.dm.framework.listeners;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ToggleOpenReminderListener_MembersInjector
    implements MembersInjector<ToggleOpenReminderListener> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public ToggleOpenReminderListener_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<ToggleOpenReminderListener> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new ToggleOpenReminderListener_MembersInjector(
        uploadHandlerGroupProvider, sharedPreferencesProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(ToggleOpenReminderListener instance) {
    // Each get() may return a new or a shared instance, depending on how the binding is scoped.
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectUploadHandlerGroup(
      ToggleOpenReminderListener instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(
      ToggleOpenReminderListener instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAnalyticsTracker(
      ToggleOpenReminderListener instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
