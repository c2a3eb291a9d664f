/*
 * Sets the shared preferences field on an existing LocationUtil, taking the value from the stored
 * Provider each time injectMembers runs.
 */
package com.lanbedex.dm.framework.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationUtil_MembersInjector implements MembersInjector<LocationUtil> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public LocationUtil_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<LocationUtil> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new LocationUtil_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LocationUtil instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      LocationUtil instance, LanbedexSharedPreferences sharedPreferences) {
    // The field is assigned directly without a null check. Whatever the provider returns,
    // including null, is what LocationUtil later reads its geocoding settings from.
    instance.sharedPreferences = sharedPreferences;
  }
}
