/*
 * Dagger MembersInjector for ConnectionUtil: injectMembers takes one LanbedexSharedPreferences
 * from the provider per call. It writes that object into the sharedPreferences field through the
 * static injectSharedPreferences, which is why that field is package-private rather than private.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ConnectionUtil_MembersInjector implements MembersInjector<ConnectionUtil> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public ConnectionUtil_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Stores the provider only; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<ConnectionUtil> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ConnectionUtil_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ConnectionUtil instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ConnectionUtil instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
