/*
 * Sets the server-request helper and the data-access object on an OfficeLoader using two stored
 * Dagger providers. The constructor or create stores the providers. injectMembers asks each
 * provider for a value on every call and passes it to the matching static setter. The static
 * setters write the loader's fields directly, so code can also inject a single field with an
 * instance it already holds.
 */
package com.lanbedex.citizenframeworklib.offices;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfficeLoader_MembersInjector implements MembersInjector<OfficeLoader> {
  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public OfficeLoader_MembersInjector(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<OfficeLoader> create(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new OfficeLoader_MembersInjector(citizenServerRequestUtilProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(OfficeLoader instance) {
    // The two fields are set independently, so swapping these calls does not change the result.
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenServerRequestUtil(OfficeLoader instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }

  public static void injectCitizenDataAccess(OfficeLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
