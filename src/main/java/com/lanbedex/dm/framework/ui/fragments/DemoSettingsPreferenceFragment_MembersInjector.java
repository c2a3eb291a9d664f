/*
 * Assigns the two injected fields of a DemoSettingsPreferenceFragment from their providers.
 * injectMembers calls get() once on each, setting the notification service first and then the
 * preferences. The static inject methods assign a single field each, writing straight to the
 * package-visible fields, so those fields must stay visible to this package.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class DemoSettingsPreferenceFragment_MembersInjector implements MembersInjector<DemoSettingsPreferenceFragment> {
  private final Provider<BaseMessagingNotificationService> messagingNotificationServiceProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public DemoSettingsPreferenceFragment_MembersInjector(
      Provider<BaseMessagingNotificationService> messagingNotificationServiceProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.messagingNotificationServiceProvider = messagingNotificationServiceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor.
   */
  public static MembersInjector<DemoSettingsPreferenceFragment> create(
      Provider<BaseMessagingNotificationService> messagingNotificationServiceProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DemoSettingsPreferenceFragment_MembersInjector(
        messagingNotificationServiceProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DemoSettingsPreferenceFragment instance) {
    // Whatever the provider returns is assigned as is. If it is null, the fragment's notification
    // click shows its failure toast.
    injectMessagingNotificationService(instance, messagingNotificationServiceProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectMessagingNotificationService(
      DemoSettingsPreferenceFragment instance,
      BaseMessagingNotificationService messagingNotificationService) {
    instance.messagingNotificationService = messagingNotificationService;
  }

  public static void injectSharedPreferences(
      DemoSettingsPreferenceFragment instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
