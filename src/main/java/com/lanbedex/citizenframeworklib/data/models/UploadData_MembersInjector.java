/*
 * Dagger members injector for UploadData. injectMembers takes one CitizenDataAccess from the
 * provider on each call and passes it to the static injectCitizenDataAccess. UploadData.update()
 * triggers this through the component.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadData_MembersInjector implements MembersInjector<UploadData> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public UploadData_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<UploadData> create(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new UploadData_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(UploadData instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(UploadData instance, CitizenDataAccess citizenDataAccess) {
    // Needs the field to be non-private, with this class in the same package.
    instance.citizenDataAccess = citizenDataAccess;
  }
}
