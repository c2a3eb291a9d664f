/*
 * Puts the three injectable dependencies into a CitizenDynamicScreenDetailsViewModel through
 * Dagger's MembersInjector contract. The constructor or create stores one provider per dependency.
 * injectMembers then takes one value from each provider and passes it to the matching static
 * inject method, which writes the view model's field directly. Because another class writes these
 * fields, they cannot be private on the view model.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CitizenDynamicScreenDetailsViewModel_MembersInjector implements MembersInjector<CitizenDynamicScreenDetailsViewModel> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public CitizenDynamicScreenDetailsViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  // Static factory that does the same as the constructor. Each call returns a new injector that
  // wraps the given providers.
  public static MembersInjector<CitizenDynamicScreenDetailsViewModel> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new CitizenDynamicScreenDetailsViewModel_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider, citizenDataAccessProvider);
  }

  // Calls get() once on each provider per injection, in this order: server request util, shared
  // preferences, data access. Whether get() hands back a shared or a fresh object depends on how
  // each provider is bound.
  @Override
  public void injectMembers(CitizenDynamicScreenDetailsViewModel instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  // Assigns the field with no null check, so passing null leaves the field null.
  public static void injectServerRequestUtil(CitizenDynamicScreenDetailsViewModel instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(CitizenDynamicScreenDetailsViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectCitizenDataAccess(CitizenDynamicScreenDetailsViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
