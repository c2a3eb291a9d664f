/*
 * Sets the sharedPreferences field of a BaseMessagingNotificationService. The service reads that
 * field when it counts, stores and shows incoming messages. injectMembers takes a
 * LanbedexSharedPreferences from the stored Provider and hands it to the static
 * injectSharedPreferences.
 */
package com.lanbedex.dm.framework.messaging;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMessagingNotificationService_MembersInjector
    implements MembersInjector<BaseMessagingNotificationService> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public BaseMessagingNotificationService_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseMessagingNotificationService> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BaseMessagingNotificationService_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseMessagingNotificationService instance) {
    // The value is fetched from the Provider at injection time, once per service instance.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(BaseMessagingNotificationService instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
