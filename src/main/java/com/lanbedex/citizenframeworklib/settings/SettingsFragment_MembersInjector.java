/*
 * Fills SettingsFragment's sharedPreferences field from a Provider. create and the constructor
 * only store the provider. Each injectMembers call gets one value from it and passes that value to
 * the static setter. The setter assigns the field directly, so the field must stay non-private and
 * in this package.
 */
package com.lanbedex.citizenframeworklib.settings;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  public SettingsFragment_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new SettingsFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Each call asks the provider again, so whether fragments share one instance depends on how
    // the provider is bound.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(SettingsFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
