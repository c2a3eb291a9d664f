/*
 * Fills the four injected fields of a ClientPhoneNumbersFragment, taking a new value from each
 * provider on every injectMembers call. The base class's preferences field is set first, through
 * BaseDetailTabListFragment's injector, followed by the upload handler group, the fragment's own
 * preferences field and the analytics tracker. There are two preference providers because the base
 * class and the subclass each declare a sharedPreferences field, and the subclass field hides the
 * base one.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientPhoneNumbersFragment_MembersInjector implements MembersInjector<ClientPhoneNumbersFragment> {
  private final Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public ClientPhoneNumbersFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.baseSharedPreferencesProvider = baseSharedPreferencesProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<ClientPhoneNumbersFragment> create(
      Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new ClientPhoneNumbersFragment_MembersInjector(baseSharedPreferencesProvider, uploadHandlerGroupProvider, sharedPreferencesProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(ClientPhoneNumbersFragment instance) {
    // The base field is set through the base injector's static setter because that field is
    // declared in BaseDetailTabListFragment.
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, baseSharedPreferencesProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    // This unqualified call goes to this class's setter and assigns the subclass field; whether it
    // gets the same object as the base field depends on the two providers.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectUploadHandlerGroup(ClientPhoneNumbersFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(ClientPhoneNumbersFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAnalyticsTracker(ClientPhoneNumbersFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
