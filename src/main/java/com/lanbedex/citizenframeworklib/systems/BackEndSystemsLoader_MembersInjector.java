/*
 * Fills BackEndSystemsLoader's citizenServerRequestUtil and citizenDataAccess fields from two
 * Providers. create and the constructor only store the providers. Each injectMembers call gets one
 * value from each provider and passes it to the matching static setter. The setters assign the
 * fields directly, so both fields must stay visible within this package.
 */
package com.lanbedex.citizenframeworklib.systems;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BackEndSystemsLoader_MembersInjector implements MembersInjector<BackEndSystemsLoader> {
  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public BackEndSystemsLoader_MembersInjector(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<BackEndSystemsLoader> create(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new BackEndSystemsLoader_MembersInjector(citizenServerRequestUtilProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(BackEndSystemsLoader instance) {
    // The request utility is fetched and assigned before data access. Each call asks both
    // providers again, so instance sharing depends on how the providers are bound.
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenServerRequestUtil(BackEndSystemsLoader instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    // Usable on its own to replace just this field on an existing loader.
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }

  public static void injectCitizenDataAccess(BackEndSystemsLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
