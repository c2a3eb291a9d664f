/*
 * Puts the shared preferences and data access dependencies into a CitizenDynamicScreenFragment
 * through Dagger's MembersInjector contract. injectMembers takes one value from each stored
 * provider and passes it to the static inject methods, which assign the fragment's package-visible
 * fields. The fragment calls its component's inject in onCreate before super.onCreate, so both
 * fields are set before its list callbacks run.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CitizenDynamicScreenFragment_MembersInjector implements MembersInjector<CitizenDynamicScreenFragment> {
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public CitizenDynamicScreenFragment_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<CitizenDynamicScreenFragment> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new CitizenDynamicScreenFragment_MembersInjector(sharedPreferencesProvider, citizenDataAccessProvider);
  }

  // Takes one value from each provider per call: shared preferences first, then data access.
  @Override
  public void injectMembers(CitizenDynamicScreenFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  // Plain field assignment with no null check. These methods can also set one field on their own.
  public static void injectSharedPreferences(CitizenDynamicScreenFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectCitizenDataAccess(CitizenDynamicScreenFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
