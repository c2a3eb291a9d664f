/*
 * Supplies the sharedPreferences field of AddPersonListener for Dagger. create wraps a provider,
 * and injectMembers pulls one value from it and writes it straight into the listener's
 * package-private field, which this class can reach because both share this package.
 */
package com.lanbedex.dm.framework.listeners;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddPersonListener_MembersInjector implements MembersInjector<AddPersonListener> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public AddPersonListener_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<AddPersonListener> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new AddPersonListener_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AddPersonListener instance) {
    // The provider is queried on every call, so each injection receives whatever the provider
    // returns at that moment.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(AddPersonListener instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
