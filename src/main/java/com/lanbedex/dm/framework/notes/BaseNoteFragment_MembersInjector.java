/*
 * Dagger MembersInjector for BaseNoteFragment. It holds one Provider per injected field, and
 * injectMembers takes a value from each to assign sharedPreferences, uploadHandlerGroup and
 * analyticsTracker in that order. The static inject methods assign a single field directly, which
 * works because the fields are protected and this class is in the fragment's package. Injection
 * must finish before onViewCreated, which reads sharedPreferences.
 */
package com.lanbedex.dm.framework.notes;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseNoteFragment_MembersInjector implements MembersInjector<BaseNoteFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public BaseNoteFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Static factory equivalent to the constructor. It takes providers rather than values, so
   * nothing is fetched until injection runs.
   */
  public static MembersInjector<BaseNoteFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new BaseNoteFragment_MembersInjector(
        sharedPreferencesProvider, uploadHandlerGroupProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(BaseNoteFragment instance) {
    // get is called once per field per injection, so each fragment receives whatever its provider
    // yields at that moment.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectSharedPreferences(
      BaseNoteFragment instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectUploadHandlerGroup(
      BaseNoteFragment instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectAnalyticsTracker(
      BaseNoteFragment instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
