/*
 * Puts a server request util, shared preferences and data access into a
 * CitizenDynamicTableViewModel through Dagger's MembersInjector contract. One provider per
 * dependency is stored at construction. injectMembers then takes a value from each provider and
 * passes it to the matching static inject method, which assigns the view model's package-visible
 * field. The data access dependency goes into a field named dataAccessUtil.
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
public final class CitizenDynamicTableViewModel_MembersInjector implements MembersInjector<CitizenDynamicTableViewModel> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenDataAccess> dataAccessUtilProvider;

  public CitizenDynamicTableViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> dataAccessUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.dataAccessUtilProvider = dataAccessUtilProvider;
  }

  // Static factory that does the same as the constructor. It returns a new injector over the given
  // providers.
  public static MembersInjector<CitizenDynamicTableViewModel> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> dataAccessUtilProvider) {
    return new CitizenDynamicTableViewModel_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider, dataAccessUtilProvider);
  }

  // Takes one value from each provider per call, in field order: server request util, shared
  // preferences, data access.
  @Override
  public void injectMembers(CitizenDynamicTableViewModel instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectDataAccessUtil(instance, dataAccessUtilProvider.get());
  }

  public static void injectServerRequestUtil(CitizenDynamicTableViewModel instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(CitizenDynamicTableViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  // Writes the field as given. A null argument leaves dataAccessUtil null.
  public static void injectDataAccessUtil(CitizenDynamicTableViewModel instance,
      CitizenDataAccess dataAccessUtil) {
    instance.dataAccessUtil = dataAccessUtil;
  }
}
