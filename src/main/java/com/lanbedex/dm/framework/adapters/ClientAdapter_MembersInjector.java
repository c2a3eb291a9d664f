/*
 * Dagger members injector for ClientAdapter that sets its sharedPreferences field. injectMembers
 * takes a value from the provider on each call and hands it to the static injectSharedPreferences,
 * which writes the field directly.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientAdapter_MembersInjector implements MembersInjector<ClientAdapter> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public ClientAdapter_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ClientAdapter> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ClientAdapter_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ClientAdapter instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ClientAdapter instance,
      LanbedexSharedPreferences sharedPreferences) {
    // Writes straight to the package-private field, which is why this class lives in the same
    // package as the adapter.
    instance.sharedPreferences = sharedPreferences;
  }
}
