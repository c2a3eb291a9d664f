/*
 * Sets the sharedPreferences field of ClientPagerAdapter for a Dagger component. On each call,
 * injectMembers takes one value from the provider and assigns it through the static helper. The
 * helper can write the field because it is not private and lives in the same package.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientPagerAdapter_MembersInjector implements MembersInjector<ClientPagerAdapter> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public ClientPagerAdapter_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ClientPagerAdapter> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ClientPagerAdapter_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ClientPagerAdapter instance) {
    // Each call takes a fresh get() from the provider and overwrites the field.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ClientPagerAdapter instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
