/*
 * Fills both injected fields of a MessagingRegistration. injectMembers pulls a
 * LanbedexSharedPreferences and a BaseServerRequestUtil from their Providers and assigns them
 * through the two static inject methods. sendRegistrationToServer uses serverRequestUtil to send
 * the token and sharedPreferences to clear the registration-required flag, so both fields must be
 * set before that method runs.
 */
package com.lanbedex.dm.framework.messaging;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagingRegistration_MembersInjector
    implements MembersInjector<MessagingRegistration> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public MessagingRegistration_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<MessagingRegistration> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new MessagingRegistration_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(MessagingRegistration instance) {
    // The preferences are assigned before the request utility, but neither assignment reads the
    // other, so the order does not change the result.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectSharedPreferences(MessagingRegistration instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Static, so a caller can set this one field without building an injector.
   */
  public static void injectServerRequestUtil(MessagingRegistration instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
