/*
 * Builds BiometricAuthenticator instances for Dagger: the factory holds a provider of the shared
 * preferences wrapper and, on each get(), takes a preferences object from it and passes it to the
 * constructor through newInstance, which callers can also use directly when they already have the
 * dependency.
 */
package com.lanbedex.dm.framework.login;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BiometricAuthenticator_Factory implements Factory<BiometricAuthenticator> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public BiometricAuthenticator_Factory(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public BiometricAuthenticator get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static BiometricAuthenticator_Factory create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BiometricAuthenticator_Factory(sharedPreferencesProvider);
  }

  public static BiometricAuthenticator newInstance(LanbedexSharedPreferences sharedPreferences) {
    return new BiometricAuthenticator(sharedPreferences);
  }
}
