/*
 * Fills the three injected fields of a ReminderDeleteDialog through Dagger's MembersInjector
 * contract. The constructor, or the static create factory that just calls it, captures one
 * provider per field. injectMembers reads each provider once and hands the value to the matching
 * static setter, in this order: upload group, shared preferences, analytics tracker. Each static
 * setter can also be called alone to set a single field.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReminderDeleteDialog_MembersInjector
    implements MembersInjector<ReminderDeleteDialog> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public ReminderDeleteDialog_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
          Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<ReminderDeleteDialog> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
          Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new ReminderDeleteDialog_MembersInjector(
        uploadHandlerGroupProvider, sharedPreferencesProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(ReminderDeleteDialog instance) {
    // Each provider's get() runs on every injection, so the dialog receives whatever instances the
    // providers yield at that moment.
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectUploadHandlerGroup(
      ReminderDeleteDialog instance, UploadHandlerGroup uploadHandlerGroup) {
    // Writes straight into the dialog's package-visible field and stores the value as given.
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(
      ReminderDeleteDialog instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }


  public static void injectAnalyticsTracker(
          ReminderDeleteDialog instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
