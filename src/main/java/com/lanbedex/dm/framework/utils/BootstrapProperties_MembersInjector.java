/*
 * Sets the sharedPreferences field of a BootstrapProperties from a Provider, taking a value from
 * the provider each time injectMembers runs.
 */
package com.lanbedex.dm.framework.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootstrapProperties_MembersInjector implements MembersInjector<BootstrapProperties> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public BootstrapProperties_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BootstrapProperties> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BootstrapProperties_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BootstrapProperties instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class has to live in the same package as
   * BootstrapProperties.
   */
  public static void injectSharedPreferences(
      BootstrapProperties instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
