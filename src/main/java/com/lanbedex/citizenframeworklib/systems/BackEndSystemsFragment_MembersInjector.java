/*
 * Fills BackEndSystemsFragment's citizenDataAccess and citizenSharedPreferences fields from two
 * Providers. create and the constructor only store the providers. Each injectMembers call then
 * gets one value from each provider and hands it to the matching static setter. The setters assign
 * the fields directly, so both fields must stay visible within this package.
 */
package com.lanbedex.citizenframeworklib.systems;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BackEndSystemsFragment_MembersInjector implements MembersInjector<BackEndSystemsFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  public BackEndSystemsFragment_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<BackEndSystemsFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new BackEndSystemsFragment_MembersInjector(citizenDataAccessProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BackEndSystemsFragment instance) {
    // Data access is fetched and assigned before the preferences. Each call asks both providers
    // again, so whether instances are shared depends on how the providers are bound.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  public static void injectCitizenDataAccess(BackEndSystemsFragment instance,
      CitizenDataAccess citizenDataAccess) {
    // The static setters can also be called on their own to set one field without touching the
    // other.
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectCitizenSharedPreferences(BackEndSystemsFragment instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
